UPDATE cards SET Description = '资料已按新版本校正' WHERE id = 1;
UPDATE cards SET Source = '新版副本掉落' WHERE id = 2;

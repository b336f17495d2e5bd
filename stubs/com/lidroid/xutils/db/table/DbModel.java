// Stand-in for xUtils 2's DbModel (com.lidroid.xutils), which no registry serves: one result row of
// DbUtils.findDbModelAll, column name to value as text.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel extends HashMap<String, String> {
}

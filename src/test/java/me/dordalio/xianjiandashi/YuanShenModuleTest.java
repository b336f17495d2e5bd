package me.dordalio.xianjiandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.dordalio.xianjiandashi.activity.DordaLioMainActivity;
import me.dordalio.xianjiandashi.activity.DordalioYuanShenActivity;
import me.dordalio.xianjiandashi.activity.DordalioYuanShenWindowActivity;

/** 元神掉落：从主界面的 yshdl 入口进入 */
@RunWith(RobolectricTestRunner.class)
public class YuanShenModuleTest {
	@Rule
	public final TestRule api = AppStart.apiServer();

	private static DordalioYuanShenActivity open() {
		Intent intent = AppStart.tapMenu("元神掉落");
		assertEquals(DordalioYuanShenActivity.class.getName(), intent.getComponent().getClassName());
		DordalioYuanShenActivity a = Robolectric.buildActivity(DordalioYuanShenActivity.class, intent).setup().get();
		AppStart.idleUntil(() -> grid(a).getChildCount() > 0);
		return a;
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.yue_hero_gridview);
	}

	private static String name(GridView g, int i) {
		return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tz_yue_hero_name)).getText().toString();
	}

	@Test
	public void gridLoadsNextPagesAsItScrollsToTheEnd() {
		DordalioYuanShenActivity a = open();
		final GridView g = grid(a);
		assertEquals(20, g.getCount());
		assertEquals("陶砚舟", name(g, 0));
		g.setSelection(19);
		assertTrue(AppStart.idleUntil(() -> g.getCount() == 40));
		assertEquals("岑灯芯", name(g, 39));
		g.setSelection(39);
		assertTrue(AppStart.idleUntil(() -> g.getCount() == 48));
		assertEquals("岑橘井", name(g, 47));
	}

	@Test
	public void filtersAndSearchOverTitleAndPinyin() {
		ActivityController<DordalioYuanShenActivity> c = Robolectric.buildActivity(DordalioYuanShenActivity.class,
				AppStart.tapMenu("元神掉落")).setup();
		DordalioYuanShenActivity a = c.get();
		GridView g = grid(a);
		// 橙 (Color = 5) gives 9 cards, then 人族 (Class2 = 1) in the second row leaves 3
		AppStart.tapTab(a, 0, 5);
		assertEquals(9, g.getCount());
		AppStart.tapTab(a, 1, 1);
		assertEquals(3, g.getCount());
		assertEquals("陶松烟", name(g, 0));
		TextView orange = (TextView) ((ViewGroup) a.findViewById(10000)).getChildAt(5).findViewById(R.id.title_text);
		assertEquals(a.getResources().getColor(R.color.title_text_change), orange.getCurrentTextColor());
		// back from the drop list, the rows still show the filter the grid holds
		c.pause().stop().restart().start().resume();
		assertTrue(AppStart.tabShownSelected(a, 0, 5) && AppStart.tabShownSelected(a, 1, 1));

		EditText search = (EditText) a.findViewById(R.id.et_search);
		View off = a.findViewById(R.id.off);
		search.setText("yanzhou");
		assertEquals(3, g.getCount());
		assertEquals(View.VISIBLE, off.getVisibility());
		assertEquals(a.getResources().getColor(R.color.title_text), orange.getCurrentTextColor());
		// the search set every row back to 全部, so 人族 now filters alone
		AppStart.tapTab(a, 1, 1);
		assertEquals(16, g.getCount());
		// pinyin matches page on as title matches do
		search.setText("an");
		g.setSelection(19);
		assertTrue(AppStart.idleUntil(() -> g.getCount() > 20));
		search.setText("听澜");
		assertEquals(3, g.getCount());
		assertEquals("蔺听澜", name(g, 0));
		off.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.INVISIBLE, off.getVisibility());
		assertEquals(20, g.getCount());
	}

	@Test
	public void tapListsWhereTheCardDrops() {
		DordalioYuanShenActivity a = open();
		GridView g = grid(a);
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent intent = shadowOf(a).getNextStartedActivity();
		DordalioYuanShenWindowActivity w = Robolectric.buildActivity(DordalioYuanShenWindowActivity.class, intent).setup().get();
		ListView list = (ListView) w.findViewById(R.id.lv_yuanshen_obtain_listview);
		AppStart.idleUntil(() -> list.getChildCount() == 3);
		assertEquals(3, list.getChildCount());
		assertRow(list.getChildAt(0), "竹影林3-2", "BOSS", R.drawable.boss_type_boss);
		assertRow(list.getChildAt(1), "云梦泽4-1", "头目", R.drawable.boss_type_ringleader);
		assertRow(list.getChildAt(2), "商会兑换", null, 0);
		// the row view of a place without a marker, used again for a BOSS place, shows the marker
		assertRow(list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list), "竹影林3-2", "BOSS",
				R.drawable.boss_type_boss);
		w.findViewById(R.id.window_myback).performClick();
		assertTrue(w.isFinishing());

		// 岑晚棠 has no source: one default row
		g.performItemClick(g.getChildAt(3), 3, 3);
		w = Robolectric.buildActivity(DordalioYuanShenWindowActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView one = (ListView) w.findViewById(R.id.lv_yuanshen_obtain_listview);
		AppStart.idleUntil(() -> one.getChildCount() == 1);
		assertEquals(1, one.getCount());
		assertRow(one.getChildAt(0), "客栈抽取", null, 0);
	}

	private static void assertRow(View row, String place, String boss, int badge) {
		assertEquals(place, ((TextView) row.findViewById(R.id.tv_fb_type)).getText().toString());
		TextView bossText = (TextView) row.findViewById(R.id.tv_boss_type);
		ImageView icon = (ImageView) row.findViewById(R.id.iv_boss_type);
		if (boss == null) {
			assertEquals(View.GONE, bossText.getVisibility());
			assertEquals(View.GONE, icon.getVisibility());
		} else {
			assertEquals(boss, bossText.getText().toString());
			assertEquals(View.VISIBLE, bossText.getVisibility());
			assertEquals(View.VISIBLE, icon.getVisibility());
			assertEquals(badge, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}
}

/*
 * Tests the equipment screen, reached by tapping its entry on the main menu. They cover paging of
 * the item grid, the two filter rows combined with the search box, and the pop-up an item tap
 * opens. open is the shared entry point and only returns once the grid has cells. Every expected
 * count and name comes from the data under stubs/api-data that the rule serves.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.dordalio.xianjiandashi.activity.DordaLioMainActivity;
import me.dordalio.xianjiandashi.activity.DordalioEquipPopupActivity;
import me.dordalio.xianjiandashi.activity.DordalioEquipmentActivity;

/** 装备：从主界面的 zhbdq 入口进入 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentModuleTest {
	@Rule
	public final TestRule api = AppStart.apiServer();

	private static DordalioEquipmentActivity open() {
		Intent intent = AppStart.tapMenu("装备大全");
		// Checks the intent's target before building it, so a wrong menu mapping fails here
		// instead of later as a cast error.
		assertEquals(DordalioEquipmentActivity.class.getName(), intent.getComponent().getClassName());
		DordalioEquipmentActivity a = Robolectric.buildActivity(DordalioEquipmentActivity.class, intent).setup().get();
		// The grid is filled by a background load, so setup alone can leave it empty.
		AppStart.idleUntil(() -> grid(a).getChildCount() > 0);
		return a;
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.equipment_gridview);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String name(GridView g, int i) {
		// Builds a fresh view from the adapter, so items outside the laid-out cells can be read
		// too.
		return text(g.getAdapter().getView(i, null, g), R.id.tz_equip_item_name);
	}

	@Test
	public void gridLoadsNextPageAsItScrollsToTheEnd() {
		DordalioEquipmentActivity a = open();
		final GridView g = grid(a);
		// The first page holds 20 items.
		assertEquals(20, g.getCount());
		assertEquals("青锋剑", name(g, 0));
		g.setSelection(19);
		// Selecting the last of the 20 makes the grid ask for the next page; a count of 26 means
		// that page added 6.
		assertTrue(AppStart.idleUntil(() -> g.getCount() == 26));
		assertEquals("磐石靴", name(g, 25));
	}

	@Test
	public void filtersAndSearchWithCancel() {
		DordalioEquipmentActivity a = open();
		GridView g = grid(a);
		// 武器 (type = 1) gives 7 items, then 白 (color = 1) in the second row leaves 2
		AppStart.tapTab(a, 0, 1);
		assertEquals(7, g.getCount());
		AppStart.tapTab(a, 1, 1);
		assertEquals(2, g.getCount());
		assertEquals("紫竹笛", name(g, 1));

		EditText search = (EditText) a.findViewById(R.id.et_search);
		View off = a.findViewById(R.id.guess_off);
		// The text change filters at once, without idling. The 2 matches come from the search,
		// which replaces the tab filters, as the count after clearing and the later tab tap show.
		search.setText("剑");
		assertEquals(2, g.getCount());
		assertEquals("断水剑", name(g, 1));
		assertEquals(View.VISIBLE, off.getVisibility());
		off.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.INVISIBLE, off.getVisibility());
		// Clearing restores the unfiltered first page of 20, not the 2 items the tabs gave before.
		assertEquals(20, g.getCount());
		// the search set every row back to 全部, so 白 now filters alone
		AppStart.tapTab(a, 1, 1);
		// With no type chosen, 6 items are white.
		assertEquals(6, g.getCount());
	}

	/** Taps the item at this grid position and shows the pop-up it starts. */
	private static DordalioEquipPopupActivity tap(DordalioEquipmentActivity a, int position) {
		GridView g = grid(a);
		// Position doubles as child index, which holds while the grid still shows from its first
		// item.
		g.performItemClick(g.getChildAt(position), position, position);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(DordalioEquipPopupActivity.class.getName(), intent.getComponent().getClassName());
		DordalioEquipPopupActivity p = Robolectric.buildActivity(DordalioEquipPopupActivity.class, intent).setup().get();
		// Waits until either the source list has rows or its section is hidden, the two ways the
		// pop-up finishes loading.
		AppStart.idleUntil(() -> ((ViewGroup) p.findViewById(R.id.stipulate_equip_list)).getChildCount() > 0
				|| p.findViewById(R.id.layout_equipList).getVisibility() == View.GONE);
		return p;
	}

	@Test
	public void tapShowsEffectSourcesAndBondCards() {
		DordalioEquipmentActivity a = open();
		// 玄铁盾: three sources, two cards hold it in their bonds
		DordalioEquipPopupActivity p = tap(a, 1);
		assertEquals("玄铁盾", text(p.getWindow().getDecorView(), R.id.equip_name_text));
		assertEquals("品阶:2阶", text(p.getWindow().getDecorView(), R.id.equip_grade_text));
		assertEquals("基础:防御+23", text(p.getWindow().getDecorView(), R.id.basis_text));
		assertEquals("成长:防御+3", text(p.getWindow().getDecorView(), R.id.growth_text));
		ListView sources = (ListView) p.findViewById(R.id.stipulate_equip_list);
		assertEquals(3, sources.getChildCount());
		// Each source is a plain TextView row, read by child index.
		assertEquals("云梦泽4-1头目", ((TextView) sources.getChildAt(1)).getText().toString());
		GridView cards = (GridView) p.findViewById(R.id.stipulate_xy_gridview);
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout_equipGrid).getVisibility());
		assertEquals(2, cards.getChildCount());
		assertEquals("饶晚棠", text(cards.getChildAt(0), R.id.tz_equip_card_name));
		assertEquals("聂寒汀", text(cards.getChildAt(1), R.id.tz_equip_card_name));

		// 松纹甲: one source
		p = tap(a, 5);
		assertEquals(1, ((ListView) p.findViewById(R.id.stipulate_equip_list)).getChildCount());
		// 灵犀符: no card holds it, the card section is hidden
		p = tap(a, 3);
		assertEquals(View.GONE, p.findViewById(R.id.layout_equipGrid).getVisibility());
		// 赤焰扇: source "—", the source section is hidden
		p = tap(a, 4);
		assertEquals(View.GONE, p.findViewById(R.id.layout_equipList).getVisibility());
		// Hiding the source section leaves the card section shown.
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout_equipGrid).getVisibility());
	}
}

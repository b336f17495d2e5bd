/*
 * Tests the guess screen, reached through the main menu, with LoveModuleTest's grid, name and
 * scrolling helpers applied to this screen's own view ids. They cover paging (20 per page, 48 in
 * all), the two filter rows with search, clearing a search while a page load is pending, and
 * opening a card's details.
 */
package me.dordalio.xianjiandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.dordalio.xianjiandashi.activity.DordalioGuessDetailsActivity;
import me.dordalio.xianjiandashi.activity.DordalioGuessHeroActivity;

/** 猜猜：从主界面的 caicai 入口进入（菜单、翻页、筛选的做法见 LoveModuleTest） */
@RunWith(RobolectricTestRunner.class)
public class GuessModuleTest {
	@Rule
	public final TestRule api = AppStart.apiServer();

	private static DordalioGuessHeroActivity open() {
		Intent intent = AppStart.tapMenu("猜猜");
		// Unlike the equipment tests, no wait follows setup; callers read the grid right away.
		return Robolectric.buildActivity(DordalioGuessHeroActivity.class, intent).setup().get();
	}

	private static GridView grid(DordalioGuessHeroActivity a) {
		return LoveModuleTest.grid(a, R.id.guess_hero_gridview);
	}

	private static String name(GridView g, int i) {
		return LoveModuleTest.name(g, i, R.id.tz_yue_hero_name);
	}

	@Test
	public void gridShowsAllCardsAndLoadsTheNextPageAtTheEnd() {
		GridView g = grid(open());
		assertEquals(20, g.getCount());
		assertEquals("晏砚舟", name(g, 1));
		// Each scroll adds one page: 20 grows to 40, then the last 8 make 48.
		LoveModuleTest.scrollToEnd(g, 40);
		assertEquals("岑灯芯", name(g, 39));
		LoveModuleTest.scrollToEnd(g, 48);
		assertEquals("岑橘井", name(g, 47));
	}

	@Test
	public void filterOptionNarrowsTheGridAndAllClearsIt() {
		ActivityController<DordalioGuessHeroActivity> c = Robolectric.buildActivity(DordalioGuessHeroActivity.class,
				AppStart.tapMenu("猜猜")).setup();
		DordalioGuessHeroActivity a = c.get();
		GridView g = grid(a);
		AppStart.tapTab(a, 0, 2); // 护卫
		assertEquals(12, g.getCount());
		AppStart.tapTab(a, 1, 5); // 橙
		assertEquals(2, g.getCount());
		assertEquals("郁折枝", name(g, 1));
		// Running the lifecycle through a restart checks that both rows still mark the options the
		// grid is filtered by.
		c.pause().stop().restart().start().resume();
		assertTrue(AppStart.tabShownSelected(a, 0, 2) && AppStart.tabShownSelected(a, 1, 5));
		((EditText) a.findViewById(R.id.et_search)).setText("砚舟");
		AppStart.tapTab(a, 1, 5);
		assertEquals(9, g.getCount());
		AppStart.tapTab(a, 0, 0);
		AppStart.tapTab(a, 1, 0);
		// The first option in both rows brings back the unfiltered first page, and paging works
		// again after it.
		assertEquals(20, g.getCount());
		LoveModuleTest.scrollToEnd(g, 40);
	}

	@Test
	public void typingSearchesTitlesAndCancelClears() throws Exception {
		DordalioGuessHeroActivity a = open();
		GridView g = grid(a);
		EditText search = (EditText) a.findViewById(R.id.et_search);
		View off = a.findViewById(R.id.guess_off);
		// Leaves a page load pending, so the search has to discard it: the result is 3 matches,
		// not 3 plus that page.
		AppStart.startNextPage(g);
		search.setText("砚舟");
		AppStart.idleFor(1000);
		assertEquals(3, g.getCount());
		assertEquals(View.VISIBLE, off.getVisibility());
		off.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.INVISIBLE, off.getVisibility());
		assertEquals(20, g.getCount());
	}

	@Test
	public void tapOpensTheCardsDetails() {
		DordalioGuessHeroActivity a = open();
		GridView g = grid(a);
		// Child 1 is the card whose name the grid test checks.
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		DordalioGuessDetailsActivity d = Robolectric.buildActivity(DordalioGuessDetailsActivity.class, i).setup().get();
		assertEquals("晏砚舟", ((TextView) d.findViewById(R.id.tz_guess_details_title)).getText().toString());
		// The stats text is a line of type and race, then one line per stat, joined by newlines.
		assertEquals("术士,仙族\n生命 874\n攻击 126\n法术 124\n防御 92\n敏捷 74",
				((TextView) d.findViewById(R.id.tz_guess_details_stats)).getText().toString());
		assertEquals("仙族出身的术士，擅长符咒。",
				((TextView) d.findViewById(R.id.tz_guess_details_description)).getText().toString());
		d.findViewById(R.id.tz_guess_details_back).performClick();
		// The back control finishes the details screen.
		assertTrue(d.isFinishing());
	}
}

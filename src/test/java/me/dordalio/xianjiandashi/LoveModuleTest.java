/*
 * Tests the love screen, reached through the main menu; the grid helpers here are also used by
 * GuessModuleTest. Tapping a card may first open a boy/girl chooser. Whether it appears depends on
 * the static DordalioDetailsActivity.isTrue, which outlives any single activity, so a test that
 * relies on the chooser resets it. The details screen is checked through shown, which flattens its
 * scene titles and scored answers into one string.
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
import org.robolectric.android.controller.ActivityController;

import me.dordalio.xianjiandashi.activity.DordaLioMainActivity;
import me.dordalio.xianjiandashi.activity.DordalioDetailsActivity;
import me.dordalio.xianjiandashi.activity.DordalioYueHeroActivity;
import me.dordalio.xianjiandashi.activity.DordalioYueWindowActivity;

/** 情缘：从主界面的 love 入口进入 */
@RunWith(RobolectricTestRunner.class)
public class LoveModuleTest {
	@Rule
	public final TestRule api = AppStart.apiServer();

	private static DordalioYueHeroActivity open() {
		Intent intent = AppStart.tapMenu("情缘");
		return Robolectric.buildActivity(DordalioYueHeroActivity.class, intent).setup().get();
	}

	static GridView grid(Activity a, int id) {
		// The cast is unchecked: the id must name a GridView in the activity.
		return (GridView) a.findViewById(id);
	}

	static String name(GridView g, int i, int nameId) {
		// Builds a fresh view for position i instead of reading a laid-out child, so cells off
		// screen can be read too.
		return ((TextView) g.getAdapter().getView(i, null, g).findViewById(nameId)).getText().toString();
	}

	/** Scrolls to the last cell and waits until the grid holds count cells. */
	static void scrollToEnd(final GridView g, final int count) {
		AppStart.idleFor(1000); // the grid first lays out what the last tap gave it
		// Selecting the last cell is what makes the grid ask for its next page.
		g.setSelection(g.getCount() - 1);
		// Uses >= so an overshoot still reaches the exact assert below, after one more second in
		// which an extra load could land.
		AppStart.idleUntil(() -> g.getCount() >= count);
		AppStart.idleFor(1000); // and no more than that
		assertEquals(count, g.getCount());
	}


	/** Taps a card; answers the boy/girl chooser if it comes up; returns the details screen. */
	private static DordalioDetailsActivity tapCard(DordalioYueHeroActivity a, int pos, int nameId) {
		GridView g = grid(a, R.id.yue_hero_gridview);
		// pos is used as both position and child index, which holds while the grid shows from its
		// first cell.
		g.performItemClick(g.getChildAt(pos), pos, pos);
		Intent i = shadowOf(a).getNextStartedActivity();
		// The chooser comes up only while no sex has been chosen; otherwise the intent goes
		// straight to the details screen.
		if (i.getComponent().getClassName().equals(DordalioYueWindowActivity.class.getName())) {
			DordalioYueWindowActivity w = Robolectric.buildActivity(DordalioYueWindowActivity.class, i).setup().get();
			// nameId picks boy or girl; the chooser then finishes and starts the details screen
			// itself.
			w.findViewById(nameId).performClick();
			assertTrue(w.isFinishing());
			i = shadowOf(w).getNextStartedActivity();
		}
		return Robolectric.buildActivity(DordalioDetailsActivity.class, i).setup().get();
	}

	/** The scene titles and, under each, its answers with scores, as the details screen shows them. */
	private static String shown(DordalioDetailsActivity d) {
		// The scroll view's only child holds the content. Its first two children are skipped, then
		// a title and its answer list alternate: children 2 and 3 give the first scene, 4 and 5
		// the second. Children must come in such pairs.
		ViewGroup layout = (ViewGroup) ((ViewGroup) d.findViewById(R.id.scrollView)).getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int k = 2; k < layout.getChildCount(); k += 2) {
			s.append(((TextView) layout.getChildAt(k)).getText()).append(':');
			ListView lv = (ListView) layout.getChildAt(k + 1);
			for (int i = 0; i < lv.getCount(); i++) {
				// Rows are built from the adapter, not read as children, so answers below the
				// laid-out rows count too.
				View row = lv.getAdapter().getView(i, null, lv);
				s.append(((TextView) row.findViewById(R.id.details_item_answer)).getText())
						.append(((TextView) row.findViewById(R.id.details_item_score)).getText()).append(',');
			}
			// The result reads "title:answer+10,answer+5, " for each scene in turn.
			s.append(' ');
		}
		return s.toString();
	}

	@Test
	public void gridShowsLoveCardsAndLoadsTheNextPageAtTheEnd() {
		GridView g = grid(open(), R.id.yue_hero_gridview);
		assertEquals(20, g.getCount());
		assertEquals("葛砚舟", name(g, 1, R.id.tz_yue_hero_name));
		// One more page of 4 brings the count to 24.
		scrollToEnd(g, 24);
		assertEquals("阮橘井", name(g, 23, R.id.tz_yue_hero_name));
	}

	@Test
	public void filterOptionNarrowsTheGridAndAllClearsIt() {
		ActivityController<DordalioYueHeroActivity> c = Robolectric.buildActivity(DordalioYueHeroActivity.class,
				AppStart.tapMenu("情缘")).setup();
		DordalioYueHeroActivity a = c.get();
		GridView g = grid(a, R.id.yue_hero_gridview);
		AppStart.tapTab(a, 0, 5); // 橙
		assertEquals(4, g.getCount());
		AppStart.tapTab(a, 1, 1); // 人族
		// Both rows apply together: of the 4 orange cards, 2 are human.
		assertEquals(2, g.getCount());
		assertEquals("葛微茫", name(g, 1, R.id.tz_yue_hero_name));
		// back from another screen, the rows still show the filter the grid holds
		c.pause().stop().restart().start().resume();
		assertTrue(AppStart.tabShownSelected(a, 0, 5) && AppStart.tabShownSelected(a, 1, 1));
		// a search shows 全部 in every row, so an option then filters on its own row alone
		((EditText) a.findViewById(R.id.et_search)).setText("砚舟");
		AppStart.tapTab(a, 1, 1);
		assertEquals(8, g.getCount());
		AppStart.tapTab(a, 0, 0);
		AppStart.tapTab(a, 1, 0);
		assertEquals(20, g.getCount());
		// After clearing, the grid pages as it does on a fresh start.
		scrollToEnd(g, 24);
	}

	@Test
	public void typingSearchesTitlesAndCancelClears() throws Exception {
		DordalioYueHeroActivity a = open();
		GridView g = grid(a, R.id.yue_hero_gridview);
		EditText search = (EditText) a.findViewById(R.id.et_search);
		View off = a.findViewById(R.id.off);
		// the page the grid asked for before the search is not added to its result
		AppStart.startNextPage(g);
		search.setText("砚舟");
		AppStart.idleFor(1000);
		// One second of idling also delivers the pending page, and still only the 2 matches
		// remain.
		assertEquals(2, g.getCount());
		assertEquals("葛砚舟", name(g, 1, R.id.tz_yue_hero_name));
		assertEquals(View.VISIBLE, off.getVisibility());
		off.performClick();
		assertEquals("", search.getText().toString());
		// Clearing restores the first page of 20.
		assertEquals(20, g.getCount());
	}

	@Test
	public void firstTapAsksBoyOrGirlLaterTapsGoStraightToDetails() {
		DordalioDetailsActivity.isTrue = 0; // a fresh start of the app
		DordalioYueHeroActivity a = open();
		GridView g = grid(a, R.id.yue_hero_gridview);
		g.performItemClick(g.getChildAt(0), 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DordalioYueWindowActivity.class.getName(), i.getComponent().getClassName());
		DordalioYueWindowActivity w = Robolectric.buildActivity(DordalioYueWindowActivity.class, i).setup().get();
		// The boy choice made here is the sex that later taps reuse.
		w.findViewById(R.id.name_boy).performClick();
		assertTrue(w.isFinishing());
		DordalioDetailsActivity d = Robolectric.buildActivity(DordalioDetailsActivity.class,
				shadowOf(w).getNextStartedActivity()).setup().get();
		assertEquals("初次相遇:夸赞对方的本领+10,默默递上一把伞+5, 雨中同行:默默递上一把伞+10,讲一个好笑的故事+5, "
				+ "月下谈心:讲一个好笑的故事+10,送上一包桂花糕+5, ", shown(d));
		// later taps skip the chooser and keep the sex
		g.performItemClick(g.getChildAt(1), 1, 1);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(DordalioDetailsActivity.class.getName(), i.getComponent().getClassName());
		d = Robolectric.buildActivity(DordalioDetailsActivity.class, i).setup().get();
		assertTrue(shown(d).startsWith("初次相遇:默默递上一把伞+5,送上一包桂花糕+10, "));
	}

	@Test
	public void detailsTabsSexAndSearchSwitchTheAnswers() {
		DordalioYueHeroActivity a = open();
		DordalioDetailsActivity d = tapCard(a, 0, R.id.name_boy);
		d.findViewById(R.id.boy).performClick();
		d.findViewById(R.id.imgBtu_right).performClick();
		// imgBtu_right switches to the tab that lists invitation scenes instead of the chat
		// scenes.
		assertEquals("邀请赏花:夸赞对方的本领+10,默默递上一把伞+5, 邀请游湖:默默递上一把伞+10,讲一个好笑的故事+5, ", shown(d));
		d.findViewById(R.id.girl).performClick();
		// Switching sex reloads the answers of the tab being shown, with different scores.
		assertEquals("邀请赏花:默默递上一把伞+8,讲一个好笑的故事+15, 邀请游湖:默默递上一把伞+8,讲一个好笑的故事+15, ", shown(d));
		d.findViewById(R.id.imgBtu_left).performClick();
		// The sex choice carries over when moving back to the chat tab.
		assertTrue(shown(d).startsWith("初次相遇:默默递上一把伞+8,讲一个好笑的故事+15, "));
		// back on the date tab, then another card: typing filters that card's chat answers
		d.findViewById(R.id.imgBtu_right).performClick();
		// back finishes the details screen, leaving the love screen ready for the next tap.
		d.findViewById(R.id.back).performClick();
		assertTrue(d.isFinishing());
		// name_girl matters only if the chooser comes up; if it does not, the stored sex stays.
		d = tapCard(a, 1, R.id.name_girl);
		((EditText) d.findViewById(R.id.et_search)).setText("桂花");
		// Typing keeps only the answers that contain the text, in every scene, and the scene
		// titles stay.
		assertEquals("初次相遇:送上一包桂花糕+15, 雨中同行:送上一包桂花糕+15, 月下谈心:送上一包桂花糕+15, ", shown(d));
	}
}

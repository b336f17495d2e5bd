package me.dordalio.xianjiandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.dordalio.xianjiandashi.activity.DordalioXianYuanActivity;
import me.dordalio.xianjiandashi.activity.DordalioXianYuanListActivity;
import me.dordalio.xianjiandashi.bean.CardsModel;

/** 仙缘: 两边阵容、选英雄界面、羁绊加成和对比列表 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class XianYuanTest {
	private static final int RED = Color.rgb(255, 0, 0);
	private static final int LEFT_ZERO = Color.rgb(232, 156, 133);
	private static final int RIGHT_ZERO = Color.rgb(184, 207, 109);

	@Rule
	public final TestRule api = AppStart.apiServer();
	private DordalioXianYuanActivity xy;
	private ShadowActivity.IntentForResult request;

	/** 启动页装好数据进入主界面, 再按声明的名字打开仙缘界面 */
	@Before
	public void setUp() throws Exception {
		AppStart.launch();
		Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				DordalioXianYuanActivity.class.getName());
		xy = Robolectric.buildActivity(DordalioXianYuanActivity.class, open).setup().get();
		AppStart.idleFor(100);
	}

	/** 点一边的上阵格子, 打开它发出的选英雄界面 */
	private DordalioXianYuanListActivity openPicker(int fieldGrid) {
		GridView g = (GridView) xy.findViewById(fieldGrid);
		g.performItemClick(g.getChildAt(0), 0, 0);
		request = shadowOf(xy).getNextStartedActivityForResult();
		assertEquals(DordalioXianYuanListActivity.class.getName(), request.intent.getComponent().getClassName());
		DordalioXianYuanListActivity p = Robolectric.buildActivity(DordalioXianYuanListActivity.class,
				request.intent).setup().get();
		AppStart.idleFor(400);
		return p;
	}

	/** 在选英雄界面按名字搜, 点出来的那张卡 */
	private static void tap(DordalioXianYuanListActivity p, String name) {
		((EditText) p.findViewById(R.id.tz_xianyuan_et_search)).setText(name);
		AppStart.idleFor(100);
		GridView g = (GridView) p.findViewById(R.id.gv_xianyuan_hero_gridview);
		assertEquals(name, ((CardsModel) g.getAdapter().getItem(0)).getTitle());
		g.performItemClick(g.getChildAt(0), 0, 0);
	}

	/** 确定或取消, 把选英雄界面的结果交回仙缘界面 */
	private void close(DordalioXianYuanListActivity p, int button) {
		p.findViewById(button).performClick();
		shadowOf(xy).receiveResult(request.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		AppStart.idleFor(200);
	}

	private DordalioXianYuanListActivity lineup(int fieldGrid, String... names) {
		DordalioXianYuanListActivity p = openPicker(fieldGrid);
		for (String n : names) {
			tap(p, n);
		}
		close(p, R.id.tv_commit);
		return p;
	}

	private static List<String> names(ViewGroup grid, int nameId) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			l.add(((TextView) grid.getChildAt(i).findViewById(nameId)).getText().toString());
		}
		return l;
	}

	private View row(int list, int position) {
		return ((ListView) xy.findViewById(list)).getChildAt(position);
	}

	private View row(int list, String name) {
		ListView l = (ListView) xy.findViewById(list);
		for (int i = 0; i < l.getChildCount(); i++) {
			if (text(l.getChildAt(i), R.id.tz_xianyuan_contrast_list_item_name).equals(name)) {
				return l.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in comparison list");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int colour(View v, int id) {
		return ((TextView) v.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void fieldSlotsOpenPickerWithThatSidesCards() {
		DordalioXianYuanListActivity p = openPicker(R.id.gv_field_list_two);
		assertEquals(2, request.requestCode);
		assertEquals(0, ((List<?>) request.intent.getSerializableExtra("field")).size());
		close(p, R.id.tv_cancel);

		lineup(R.id.gv_field_list_one, "陶砚舟", "晏砚舟");
		p = openPicker(R.id.gv_field_list_one);
		assertEquals(1, request.requestCode);
		GridView g = (GridView) p.findViewById(R.id.gv_xianyuan_hero_gridview);
		HashSet<String> checked = new HashSet<String>();
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i).findViewById(R.id.iv_xianyuan_field_checked).getVisibility() == View.VISIBLE) {
				checked.add(((CardsModel) g.getAdapter().getItem(i)).getTitle());
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("陶砚舟", "晏砚舟")), checked);
	}

	@Test
	public void pickerSearchAndFiltersStartTheListAgain() throws Exception {
		DordalioXianYuanListActivity p = openPicker(R.id.gv_field_list_one);
		GridView g = (GridView) p.findViewById(R.id.gv_xianyuan_hero_gridview);
		EditText search = (EditText) p.findViewById(R.id.tz_xianyuan_et_search);
		// the page the grid asked for before the search is not added to its result
		AppStart.startNextPage(g);
		search.setText("砚舟");
		AppStart.idleFor(1000);
		assertEquals(3, g.getCount());
		// 橙 then a search: every row shows 全部 again, so 人族 filters alone
		AppStart.tapTab(p, 0, 5);
		assertEquals(9, g.getCount());
		search.setText("砚舟");
		AppStart.tapTab(p, 1, 1);
		assertEquals(16, g.getCount());
	}

	@Test
	public void pickedFieldAndAidHeroesReturnToThatSide() {
		DordalioXianYuanListActivity p = openPicker(R.id.gv_field_list_one);
		for (String n : new String[] { "陶砚舟", "晏砚舟", "葛砚舟", "岑晚棠", "裴晚棠", "饶晚棠" }) {
			tap(p, n);
		}
		assertEquals("上阵阵容人数已满", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.tv_aid_hero).performClick();
		tap(p, "陶砚舟");
		assertEquals("英雄已上阵", ShadowToast.getTextOfLatestToast());
		tap(p, "郁松烟");
		close(p, R.id.tv_commit);

		assertEquals(1, shadowOf(p).getResultCode());
		assertEquals(new HashSet<String>(Arrays.asList("陶砚舟", "晏砚舟", "葛砚舟", "岑晚棠", "裴晚棠")),
				new HashSet<String>(names((GridView) xy.findViewById(R.id.gv_field_list_one), R.id.tv_field_one_name)));
		assertEquals(1, ((GridView) xy.findViewById(R.id.gv_aid_list_one)).getAdapter().getCount());
		assertEquals("郁松烟", ((CardsModel) ((GridView) xy.findViewById(R.id.gv_aid_list_one)).getAdapter().getItem(0)).getTitle());
		assertEquals(Arrays.asList("添加", "添加", "添加", "添加", "添加"),
				names((GridView) xy.findViewById(R.id.gv_field_list_two), R.id.tv_field_two_name));
	}

	@Test
	public void bondBonusesAndSharedCardsInComparisonLists() {
		lineup(R.id.gv_field_list_one, "陶砚舟", "晏砚舟", "葛砚舟");
		lineup(R.id.gv_field_list_two, "岑晚棠", "葛砚舟");

		View tao = row(R.id.iv_xianyuan_contrast_left_list, "陶砚舟");
		assertEquals("攻+10%", text(tao, R.id.tz_xianyuan_contrast_list_item_atnValue));
		assertEquals(RED, colour(tao, R.id.tz_xianyuan_contrast_list_item_atnValue));
		assertEquals("防+8%", text(tao, R.id.tz_xianyuan_contrast_list_item_acValue));
		assertEquals("体+0%", text(tao, R.id.tz_xianyuan_contrast_list_item_health));
		assertEquals(LEFT_ZERO, colour(tao, R.id.tz_xianyuan_contrast_list_item_health));
		assertEquals("灵+12%", text(row(R.id.iv_xianyuan_contrast_left_list, "晏砚舟"),
				R.id.tz_xianyuan_contrast_list_item_magvalue));

		// 两边都有的葛砚舟排在两个对比列表的最前面, 只有右边它的羁绊 (岑晚棠) 在阵
		View left = row(R.id.iv_xianyuan_contrast_left_list, 0);
		View right = row(R.id.iv_xianyuan_contrast_right_list, 0);
		assertEquals("葛砚舟", text(left, R.id.tz_xianyuan_contrast_list_item_name));
		assertEquals("葛砚舟", text(right, R.id.tz_xianyuan_contrast_list_item_name));
		assertEquals("灵+0%", text(left, R.id.tz_xianyuan_contrast_list_item_magvalue));
		assertEquals("灵+9%", text(right, R.id.tz_xianyuan_contrast_list_item_magvalue));
		assertEquals(RED, colour(right, R.id.tz_xianyuan_contrast_list_item_magvalue));
		assertEquals(RIGHT_ZERO, colour(row(R.id.iv_xianyuan_contrast_right_list, "岑晚棠"),
				R.id.tz_xianyuan_contrast_list_item_atnValue));
	}

	@Test
	public void cancelChangesNothing() {
		lineup(R.id.gv_field_list_one, "陶砚舟", "晏砚舟");
		DordalioXianYuanListActivity p = openPicker(R.id.gv_field_list_one);
		tap(p, "葛砚舟");
		close(p, R.id.tv_cancel);
		// 另一边确定后两边列表都重画
		lineup(R.id.gv_field_list_two, "岑晚棠");

		assertEquals(new HashSet<String>(Arrays.asList("陶砚舟", "晏砚舟", "添加")),
				new HashSet<String>(names((GridView) xy.findViewById(R.id.gv_field_list_one), R.id.tv_field_one_name)));
		View tao = row(R.id.iv_xianyuan_contrast_left_list, "陶砚舟");
		assertEquals("攻+10%", text(tao, R.id.tz_xianyuan_contrast_list_item_atnValue));
		assertEquals("防+0%", text(tao, R.id.tz_xianyuan_contrast_list_item_acValue));
		assertNotNull(row(R.id.iv_xianyuan_contrast_left_list, "晏砚舟"));
		assertEquals(2, ((ListView) xy.findViewById(R.id.iv_xianyuan_contrast_left_list)).getAdapter().getCount());
	}
}

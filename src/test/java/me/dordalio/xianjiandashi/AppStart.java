/*
 * Boots the app under Robolectric against the local API server and drives it to its main screen;
 * the module tests reuse the static helpers here. idleUntil is the single wait loop, and idleFor,
 * launch and startNextPage all go through it. It advances the paused main looper in 100 ms steps
 * and sleeps real time in between, so the app's background threads can post their results. launch
 * needs the apiServer rule to have started the server first, because the splash loads its data
 * through the proxy. tapMenu, tapTab and tabShownSelected assume the views that launch and the
 * module screens build.
 */
package me.dordalio.xianjiandashi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.dordalio.xianjiandashi.activity.DordaLioMainActivity;
import me.dordalio.xianjiandashi.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app. Starts the API stand-in on loopback, points the JVM's http proxy at it,
 * launches the launcher MainActivity, follows the splash to DordaLioMainActivity, prints what the main screen
 * shows and writes target/main-screen.png. Run by the README's start command (mvn test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	/** Runs the main looper, with the app's background threads, until the condition holds or 20 s pass. */
	public static boolean idleUntil(java.util.function.BooleanSupplier done) {
		// The deadline is wall-clock time, not looper time, so the 20 s bound holds however far
		// the looper's clock is advanced. On timeout the result is false, and each caller decides
		// whether that fails the test.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Advances the main looper's clock by 100 ms and runs whatever falls due, so delayed
			// posts come due without waiting that long in real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				// The real sleep gives background threads time to finish and post to the main
				// looper before the next check.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failed wait instead of rethrowing.
				return false;
			}
		}
		return false;
	}

	/** Runs the main looper, with the app's background threads, for this many milliseconds. */
	public static void idleFor(long ms) {
		final long end = System.currentTimeMillis() + ms;
		// Reuses idleUntil with a time condition, so its 20 s limit still applies: a request for
		// more than 20000 ms stops after about 20 s.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Launches MainActivity and follows the splash until it starts the main screen, which is then started. */
	public static DordaLioMainActivity launch() {
		MainActivity splash = Robolectric.setupActivity(MainActivity.class);
		// A one-element array, because the lambda may only capture effectively final locals but
		// has to hand the intent out.
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so the condition stores it while testing it.
		// If nothing starts within 20 s, next[0] stays null and the main screen is built from a
		// null intent.
		idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		ActivityController<DordaLioMainActivity> main = Robolectric.buildActivity(DordaLioMainActivity.class, next[0]);
		// setup drives create, start and resume, so the returned activity already has its views
		// laid out.
		return main.setup().get();
	}

	/** Starts the app up to its main screen, taps the menu entry with this name, returns the intent it starts. */
	public static Intent tapMenu(String name) {
		DordaLioMainActivity main = AppStart.launch();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mianactivity_viewpager);
		// Only the grids the pager has created as children are searched, so an entry on a page it
		// has not created ends in the AssertionError.
		for (int k = 0; k < pager.getChildCount(); k++) {
			GridView page = (GridView) pager.getChildAt(k);
			for (int i = 0; i < page.getChildCount(); i++) {
				TextView label = (TextView) page.getChildAt(i).findViewById(R.id.main_menu_item_name);
				if (name.equals(label.getText().toString())) {
					// The child index is passed as both position and id; it equals the adapter
					// position only while the grid shows from its first item.
					page.performItemClick(page.getChildAt(i), i, i);
					// The first matching label wins; null here means the tap started nothing.
					return shadowOf(main).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("no menu entry " + name);
	}

	/** Taps option y of filter row x (the fragment's view, inside the frame its manager wraps it in). */
	public static void tapTab(Activity a, int x, int y) {
		((View) ((ViewGroup) a.findViewById(10000 + x)).getChildAt(y).findViewById(R.id.title_text).getParent()).performClick();
	}

	/** True when option y of filter row x is shown selected. */
	public static boolean tabShownSelected(Activity a, int x, int y) {
		// Row views carry ids of 10000 plus the row index. Selection is read from the text colour
		// alone, so an option drawn any other way reads as unselected.
		TextView t = (TextView) ((ViewGroup) a.findViewById(10000 + x)).getChildAt(y).findViewById(R.id.title_text);
		return t.getCurrentTextColor() == a.getResources().getColor(R.color.title_text_change);
	}

	/**
	 * Scrolls the grid to its last cell and lays it out at once, so that it starts loading its next page, then waits
	 * until that page is queried and posted; the main looper has not yet handed it to the grid.
	 */
	public static void startNextPage(GridView g) throws InterruptedException {
		idleFor(1000); // the grid first lays out what the last tap gave it
		// Selecting the last cell only requests a layout. Measuring and laying out at the grid's
		// own size and position makes that layout happen now, and that layout is what starts the
		// load.
		g.setSelection(g.getCount() - 1);
		g.measure(View.MeasureSpec.makeMeasureSpec(g.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(g.getHeight(), View.MeasureSpec.EXACTLY));
		g.layout(g.getLeft(), g.getTop(), g.getRight(), g.getBottom());
		// A real sleep without idling the looper lets the background query finish and post its
		// page, but leaves the post unhandled. The caller's next action therefore runs before the
		// page reaches the grid.
		Thread.sleep(500);
	}

	/** For each test, the API stand-in on its default data, with the JVM's http proxy pointed at it. */
	public static TestRule apiServer() {
		return new ExternalResource() {
			private ApiServer server;

			@Override
			protected void before() {
				// The path is relative to the working directory, so the tests must run from the
				// directory that holds stubs.
				server = ApiServer.start(new File("stubs/api-data"));
				// Sets the JVM-wide http proxy, which every request in the test JVM goes through.
				server.pointProxyHere();
			}

			@Override
			protected void after() {
				// ExternalResource calls this even when the test fails, so each test gets a
				// freshly started server.
				server.stop();
			}
		};
	}

	@Rule
	public final TestRule api = apiServer();

	@Test
	public void start() throws Exception {
		DordaLioMainActivity main = launch();
		View root = main.getWindow().getDecorView();
		ListView notes = (ListView) main.findViewById(R.id.tz_main_activity_list);
		// Waits until every adapter item has a laid-out row. The result is not checked, so on
		// timeout the test still prints and draws what is there.
		idleUntil(() -> notes.getAdapter() != null && notes.getChildCount() == notes.getAdapter().getCount());
		System.out.println("菜单: " + texts(root, R.id.main_menu_item_name));
		System.out.println("公告: " + texts(root, R.id.main_activity_listview_item_text));
		// Draws the decor view into an ARGB bitmap; with GraphicsMode NATIVE the pixels come from
		// real rendering.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The non-empty texts of the TextViews with this id, in view order. */
	private static String texts(View view, int id) {
		StringBuilder all = new StringBuilder();
		// Empty texts are skipped, and each kept text is followed by two spaces, so a non-empty
		// result ends in them.
		if (view.getId() == id && view instanceof TextView && ((TextView) view).length() > 0) {
			all.append(((TextView) view).getText()).append("  ");
		}
		// Walks depth-first, children in index order, so the texts come out in view order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return all.toString();
	}
}

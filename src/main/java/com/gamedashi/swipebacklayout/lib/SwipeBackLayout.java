/*
 * Wraps an activity's window content and lets a drag that starts within EDGE_SIZE_DIP of the left
 * edge slide it right. Touches flow from ACTION_DOWN, where down() records the start point and
 * whether the edge was hit, to ACTION_MOVE, where checkDragStart() switches to STATE_DRAGGING once
 * past touch slop and onTouchEvent then moves the content. On UP or CANCEL a Scroller starts, and
 * mSettle steps it every FRAME_DELAY ms until the content rests at 0 or slides fully out and
 * finishes the activity. Both touch handlers ignore events until attachToActivity has set
 * mContentView.
 */
package com.gamedashi.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住 Activity 的内容。从开启的边缘按下并拖动时内容跟着手指移动；松手时拖过阈值
 * 就滑出并关闭 Activity，否则滑回原处。
 */
public class SwipeBackLayout extends FrameLayout {
	/** 左边缘 */
	public static final int EDGE_LEFT = 1;

	/**
	 * Touches are ignored while settling, so a running animation is never interrupted.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;

	private static final int EDGE_SIZE_DIP = 20;
	/**
	 * Fraction of the layout width. At 1080 px wide the content must pass 324 px to close on
	 * release.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	private static final int SETTLE_DURATION = 250;
	private static final int FRAME_DELAY = 16;

	public interface SwipeListener {
		/** 状态（STATE_*）改变时，scrollPercent 为内容移出的比例 */
		void onScrollStateChange(int state, float scrollPercent);

		/** 在开启的边缘按下 */
		void onEdgeTouch(int edgeFlag);

		/** 拖动第一次越过关闭阈值 */
		void onScrollOverThreshold();
	}

	private Activity mActivity;
	private View mContentView;
	private int mEdgeFlag;
	private final int mEdgeSize;
	private final int mTouchSlop;
	private final Scroller mScroller;
	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();

	private int mState = STATE_IDLE;
	private boolean mEdgeTouched;
	private boolean mOverThreshold;
	private float mDownX;
	private float mDownY;
	/**
	 * Mirrors the content view's translationX. moveContentTo is the only place that sets either.
	 */
	private int mContentLeft;

	private final Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset advances the Scroller and returns false once the animation is
			// done. The last position is still applied before the loop stops.
			boolean more = mScroller.computeScrollOffset();
			moveContentTo(mScroller.getCurrX());
			if (more) {
				postDelayed(this, FRAME_DELAY);
				return;
			}
			setState(STATE_IDLE);
			// The activity finishes only when the content is fully off screen. The > 0 test keeps
			// a zero width, where 0 >= 0, from finishing it. overridePendingTransition(0, 0) drops
			// the window animation because the content has already slid out.
			if (mContentLeft > 0 && mContentLeft >= getWidth()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	};

	public SwipeBackLayout(Context context) {
		super(context);
		// Converts dp to px with rounding: 20 dp at density 2.0 is 40 px, and at 1.5 it is 30 px.
		mEdgeSize = (int) (EDGE_SIZE_DIP * getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	/** 开启跟踪的边缘，如 EDGE_LEFT；0 为关闭 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		// Bitmask tested against EDGE_LEFT in down(). Until this is called it stays 0, so no drag
		// can start.
		mEdgeFlag = edgeFlags;
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	/** 把窗口的内容移进本布局，本布局放进窗口 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is the window's content. It is re-parented under this layout so
		// translation moves the whole UI. This must run after setContentView, or the content would
		// be missing.
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mContentView == null || mState == STATE_SETTLING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mEdgeTouched = false;
			break;
		}
		// Events are intercepted only once a drag starts, so children still get taps and vertical
		// scrolls.
		return mState == STATE_DRAGGING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContentView == null || mState == STATE_SETTLING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时已在 onInterceptTouchEvent 里记下
			return mEdgeTouched;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			if (mState == STATE_DRAGGING) {
				// Finger x minus the slop-adjusted start, clamped to [0, width]. With a down at 10
				// and a slop of 8 the start becomes 18, so a finger at 218 gives left 200.
				int left = (int) Math.max(0, Math.min(getWidth(), ev.getX() - mDownX));
				moveContentTo(left);
				// Fires once per drag, because mOverThreshold is reset only when a new drag
				// starts.
				if (!mOverThreshold && scrollPercent() > SCROLL_THRESHOLD) {
					mOverThreshold = true;
					for (SwipeListener l : mListeners) {
						l.onScrollOverThreshold();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mEdgeTouched = false;
			if (mState == STATE_DRAGGING) {
				// CANCEL always returns the content to 0, and UP past the threshold goes to the
				// full width. At width 1000 and left 350 (0.35 > 0.3) the content scrolls 650 px
				// to 1000.
				int target = ev.getActionMasked() == MotionEvent.ACTION_UP && scrollPercent() > SCROLL_THRESHOLD ? getWidth() : 0;
				mScroller.startScroll(mContentLeft, 0, target - mContentLeft, 0, SETTLE_DURATION);
				setState(STATE_SETTLING);
				// Posted rather than run, so the first step happens after the state change has
				// been delivered.
				post(mSettle);
			}
			break;
		}
		return true;
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		// Counts as an edge hit only when EDGE_LEFT is enabled and x <= mEdgeSize.
		mEdgeTouched = (mEdgeFlag & EDGE_LEFT) != 0 && mDownX <= mEdgeSize;
		if (mEdgeTouched) {
			for (SwipeListener l : mListeners) {
				l.onEdgeTouch(EDGE_LEFT);
			}
		}
	}

	/** 边缘按下后横向移动超过触摸阈值即开始拖动 */
	private void checkDragStart(MotionEvent ev) {
		if (!mEdgeTouched || mState != STATE_IDLE) {
			return;
		}
		float dx = ev.getX() - mDownX;
		// dx must be positive and exceed both the slop and the vertical movement, so only a
		// rightward, mostly horizontal move starts a drag.
		if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mOverThreshold = false;
			// 从触摸阈值处开始跟随，内容不跳动
			mDownX += mTouchSlop;
			setState(STATE_DRAGGING);
			// Stops ancestors from taking the gesture away mid-drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void moveContentTo(int left) {
		mContentLeft = left;
		mContentView.setTranslationX(left);
	}

	private float scrollPercent() {
		// Width is 0 before layout. Returning 0 then avoids dividing by zero.
		return getWidth() > 0 ? (float) mContentLeft / getWidth() : 0;
	}

	/**
	 * Listeners receive the percent at the moment of change. For SETTLING that is the release
	 * position, and for IDLE it is the final one.
	 */
	private void setState(int state) {
		mState = state;
		for (SwipeListener l : mListeners) {
			l.onScrollStateChange(state, scrollPercent());
		}
	}
}

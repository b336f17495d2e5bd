/*
 * Reports every scroll change to one listener and, STOP_DELAY milliseconds after the last change,
 * a single stop event. Each change cancels the pending stopCheck and posts it again, so a fling
 * produces many onScrollChanged and onScrolling calls and then one onScrollStopped. With no
 * listener set, nothing is posted.
 */
package me.dordalio.xianjiandashi.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能报告滚动的 ScrollView：每次位置变化告诉监听者，滚动停下 100 毫秒后报告一次停止
 */
public class ScrollViewX extends ScrollView {

	public interface OnScrollListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);

		void onScrollStopped();

		void onScrolling();
	}

	private static final int STOP_DELAY = 100;
	private OnScrollListener onScrollListener;

	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			if (onScrollListener != null) {
				onScrollListener.onScrollStopped();
			}
		}
	};

	public ScrollViewX(Context context) {
		super(context);
	}

	public ScrollViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	public boolean isAtBottom() {
		View child = getChildAt(0);
		// With no child the view counts as at the bottom. Otherwise, for a 1000 px child, no
		// padding and a 400 px view, the bottom is reached once the scroll offset is 600.
		return child == null || getScrollY() + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom();
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(x, y, oldX, oldY);
			onScrollListener.onScrolling();
			// 每次滚动都推迟停止报告，直到位置不再变化
			removeCallbacks(stopCheck);
			postDelayed(stopCheck, STOP_DELAY);
		}
	}
}

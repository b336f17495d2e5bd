/*
 * Turns a list row into a horizontally draggable view whose content slides left to reveal the
 * holder area. startTouch records the down position, and checkDrag decides when horizontal
 * movement becomes a drag. On release, settle snaps the row open or closed through smoothScrollTo
 * and the per-frame mScrollStep. The listener hears when a drag starts and where the row settles,
 * and a tap without a drag becomes the list's item click.
 */
package me.dordalio.xianjiandashi.mian_listview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import me.dordalio.xianjiandashi.R;

/**
 * 可左滑的列表行：左滑露出右侧的删除区（id 为 holder），右滑或点一下收起
 */
public class SlideView extends LinearLayout {

	/** 已收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 已展开 */
	public static final int SLIDE_STATUS_ON = 2;

	/**
	 * 滑动状态监听
	 */
	public interface OnSlideListener {
		/**
		 * @param view
		 *            滑动的行
		 * @param status
		 *            SLIDE_STATUS_OFF、SLIDE_STATUS_START_SCROLL 或 SLIDE_STATUS_ON
		 */
		void onSlide(View view, int status);
	}

	private FrameLayout mContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * Scroll offset at touch down; drag positions are measured from it, so a row that is already
	 * open keeps its offset.
	 */
	private int mDownScrollX;
	private boolean mDragging;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View.inflate(context, R.layout.main_slide_view, this);
		mContent = (FrameLayout) findViewById(R.id.main_slide_content);
		mHolder = findViewById(R.id.holder);
	}

	/** 放入这一行的内容 */
	public void setContentView(View view) {
		mContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 立即收起 */
	public void shrink() {
		// Jumps straight to closed, with no animation and no call to the listener.
		mScroller.abortAnimation();
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按在删除区上时删除区收到点击；横向拖动则交给本行
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Returns true from the first move that counts as a drag, which takes the rest of the
			// gesture from the children.
			return checkDrag(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || checkDrag(ev)) {
				// Moving the finger left raises the scroll offset. Down at x 300 with offset 0,
				// then a move to 250, gives 50, clamped between 0 and the holder width.
				int x = mDownScrollX - (int) (ev.getX() - mDownX);
				scrollTo(Math.max(0, Math.min(x, mHolder.getWidth())), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				settle();
			} else if (getScrollX() != 0) {
				// A tap on an open row closes it instead of clicking.
				smoothScrollTo(0);
				notifySlide(SLIDE_STATUS_OFF);
			} else {
				clickItem();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				settle();
			}
			break;
		}
		// Always true, so this view keeps receiving the move and up events of the gesture.
		return true;
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		// Stops any running snap so mScrollStep ends and the new drag starts from the current
		// offset.
		mScroller.abortAnimation();
		mDownScrollX = getScrollX();
		mDragging = false;
	}

	/** 横向移动超过触摸阈值时开始拖动，不再让列表拦截 */
	private boolean checkDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// Example: with a slop of 8, a move of 12 across and 5 down starts a drag, while 12 across
		// and 15 down does not, which leaves the gesture to the list.
		if (!mDragging && dx > mTouchSlop && dx > dy) {
			mDragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			notifySlide(SLIDE_STATUS_START_SCROLL);
		}
		return mDragging;
	}

	/** 松手：拉出过半则展开，否则收起 */
	private void settle() {
		mDragging = false;
		// With a 200 px holder, releasing at offset 101 opens the row fully, and releasing at 100
		// closes it.
		if (getScrollX() > mHolder.getWidth() / 2) {
			smoothScrollTo(mHolder.getWidth());
			notifySlide(SLIDE_STATUS_ON);
		} else {
			smoothScrollTo(0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	/** 没有滑动的点击当作列表项点击 */
	private void clickItem() {
		if (getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) getParent();
			int position = list.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(this, position,
						list.getItemIdAtPosition(position));
			}
		}
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int dx = destX - getScrollX();
		// The duration is three milliseconds per pixel, so closing from 200 takes 600 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 3);
		postOnAnimation(mScrollStep);
	}

	/** 每帧按 Scroller 移动一步 */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};
}

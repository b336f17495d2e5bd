/*
 * Lists the entry animations a dialog can play; each constant supplies its own start for the given
 * view.
 */
package me.dordalio.xianjiandashi.mian.playdialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 对话框出现时的动画效果
 */
public enum Effectstype {

	/** 水平翻转着出现 */
	Fliph {
		// Rotates the view from -90 to 0 degrees about the Y axis while fading it in, with both
		// animations over the same duration.
		@Override
		public void start(View view, long duration) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(view, "rotationY", -90, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1));
			set.setDuration(duration);
			set.start();
		}
	};

	/** 在 view 上播放效果 */
	public abstract void start(View view, long duration);
}

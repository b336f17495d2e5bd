package me.dordalio.xianjiandashi.mian_listview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps a list row's press from also showing this image as pressed; only a press request made
 * while the parent is pressed is dropped.
 */
public class FixedListImage extends ImageView {

	public FixedListImage(Context context) {
		super(context);
	}

	public FixedListImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedListImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Do not take over the pressed state when the parent list item is pressed
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
			return;
		}
		// A release always reaches super, so the pressed state can still be cleared.
		super.setPressed(pressed);
	}
}

/*
 * Builds a custom dialog whose views come from dialog_layout. The constructor finds every part
 * once, and each with method changes a view at once and returns the dialog for chaining. The
 * effect and its duration are only stored and are read in the show listener, so they can be set at
 * any point before show. Nothing here dismisses the dialog; button listeners must do that
 * themselves.
 */
package me.dordalio.xianjiandashi.mian.playdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.dordalio.xianjiandashi.R;

/**
 * 自定义对话框：图标、标题、分割线、消息、自定义区和两个按钮，链式设置，显示时播放效果
 */
public class NiftyDialogBuilder extends Dialog {

	private View mPanel;
	private ImageView mIcon;
	private TextView mTitle;
	private View mDivider;
	private TextView mMessage;
	private FrameLayout mCustom;
	private Button mButton1;
	private Button mButton2;
	private Effectstype mEffect;
	private int mDuration = 300;

	public NiftyDialogBuilder(Context context) {
		super(context);
		// Must come before setContentView, since a window feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		// The transparent window background lets only the layout's own panel show; the window
		// spans the full width and wraps its height.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPanel = findViewById(R.id.dialog_panel);
		mIcon = (ImageView) findViewById(R.id.dialog_icon);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mDivider = findViewById(R.id.dialog_divider);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mCustom = (FrameLayout) findViewById(R.id.dialog_custom);
		mButton1 = (Button) findViewById(R.id.dialog_button1);
		mButton2 = (Button) findViewById(R.id.dialog_button2);
		setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (mEffect != null) {
					// Without an effect the dialog appears with no animation. With one, only
					// mPanel is animated, for mDuration milliseconds, which is 300 unless changed.
					mEffect.start(mPanel, mDuration);
				}
			}
		});
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		return new NiftyDialogBuilder(context);
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		// Color.parseColor accepts strings such as "#FF0000" or known color names and throws
		// IllegalArgumentException for anything else; the same holds for the other color setters.
		mTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String color) {
		mDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence message) {
		mMessage.setText(message);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String color) {
		mMessage.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** 效果时长，毫秒 */
	public NiftyDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype effect) {
		mEffect = effect;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mButton2.setText(text);
		return this;
	}

	/** 把布局 resId 放进自定义区 */
	public NiftyDialogBuilder setCustomView(int resId, Context context) {
		// Removes any view set earlier, so only the latest layout is shown. Inflating with mCustom
		// as parent but not attached gives the new view layout params from the FrameLayout before
		// it is added.
		mCustom.removeAllViews();
		mCustom.addView(LayoutInflater.from(context).inflate(resId, mCustom,
				false));
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}
}

/*
 * The pill is built on the first show() and kept in the activity's content frame for later calls.
 * setText and setTranslationY keep their values for build and also update a pill already built.
 * success and error swap the spinner for a mark and post mHide on the pill. show cancels such a
 * pending hide so that a reshown pill stays up.
 */
package com.org.equdao.view.loadtoast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A pill at the top of the activity's content with a spinner and a text. show() puts it up,
 * success() turns the spinner into a green tick and error() into a red cross; both fade the
 * pill out after a second. It can be shown again afterwards.
 */
public class LoadToast {

	private static final int GREEN = 0xFF4CAF50;
	private static final int RED = 0xFFF44336;

	private Activity mActivity;
	private String mText = "";
	private int mTranslationY;
	private LinearLayout mView;
	private ProgressBar mSpinner;
	private TextView mIcon;
	private TextView mTextView;

	/**
	 * It is posted on mView, so mView.removeCallbacks cancels it. The fade alone changes no
	 * visibility, hence GONE is set at its end.
	 */
	private Runnable mHide = new Runnable() {
		@Override
		public void run() {
			AlphaAnimation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(300);
			fade.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mView.setVisibility(ViewGroup.GONE);
				}
			});
			mView.startAnimation(fade);
		}
	};

	public LoadToast(Activity activity) {
		mActivity = activity;
	}

	public LoadToast setText(String text) {
		mText = text;
		if (mTextView != null) {
			mTextView.setText(text);
		}
		return this;
	}

	/** Distance in px from the top of the content. */
	public LoadToast setTranslationY(int pixels) {
		mTranslationY = pixels;
		if (mView != null) {
			mView.setTranslationY(pixels);
		}
		return this;
	}

	public void show() {
		if (mView == null) {
			build();
		}
		// Without this, a hide posted by an earlier success or error would fade the reshown pill;
		// clearAnimation stops a fade that is still running.
		mView.removeCallbacks(mHide);
		mView.clearAnimation();
		mSpinner.setVisibility(ViewGroup.VISIBLE);
		mIcon.setVisibility(ViewGroup.GONE);
		mView.setVisibility(ViewGroup.VISIBLE);
	}

	public void success() {
		finish("✓", GREEN);
	}

	public void error() {
		finish("✕", RED);
	}

	private void finish(String mark, int color) {
		// Before the first show() there is no pill, so nothing is shown or scheduled.
		if (mView == null) {
			return;
		}
		mSpinner.setVisibility(ViewGroup.GONE);
		mIcon.setText(mark);
		mIcon.setTextColor(color);
		mIcon.setVisibility(ViewGroup.VISIBLE);
		// Repeated calls restart the one-second wait instead of stacking hides.
		mView.removeCallbacks(mHide);
		mView.postDelayed(mHide, 1000);
	}

	private void build() {
		float density = mActivity.getResources().getDisplayMetrics().density;
		// This is 10 dp in px: at density 2.0 pad is 20, giving 40 px of side padding and 20 px
		// top and bottom.
		int pad = (int) (10 * density);
		mView = new LinearLayout(mActivity);
		mView.setGravity(Gravity.CENTER_VERTICAL);
		mView.setPadding(pad * 2, pad, pad * 2, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		// The stroke is at least 1 px wide, so density 0.75 still gives 1.
		bg.setStroke((int) Math.max(1, density), 0xFFDDDDDD);
		bg.setCornerRadius(30 * density);
		mView.setBackgroundDrawable(bg);
		mSpinner = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleSmall);
		mView.addView(mSpinner);
		mIcon = new TextView(mActivity);
		mIcon.setTextSize(18);
		mIcon.setVisibility(ViewGroup.GONE);
		mView.addView(mIcon);
		mTextView = new TextView(mActivity);
		mTextView.setText(mText);
		mTextView.setTextColor(0xFF333333);
		mTextView.setPadding(pad, 0, 0, 0);
		mView.addView(mTextView);
		// Applies an offset that was set before the pill existed.
		mView.setTranslationY(mTranslationY);
		// The pill sits at the top centre of the content frame, and the translation moves it down
		// from there.
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		content.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}
}

package com.org.equdao.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that asks for a text-message code. After the caller has sent the request it calls
 * countDown(): the button is disabled and shows "N秒后重发" for 60 seconds, then gets its text
 * back and is enabled again.
 */
public class TimeButton extends Button {

	private static final int SECONDS = 60;

	private Handler mHandler = new Handler();
	private CharSequence mText;
	private int mLeft;

	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mLeft--;
			if (mLeft > 0) {
				setText(mLeft + "秒后重发");
				mHandler.postDelayed(this, 1000);
			} else {
				setText(mText);
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void countDown() {
		mText = getText();
		mLeft = SECONDS;
		setEnabled(false);
		setText(mLeft + "秒后重发");
		mHandler.postDelayed(mTick, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mTick);
	}
}

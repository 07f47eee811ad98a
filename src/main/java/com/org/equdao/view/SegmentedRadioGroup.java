package com.org.equdao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup drawn as a segmented control: its RadioButton children sit side by side, the first
 * rounded on the left, the last on the right. A checked segment is solid blue, the others white
 * with a blue border. The check logic is RadioGroup's own.
 */
public class SegmentedRadioGroup extends RadioGroup {

	private static final int BLUE = 0xFF1E88E5;

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton rb = (RadioButton) child;
				rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				rb.setGravity(Gravity.CENTER);
				rb.setBackgroundDrawable(segment(i == 0, i == count - 1));
			}
		}
	}

	private StateListDrawable segment(boolean first, boolean last) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked }, shape(first, last, BLUE));
		states.addState(new int[] {}, shape(first, last, Color.WHITE));
		return states;
	}

	private GradientDrawable shape(boolean first, boolean last, int fill) {
		float r = 5 * getResources().getDisplayMetrics().density;
		float left = first ? r : 0;
		float right = last ? r : 0;
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		d.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), BLUE);
		d.setCornerRadii(new float[] { left, left, right, right, right, right, left, left });
		return d;
	}
}

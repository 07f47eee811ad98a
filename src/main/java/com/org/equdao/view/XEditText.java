package com.org.equdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field of the exact search. The caller reads getText() and removes any spaces the
 * user typed (3-4-4 groups) itself.
 */
public class XEditText extends EditText {

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

package com.org.equdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that previews the ID-card and bank-card photos; callers only call setImageBitmap.
 */
public class MaterialImageView extends ImageView {

	public MaterialImageView(Context context) {
		super(context);
	}

	public MaterialImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

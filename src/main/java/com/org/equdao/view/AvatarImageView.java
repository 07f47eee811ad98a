package com.org.equdao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar of the WeChat user: the image, placeholder or none, is clipped to the largest
 * circle that fits the view.
 */
public class AvatarImageView extends ShapedImageView {

	public AvatarImageView(Context context) {
		super(context);
	}

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

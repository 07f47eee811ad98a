package com.org.equdao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar of the WeChat user: the image, placeholder or none, is clipped to the largest
 * circle that fits the view.
 */
public class AvatarImageView extends ImageView {

	private Path mPath = new Path();

	public AvatarImageView(Context context) {
		super(context);
		init();
	}

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// clipPath needs a software layer before API 18.
		if (Build.VERSION.SDK_INT < 18) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}

/*
 * Makes a span of text a link without an underline. Clicking it opens AgreementActivity with the
 * link text as its title.
 */
package com.org.equdao.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.org.equdao.activity.AgreementActivity;

/**
 * 说明链接：点击打开说明页面，标题为链接文字
 */
public class ShuoMClickableSpan extends ClickableSpan {

	private String text;
	private Context context;

	public ShuoMClickableSpan(String text, Context context) {
		this.text = text;
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// super keeps the link colour, and this turns off only the underline.
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, AgreementActivity.class);
		// The span's text becomes the page's title extra.
		intent.putExtra("title", text);
		context.startActivity(intent);
	}
}

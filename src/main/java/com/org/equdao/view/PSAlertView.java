package com.org.equdao.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert: a title, a message, an ok button and up to two more buttons. Each button
 * closes the dialog and runs its listener, if it has one. The dialog is returned unshown.
 */
public class PSAlertView {

	public interface OnAlertViewClickListener {
		void OnAlertViewClick();
	}

	/**
	 * otherListeners may be null, shorter than otherTexts or hold nulls; a button without a
	 * listener only closes the dialog.
	 */
	public static AlertDialog showAlertView(Context context, String title, String message, String okText,
			OnAlertViewClickListener okListener, String[] otherTexts, OnAlertViewClickListener[] otherListeners) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okText, click(okListener));
		if (otherTexts != null) {
			for (int i = 0; i < otherTexts.length && i < 2; i++) {
				OnAlertViewClickListener listener = null;
				if (otherListeners != null && i < otherListeners.length) {
					listener = otherListeners[i];
				}
				if (i == 0) {
					builder.setNegativeButton(otherTexts[i], click(listener));
				} else {
					builder.setNeutralButton(otherTexts[i], click(listener));
				}
			}
		}
		AlertDialog dialog = builder.create();
		// Some callers go on only through a button, so a touch outside does not close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private static DialogInterface.OnClickListener click(final OnAlertViewClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.OnAlertViewClick();
				}
			}
		};
	}
}

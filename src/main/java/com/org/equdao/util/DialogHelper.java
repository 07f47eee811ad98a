/*
 * Keeps at most one loading dialog in a static field, closing any earlier one before showing a new
 * one.
 */
package com.org.equdao.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框：同一时间只有一个
 */
public class DialogHelper {

	/**
	 * Holds the shown dialog, and through it its activity, until stopProgressDlg runs.
	 */
	private static ProgressDialog progressDlg;

	public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
		// Non-Activity contexts and finishing activities are ignored, so no dialog is shown for
		// them.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		stopProgressDlg();
		progressDlg = new ProgressDialog(context);
		progressDlg.setMessage(msg);
		progressDlg.setCancelable(cancelable);
		progressDlg.setCanceledOnTouchOutside(false);
		progressDlg.show();
	}

	public static void stopProgressDlg() {
		if (progressDlg == null) {
			return;
		}
		try {
			progressDlg.dismiss();
		} catch (Exception e) {
			// its window is already gone
		}
		// Cleared even when dismiss fails, so the next show starts fresh.
		progressDlg = null;
	}
}

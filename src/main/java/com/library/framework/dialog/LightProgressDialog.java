/*
 * The private constructor makes create the only way in; it sets the message and an indeterminate
 * spinner but does not show the dialog.
 */
package com.library.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求加载时显示的进度对话框
 */
public class LightProgressDialog extends ProgressDialog {

	private LightProgressDialog(Context context) {
		super(context);
	}

	public static LightProgressDialog create(Context context, String message) {
		LightProgressDialog dialog = new LightProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		return dialog;
	}
}

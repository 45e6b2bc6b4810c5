package com.library.framework.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 提供Dialog的事件监听处理。
 **/
public interface OnDialogListener {
	/** 
	 * 对话框的Positive事件捕捉
	 * @param dialog
	 * @param bundle
	 * @param which
	 */
	void dialogPositiveOnClick(DialogInterface dialog, Bundle bundle, int which);

	/** 
	 * 对话框的Negative事件捕捉
	 * @param dialog
	 * @param bundle
	 * @param which
	 */
	void dialogNegativeOnClick(DialogInterface dialog, Bundle bundle, int which);
}

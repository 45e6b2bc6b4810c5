package com.calvidor.js.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog the user may cancel with back or a touch outside it.
 */
public class CancelProgressDialog extends ProgressDialog {

    public CancelProgressDialog(Context context) {
        super(context);
        setMessage("正在加载...");
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}

/*
 * Progress dialog with a fixed waiting message that back cannot close; the caller must dismiss it
 * when the work ends.
 */
package com.calvidor.js.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog the user waits on: it closes only when the code dismisses it.
 */
public class WaitProgressDialog extends ProgressDialog {

    public WaitProgressDialog(Context context) {
        super(context);
        setMessage("请稍候...");
        setCancelable(false);
    }
}

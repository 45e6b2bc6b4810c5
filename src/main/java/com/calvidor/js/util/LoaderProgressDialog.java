/*
 * Shows a download progress dialog from a custom layout, with a bar and a percentage label that
 * update sets. The back key is swallowed and outside touches are ignored, so only code can close
 * it. update uses views found in onCreate, so the dialog must be created first.
 */
package com.calvidor.js.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvidor.js.R;

public class LoaderProgressDialog extends ProgressDialog {

    private ProgressBar bar;
    private TextView tv;

    public LoaderProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_progress_dialog);
        setCanceledOnTouchOutside(false);

        bar = (ProgressBar) findViewById(R.id.pb_loading);
        tv = (TextView) findViewById(R.id.tv);
    }

    public void update(int max, int progress) {
        bar.setMax(max);
        bar.setProgress(progress);
        // progress is widened to long before multiplying so large counts cannot overflow int; 3 of
        // 8 gives 300/8 = 37. max must be nonzero.
        int pers = (int) (progress * 100L / max);
        tv.setText("正在下载(" + pers + "%)...");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Views come from edit_dialog and are wired in onCreate, so they exist only once the dialog is
 * shown; Cancel closes it without any callback.
 */
package com.calvidor.js.venue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calvidor.js.R;

/**
 * Dialog with one text field: OK hands its text to the callback and closes.
 */
public class EditDialog extends Dialog {

	public interface ICallback {
		public void onOK(String content);
	}

	private ICallback callback;

	public EditDialog(Context context, ICallback callback) {
		super(context, R.style.dialog_style);
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_dialog);
		final EditText et = (EditText) findViewById(R.id.et);
		findViewById(R.id.btOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text may be empty; the callback is called without a null check, and it runs
				// before the dialog closes.
				callback.onOK(et.getText().toString());
				dismiss();
			}
		});
		findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

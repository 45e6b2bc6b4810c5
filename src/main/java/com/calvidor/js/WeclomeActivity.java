/*
 * Shows the welcome layout, then after a delay on the main thread opens the main screen and closes
 * itself, swallowing the back key meanwhile.
 */
package com.calvidor.js;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.calvidor.js.main.MainActivity;

public class WeclomeActivity extends FragmentActivity {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		// Delay is 2500 ms; calling finish() after startActivity drops this screen from the back
		// stack, so back from the main screen does not return here.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(WeclomeActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, 2500);
	}

	@Override
	protected void onDestroy() {
		// A splash destroyed before the delay, as on rotation, opens nothing; its new instance does.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/**
		 * 是否触发按键为back键
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming back keeps the user from leaving during the delay.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

/*
 * Started service that, once a minute while it lives, asks UserModel to add MONEY through
 * updateMoney and only logs the outcome.
 */
package com.calvidor.js;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.library.framework.util.LogUtil;
import com.calvidor.js.modle.UserModel;

/**
 * 每分钟赠送元宝:登陆用户通知服务器,游客本地累加
 */
public class DivineService extends Service {

	/**
	 * Milliseconds between grants; the first grant comes one period after creation, not at once.
	 */
	public static final long PERIOD = 60 * 1000;
	public static final int MONEY = 10;

	private final Handler handler = new Handler();

	private final UserModel userModel = new UserModel(new UserModel.ACallback() {
		@Override
		public void updateMoneySuccess(String money) {
			LogUtil.d("DivineService", "money = " + money);
		}

		@Override
		public void error(String info) {
			LogUtil.d("DivineService", "error = " + info);
		}
	});

	private final Runnable grant = new Runnable() {
		@Override
		public void run() {
			userModel.updateMoney(true, MONEY);
			// Reposting itself keeps the one-minute cycle going until onDestroy removes it.
			handler.postDelayed(this, PERIOD);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(grant, PERIOD);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(grant);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}
}

/*
 * Reads connectivity through ComApplication's instance, so the application must already be
 * created; no active network counts as not connected.
 */
package com.library.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.library.framework.ComApplication;

/**
 * 网络状态
 */
public class NetWorkHelperUtil {

	/**
	 * 当前网络是否已连接
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) ComApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

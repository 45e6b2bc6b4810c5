package com.library.framework.util;

import android.util.Log;

/**
 * Every method logs only while isOpenBug is true. It is public, mutable and true by default, so
 * logging stays on until a caller clears it.
 */
public class LogUtil {
	public static final String TAG = "TAG";
	public static boolean isOpenBug = true; 
	
	/**
	 * @desc_inf 打印消息
	 * @param msg
	 */
	public static void d(String msg) {
		if (isOpenBug) {		
			// Single-argument forms always use the fixed tag "TAG"; the two-argument forms pass
			// the caller's tag through.
			Log.d(TAG, msg);
		}
	}
	/**
	 * @desc_inf 打印错误
	 * @param msg
	 */
	public static void e(String msg) {
		if (isOpenBug) {
			Log.e(TAG, msg);
		}
	}
	/**
	 * @desc_inf 打印信息
	 * @param msg
	 */
	public static void i(String msg) {
		if (isOpenBug) {
			Log.i(TAG, msg);
		}
	}
	/**
	 * @desc_inf 打印警告
	 * @param msg
	 */
	public static void w(String msg) {
		if (isOpenBug) {
			Log.w(TAG, msg);
		}
	}
	/**
	 * @desc_inf 打印细节
	 * @param msg
	 */
	public static void v(String msg) {
		if (isOpenBug) {
			Log.v(TAG, msg);
		}
	}
	
	/**
	 * @desc_inf 打印信息
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag,String msg) {
		if (isOpenBug) {
			Log.d(tag, msg);
		}
	}
	
	/**
	 * @desc_inf 打印错误
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag,String msg) {
		if (isOpenBug) {
			Log.e(tag, msg);
		}
	}
	/**
	 * @desc_inf 打印信息
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag,String msg) {
		if (isOpenBug) {
			Log.i(tag, msg);
		}
	}
	/**
	 * @desc_inf 打印警告
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag,String msg) {
		if (isOpenBug) {
			Log.w(tag, msg);
		}
	}
	/**
	 * @desc_inf 打印细节
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag,String msg) {
		if (isOpenBug) {
			Log.v(tag, msg);
		}
	}
}

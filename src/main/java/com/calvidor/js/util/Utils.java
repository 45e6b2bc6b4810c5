/*
 * Helpers shared by the venue screens: a static click throttle, a digit-only string test, and
 * three pairs of lookups that turn a built-in flower, tribute or mould drawable id into a short
 * numeric code string and back. The code strings are what get stored, and each reverse lookup
 * returns -1 for a code with no built-in image so callers can load it some other way. It also
 * picks an external storage path.
 */
package com.calvidor.js.util;

import android.os.Environment;
import android.text.TextUtils;

import com.library.framework.util.LogUtil;
import com.calvidor.js.R;

import java.util.regex.Pattern;

public class Utils {
	
	/**
	 * Time in milliseconds of the last click isFastMoveClick let through; static, so every caller
	 * shares one window.
	 */
	private static long startTime = 0;

	/**
	 * Returns true when called less than time ms after the last accepted call, and only accepted
	 * calls move the window. With time 500, a call at 1000 passes and sets startTime to 1000, a
	 * call at 1300 is rejected (300 < 500), and a call at 1600 passes again.
	 */
	public static boolean isFastMoveClick(long time) {
		long nowTime = System.currentTimeMillis();

		boolean ret;
		if (nowTime - startTime < time) {
			ret = true;
		} else {
			startTime = nowTime;
			ret = false;
		}
		return ret;
	}

	/**
	 * The pattern allows zero digits, so an empty string counts as numeric, which is why the
	 * lookups test for emptiness first; "-3" fails because of the sign.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Any drawable other than the five flowers yields an empty string.
	 */
	public static String getFlowers(int drawable) {
		String src = "";
		switch (drawable) {
		case R.drawable.qm_flower_002:
			src = "2";
			break;
		case R.drawable.qm_flower_003:
			src = "3";
			break;
		case R.drawable.qm_flower_004:
			src = "4";
			break;
		case R.drawable.qm_flower_005:
			src = "5";
			break;
		case R.drawable.qm_flower_006:
			src = "6";
			break;
		}
		return src;
	}

	/**
	 * Reverse of getFlowers: "4" gives qm_flower_004, while "1", "7", empty or non-digit text give
	 * -1. A digit string too long for an int makes Integer.valueOf throw.
	 */
	public static int getFlowerDrawable(String src) {
		int drawable = -1;
		if (!TextUtils.isEmpty(src) && isNumeric(src)) {
			int key = Integer.valueOf(src);
			switch (key) {
			case 2:
				drawable = R.drawable.qm_flower_002;
				break;
			case 3:
				drawable = R.drawable.qm_flower_003;
				break;
			case 4:
				drawable = R.drawable.qm_flower_004;
				break;
			case 5:
				drawable = R.drawable.qm_flower_005;
				break;
			case 6:
				drawable = R.drawable.qm_flower_006;
				break;
			}
		}
		return drawable;
	}

	public static String getArticles(int drawable) {
		String src = "";
		switch (drawable) {
		case R.drawable.qm_tribute_003:
			src = "3";
			break;
		case R.drawable.qm_tribute_004:
			src = "4";
			break;
		case R.drawable.qm_tribute_005:
			src = "5";
			break;
		case R.drawable.qm_tribute_006:
			src = "6";
			break;
		case R.drawable.qm_tribute_007:
			src = "7";
			break;
		case R.drawable.qm_tribute_008:
			src = "8";
			break;
		case R.drawable.qm_tribute_009:
			src = "9";
			break;
		case R.drawable.qm_tribute_010:
			src = "10";
			break;
		case R.drawable.qm_tribute_011:
			src = "11";
			break;
		case R.drawable.qm_tribute_012:
			src = "12";
			break;
		}
		return src;
	}

	/**
	 * Integer.valueOf drops leading zeros, so "03" maps to qm_tribute_003 just like "3"; codes
	 * outside 3 to 12 give -1.
	 */
	public static int getArticleDrawable(String src) {
		int drawable = -1;
		if (!TextUtils.isEmpty(src) && isNumeric(src)) {
			int key = Integer.valueOf(src);
			switch (key) {
			case 3:
				drawable = R.drawable.qm_tribute_003;
				break;
			case 4:
				drawable = R.drawable.qm_tribute_004;
				break;
			case 5:
				drawable = R.drawable.qm_tribute_005;
				break;
			case 6:
				drawable = R.drawable.qm_tribute_006;
				break;
			case 7:
				drawable = R.drawable.qm_tribute_007;
				break;
			case 8:
				drawable = R.drawable.qm_tribute_008;
				break;
			case 9:
				drawable = R.drawable.qm_tribute_009;
				break;
			case 10:
				drawable = R.drawable.qm_tribute_010;
				break;
			case 11:
				drawable = R.drawable.qm_tribute_011;
				break;
			case 12:
				drawable = R.drawable.qm_tribute_012;
				break;
			}
		}
		return drawable;
	}

	public static String getMouldSrc(int drawable) {
		String src = "";
		switch (drawable) {
		case R.drawable.moudle_a:
			src = "1";
			break;
		case R.drawable.moudle_b:
			src = "2";
			break;
		case R.drawable.moudle_c:
			src = "3";
			break;
		case R.drawable.moudle_d:
			src = "4";
			break;
		default:
			break;
		}
		return src;
	}

	/**
	 * Codes 1 to 4 map to moudle_a through moudle_d, the reverse of getMouldSrc; other codes give
	 * -1.
	 */
	public static int getMouldSrcDrawable(String src) {
		int drawable = -1;
		if (!TextUtils.isEmpty(src) && isNumeric(src)) {
			int key = Integer.valueOf(src);
			LogUtil.e("getMouldSrcDrawable = 1");
			switch (key) {
			case 1:
				drawable = R.drawable.moudle_a;
				break;
			case 2:
				drawable = R.drawable.moudle_b;
				break;
			case 3:
				drawable = R.drawable.moudle_c;
				break;
			case 4:
				drawable = R.drawable.moudle_d;
				break;
			}
		}
		return drawable;
	}

	/**
	 * sd卡可用时返回sd卡路径，否则返回下载缓存目录
	 */
	public static String getSDCard() {
		// MEDIA_MOUNTED means mounted with read and write access, so a read-only card also falls
		// back.
		boolean isExit = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		return isExit ? Environment.getExternalStorageDirectory()
				.getAbsolutePath() : Environment.getDownloadCacheDirectory()
				.getAbsolutePath();
	}
}

/*
 * Date text helpers: the weekday name from string resources and a relative age for a server
 * timestamp.
 */
package com.calvidor.js.util;

import android.content.Context;

import com.calvidor.js.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalenderUtil {

	private static final int[] WEEK = { R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
			R.string.thursday, R.string.friday, R.string.saturday };

	public static String dayOfWeek(Context context, Calendar calendar) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting SUNDAY gives
		// indexes 0 to 6 into WEEK.
		return context.getString(WEEK[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 显示为刚刚、N分钟前、N小时前、N天前(十天内),更早的显示日期
	 */
	public static String friendly_time(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			// Text that does not parse is shown unchanged.
			return time;
		}
		long minutes = (new Date().getTime() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// Counts are cut to whole units: 90 minutes give 1 hour, 3000 minutes give 2 days; a
			// future time gives negative minutes and so falls into the first case.
			return minutes / 60 + "小时前";
		} else if (minutes < 10 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}

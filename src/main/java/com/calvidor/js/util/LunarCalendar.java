/*
 * Converts a Gregorian Calendar into lunar fields through ICU's ChineseCalendar and formats them.
 * The day's branch, which DateTime reads, comes from the Julian day number instead.
 */
package com.calvidor.js.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期:干支纪年、农历月和日
 */
public class LunarCalendar {

	private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
	private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿" };
	private static final String[] UNITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/** 干支纪年序号(0为甲子) */
	final int cycleYear;
	/** 农历月 1-12 */
	final int month;
	final boolean leapMonth;
	/** 农历日 1-30 */
	final int day;
	/** 当日地支序号(0为子) */
	final int dayBranch;

	public LunarCalendar(Calendar calendar) {
		ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
		// ICU counts the year from 1 to 60 within the cycle, so subtracting 1 gives 0 for the
		// first year.
		cycleYear = chinese.get(ChineseCalendar.YEAR) - 1;
		month = chinese.get(ChineseCalendar.MONTH) + 1;
		leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
		// (JDN + 49) % 60 is the day's place in the 60-day cycle; e.g. 2000-01-01 has JDN 2451545,
		// place 54, branch 6.
		dayBranch = (int) ((julianDay(calendar) + 49) % 60 % 12);
	}

	/**
	 * 儒略日数(公历)
	 */
	private static long julianDay(Calendar calendar) {
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		int a = (14 - m) / 12;
		long year = y + 4800 - a;
		int mm = m + 12 * a - 3;
		return d + (153 * mm + 2) / 5 + 365 * year + year / 4 - year / 100 + year / 400 - 32045;
	}

	/**
	 * 例如 "乙巳年 十月廿六"
	 */
	public String yearMonthDay() {
		// 10, 20 and 30 need their own names, since the tables would give 十十, 廿十 and an index past
		// TENS; 26 gives 廿六.
		String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10] + UNITS[day % 10];
		return "" + STEMS.charAt(cycleYear % 10) + BRANCHES.charAt(cycleYear % 12) + "年 " + (leapMonth ? "闰" : "")
				+ MONTHS[month - 1] + "月" + dayName;
	}
}

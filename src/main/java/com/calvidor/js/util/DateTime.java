/*
 * Fills cando and canotdo for a lunar date from OFFICERS; both stay null until getIntstant runs.
 */
package com.calvidor.js.util;

/**
 * 黄历宜忌:由当日地支与月建(正月建寅)得建除十二神,每神一组宜忌
 */
public class DateTime {

	private static final String[][] OFFICERS = {
			{ "出行 上任 会友 求财", "动土 开仓 嫁娶" }, // 建
			{ "祭祀 扫舍 治病 沐浴", "嫁娶 出行" }, // 除
			{ "祭祀 祈福 嫁娶 开市", "栽种 下葬 上任" }, // 满
			{ "修饰 涂泥 平治道途", "祈福 嫁娶 开市" }, // 平
			{ "祭祀 祈福 嫁娶 纳畜", "诉讼 出行" }, // 定
			{ "祭祀 捕捉 修造", "开市 出行 移徙" }, // 执
			{ "求医 破屋", "嫁娶 开市 出行" }, // 破
			{ "祭祀 祈福 安床", "登高 行船 出行" }, // 危
			{ "开市 嫁娶 入学 祭祀", "诉讼" }, // 成
			{ "纳财 捕捉 收割", "安葬 出行" }, // 收
			{ "祭祀 祈福 入学 开市", "安葬 动土" }, // 开
			{ "筑堤 补垣 安葬", "开市 出行 求医" }, // 闭
	};

	/** 宜 */
	public String cando;
	/** 忌 */
	public String canotdo;

	public void getIntstant(LunarCalendar calendar) {
		int monthBranch = (calendar.month + 1) % 12;
		// Month 1 gives branch 2; a day with that branch gets row 0 and each later branch the next
		// row, e.g. day branch 5 in month 1 gives (5 - 2 + 12) % 12 = 3.
		String[] officer = OFFICERS[(calendar.dayBranch - monthBranch + 12) % 12];
		cando = officer[0];
		canotdo = officer[1];
	}
}

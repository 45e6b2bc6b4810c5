package com.library.framework.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 两个都为null时相等
	 */
	public static boolean equals(String str1, String str2, boolean ignoreCase) {
		if (str1 == null || str2 == null) {
			return str1 == str2;
		}
		return ignoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
	}

	/**
	 * 将\\uXXXX转义还原为字符
	 */
	public static String decode(String str) {
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == '\\') {
				sb.append("\\\\");
				i += 2;
			} else if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u' && isHex(str.substring(i + 2, i + 6))) {
				sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String str) {
		return str.matches("[0-9a-fA-F]{4}");
	}

	/**
	 * null、空串或"null"
	 */
	public static boolean isNullValueOrEmpty(String str) {
		// Because isNullOrEmpty runs first, trim never sees null; " NULL " also counts.
		return isNullOrEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * null或去掉空白后为空串
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}

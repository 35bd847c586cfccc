package com.lanvebex.client7adf2460128f98e0.util;

public class StringUtil {
	/** null、空串或只有空白 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 全部是数字 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}

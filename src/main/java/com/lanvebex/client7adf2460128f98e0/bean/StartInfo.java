/*
 * Carries a per-instance versionCode and filePath, plus a static url and code that the whole
 * process shares.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class StartInfo {
	public int versionCode;
	public String filePath;
	
	/**
	 * Because these are static, one value is shared by every StartInfo and outlives any single
	 * instance.
	 */
	public static String url;
	public static int code;
}

/*
 * Record of two ints and four strings; the strings stay null until set.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class ProCateInfo {
	public int id;
	public String caption;
	public String title;
	public String createtime;
	public String currenturl;
	public int userid;
}

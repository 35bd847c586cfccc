/*
 * Record of two ints and five strings, each string null until set.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class ZixunCateInfo {
	public int id;
	public String title;
	public String thumburl;
	public String createtime;
	public String currenturl;
	public String caption;
	public int userid;
}

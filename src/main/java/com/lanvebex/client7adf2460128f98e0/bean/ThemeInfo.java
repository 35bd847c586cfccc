/*
 * Record of two ints and six strings; goodsids is a single String rather than a collection.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class ThemeInfo {
	public int id;
	public String goodsids;
	public String title;
	public String thumburl; 
	public int userid;
	public String currenturl;
	public String createtime;
	public String descript;
}

/*
 * Record of three ints, bolgid among them, and six strings.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class ZixunDetailInfo {
	public int id;
	public int bolgid;
	public String title;
	public String content;
	public String thumburl; 
	public int userid;
	public String currenturl;
	public String createtime;
	public String resume;
}

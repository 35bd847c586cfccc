/*
 * Plain record of six public fields; the two int fields read 0 when unset and the strings read
 * null.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class AboutOurInfo {
	public int id;
	public String title;
	public String content;
	public String createtime;
	public String currenturl;
	public int userid;
}

/*
 * Record holding int galleryid and cover fields alongside four strings and a userid.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class PhoInfo {
	public int id;
	public int galleryid;
	public int cover;
	public String title;
	public String caption;
	public String createtime;
	public String thumburl;
	public int userid;
}

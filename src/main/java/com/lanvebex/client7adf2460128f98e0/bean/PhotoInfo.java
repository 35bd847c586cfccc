/*
 * Record of two int fields and four strings, none of them validated.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class PhotoInfo {
	public int id;
	public String galleryname;
	public String caption;
	public String createtime;
	public String currenturl;
	public int userid;
}

/*
 * Serializable record of one branch entry; lat and lng are held as strings, so any numeric use
 * needs parsing first.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;

public class BranchListInfo implements Serializable {
/**
 * A fixed serialVersionUID; altering it stops previously serialized instances from loading.
 */
private static final long serialVersionUID = 11L;

	public int id;
	public String lat;
	public String lng;
	public String title;
	public String resume;
	public String content;
	public String thumburl;
	public String createtime;
	public String address;
	public String telphone;
	public String imageUrl;
	public int userid;
}

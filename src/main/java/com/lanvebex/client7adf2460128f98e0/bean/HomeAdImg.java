/*
 * Record of five string fields plus two int ids; the strings default to null when unset.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class HomeAdImg {
	public int id;
	public int userId;
	public String welocomeLogo;
	public String topLogo;
	public String backLogo;
	public String aboutUS;
	public String createTime;
}

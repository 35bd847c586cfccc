/*
 * Record with price and oriprice as doubles and sales, inventory and ispublicsh as ints, each 0
 * when unset.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class ProDetailInfo {
	public int id;
	public int goodsid;
	public String title;
	public double price;
	public String content;
	public String thumburl; 
	public int sales;
	public double oriprice;
	public int inventory;
	public int ispublicsh;
	public int userid;
	public String currenturl;
	public String createtime;
}

/*
 * Serializable record with counts and inventory as ints and price and oldprice as doubles; no UID
 * is declared.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;

public class OderInfo  implements Serializable{
	public int id;
	public String title;
	public int counts;
	public double price;
	public double oldprice;
	public String thumburl;
	public int inventory;
}

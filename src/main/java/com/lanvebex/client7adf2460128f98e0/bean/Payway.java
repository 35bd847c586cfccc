/*
 * Three int fields, each 0 when not set.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class Payway {
	public int id;
	public int userid;
	public int type;
}

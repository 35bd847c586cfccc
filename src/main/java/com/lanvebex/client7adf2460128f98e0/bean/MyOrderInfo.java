/*
 * Serializable record with no declared serialVersionUID, so the JVM computes one from the class
 * shape, and adding or removing a field changes it.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;

public class MyOrderInfo implements Serializable{
	public int id;
	public String detailt;
	public String clTime;
	public String underTime;
	public String address;
	public int state;
	public int payway;
	public double goldCount;
	public int goldState;
	public int receiveState;
	public double postage;
	public int userid;
	public String orderNo;
	public int accuntId;
	public String phoneNum;
}

/*
 * Serializable bundle of a MyMInfo and a MyShopInfo, both Serializable themselves, so the whole
 * graph serializes together.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;

public class MyInfo implements Serializable{
	private static final long serialVersionUID = 122336L;
	public MyMInfo memberInfo;
	public MyShopInfo shopInfo;
	public String isSignin;
}

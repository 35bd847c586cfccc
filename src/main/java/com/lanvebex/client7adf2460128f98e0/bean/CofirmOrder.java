/*
 * Holds an error code, a message and a bare int result rather than an object payload.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class CofirmOrder {
	public int err;
	public String errmsg;
	public int data;
}

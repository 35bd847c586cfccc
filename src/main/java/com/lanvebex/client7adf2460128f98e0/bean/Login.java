/*
 * Wraps an error code and message around one LoginInfo payload.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class Login {
	public int err;
	public String errmsg;
	public LoginInfo data;
}

/*
 * Wraps an error code, an error message and one AboutOurInfo payload as public fields.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class AboutOur {
	public int err;
	public String errmsg;
	public AboutOurInfo data;
}

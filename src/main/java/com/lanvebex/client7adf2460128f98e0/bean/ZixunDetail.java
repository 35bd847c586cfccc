/*
 * Wraps an error code and message around one ZixunDetailInfo payload.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class ZixunDetail {
	public int err;
	public String errmsg;
	public ZixunDetailInfo data;
}

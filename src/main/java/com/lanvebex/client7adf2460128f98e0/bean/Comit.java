/*
 * Wraps an error code and message around one ComitInfo payload, which is null until set.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class Comit {
	public int err;
	public String errmsg;
	public ComitInfo data;
}

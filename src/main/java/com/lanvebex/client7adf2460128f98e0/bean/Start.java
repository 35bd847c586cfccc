/*
 * Wraps a ret code and msg around one StartInfo payload.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class Start {
	public int ret;
	public String msg;
	public StartInfo data;
}

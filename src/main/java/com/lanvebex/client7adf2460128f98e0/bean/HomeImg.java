/*
 * Holds an error code and one HomeImgInfo payload, with no message field, unlike the other
 * wrappers.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class HomeImg {
	public int err;
	public HomeImgInfo data;
}

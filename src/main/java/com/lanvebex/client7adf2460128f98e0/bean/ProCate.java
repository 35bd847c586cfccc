/*
 * Wraps an error code and message around a list of ProCateInfo entries.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.util.List;

public class ProCate {
	public int err;
	public String errmsg;
	public List<ProCateInfo> data;
}

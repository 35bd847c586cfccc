/*
 * Record of three ints (id, parentsid, deletemark) and three strings.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class ProCateTwoInfo {
	public int id;
	public int parentsid;
	public String childrenname;
	public int deletemark;
	public String childrenmark;
	public String createTime;
}

/*
 * Record of two ints and three strings, all public.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class RegistInfo {
	public int id;
	public String phoneNum;
	public String password;
	public int userId;
	public String createTime;
}

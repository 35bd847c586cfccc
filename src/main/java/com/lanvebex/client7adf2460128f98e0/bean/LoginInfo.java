/*
 * Record of account fields, all public and mutable: two int ids and four strings.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class LoginInfo {
	public int id;
	public int userId;
	public String phoneNum;
	public String password;
	public String nickname;
	public String createTime;
}

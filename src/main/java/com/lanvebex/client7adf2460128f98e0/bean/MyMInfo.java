/*
 * Serializable record with many public fields; balance and score are doubles and state is an int,
 * each reading 0 when unset.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;

public class MyMInfo  implements Serializable {
	/**
	 * An explicit UID; changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 1456789L;

	public int id;
	public int userId;
	public int accuntId;
	public String memberNo;
	public String cardNo;
	public String name;
	public String phoneNum;
	public String defrayPWD;
	public String email;
	public String sex;
	public String address;
	public double balance;
	public double score;
	public int age;
	public String openTime;
	public int state;
	public String qq;
	public int appDesignId;
}

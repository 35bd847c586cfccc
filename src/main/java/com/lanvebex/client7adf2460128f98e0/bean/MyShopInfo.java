/*
 * Serializable record of eight fields: two int ids and six strings.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;

public class MyShopInfo implements Serializable{
	/**
	 * The declared UID keeps the serialized form stable across recompiles while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 12256L;
	public int id;
	public int userId;
	public String logo;
	public String bgImage;
	public String createTime;
	public String address;
	public String telephone;
	public String benefits;
}

/*
 * Serializable record for one address entry, with its contact details held as public strings.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable{
	/**
	 * A fixed UID keeps stored instances readable; changing it makes earlier serialized forms fail
	 * to load.
	 */
	private static final long serialVersionUID = 1568998L;
	
	public int id;
	public int accuntId;
	public String name;
	public String address;
	public String phone;
	public String isDefault;
}

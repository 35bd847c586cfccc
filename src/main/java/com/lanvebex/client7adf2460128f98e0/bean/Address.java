/*
 * Pairs an error code and message with a list of AddressInfo entries; data stays null until
 * assigned.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.util.List;

public class Address {
	public int err;
	public String errmsg;
	public List<AddressInfo> data;
}

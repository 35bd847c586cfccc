/*
 * Groups one AddressInfo, a list of OderInfo under the field OrderInfo, a list of Payway and a
 * double postage.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.util.List;

public class ComitInfo {
	public AddressInfo address;
	public List<OderInfo> OrderInfo;
	public List<Payway> payway;
	public double postage;
}

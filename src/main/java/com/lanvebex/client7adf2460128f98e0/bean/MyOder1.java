/*
 * Serializable pair of an OderInfo list and one MyOrderInfo, relying on a JVM-derived
 * serialVersionUID.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.io.Serializable;
import java.util.List;

public class MyOder1 implements Serializable{
	public List<OderInfo> cart;
	public MyOrderInfo order;
}

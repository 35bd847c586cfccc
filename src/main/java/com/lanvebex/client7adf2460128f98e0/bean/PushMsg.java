/*
 * Puts a ret code and msg next to the message fields in one flat object rather than wrapping a
 * nested data payload.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class PushMsg {
	public int ret;
	public String msg;
	public int id;
	public String title;
	public String createtime;
	public String titleDescript;
	public String content;
	public int status;
	public int device_type;
}

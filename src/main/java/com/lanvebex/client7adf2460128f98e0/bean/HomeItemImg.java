/*
 * Seven public string fields for one item; each stays null until it is set.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class HomeItemImg {
	public String title;
	public String subTitle;
	public String image;
	public String linkURL;
	public String imageURL;
	public String specify;
	public String CMD;
}

/*
 * Combines a list of HomeItemImg entries with one HomeAdImg kept under the field design.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import java.util.List;

public class HomeImgInfo {
	public List<HomeItemImg> navigation;
	public HomeAdImg design;
}

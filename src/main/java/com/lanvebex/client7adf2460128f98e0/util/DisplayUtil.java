package com.lanvebex.client7adf2460128f98e0.util;

import android.content.Context;

public class DisplayUtil {
	/** 像素转 dip */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}

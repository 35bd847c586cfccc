package com.lanvebex.client7adf2460128f98e0.util;

import com.lanvebex.client7adf2460128f98e0.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** 网络图片的显示选项 */
public class DisplayOptions {
	private static DisplayImageOptions options;

	public static DisplayImageOptions getOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
					.showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}
}

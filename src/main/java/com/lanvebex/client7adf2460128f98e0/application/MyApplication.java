package com.lanvebex.client7adf2460128f98e0.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	private static MyApplication instance;
	/** 购物车商品数量，-1 表示未知 */
	public int cartNum = -1;
	/** 第三方支付已完成，订单列表需刷新 */
	public boolean isPayed;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

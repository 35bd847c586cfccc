package com.lanvebex.client7adf2460128f98e0.adapter;

import android.view.View;

import java.util.ArrayList;

/** 首页轮播图适配器 */
public class HomeViewPagerAdapter extends MyViewPagerAdapter {

	public HomeViewPagerAdapter(ArrayList<View> views) {
		super(views);
	}
}

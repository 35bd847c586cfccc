package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.PhoInfo;
import com.lanvebex.client7adf2460128f98e0.ui.PhotoShowActivity;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 相册图片浏览 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {
	private List<PhoInfo> datas = new ArrayList<PhoInfo>();

	public GalleryAdapter(PhotoShowActivity activity) {
	}

	public void addData(List<PhoInfo> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public void updateData(List<PhoInfo> data) {
		datas.clear();
		datas.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.image, null);
			// 图片铺满画廊
			iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			iv = (ImageView) convertView;
		}
		ImageLoader.getInstance().displayImage(datas.get(position).thumburl, iv, DisplayOptions.getOptions());
		return iv;
	}
}

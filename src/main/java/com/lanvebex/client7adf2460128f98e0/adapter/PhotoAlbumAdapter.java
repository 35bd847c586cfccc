package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.PhotoInfo;
import com.lanvebex.client7adf2460128f98e0.ui.PhotoActivity;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 相册列表 */
public class PhotoAlbumAdapter extends BaseAdapter {
	private List<PhotoInfo> datas = new ArrayList<PhotoInfo>();

	public PhotoAlbumAdapter(PhotoActivity activity) {
	}

	public void addData(List<PhotoInfo> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public void updateData(List<PhotoInfo> data) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_album_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.photo_album_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.photo_album_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoInfo info = datas.get(position);
		ImageLoader.getInstance().displayImage(info.currenturl, holder.iv, DisplayOptions.getOptions());
		holder.name.setText(info.galleryname);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView name;
	}
}

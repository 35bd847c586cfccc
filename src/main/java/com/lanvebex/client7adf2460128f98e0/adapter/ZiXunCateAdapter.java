package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.ZixunCateInfo;
import com.lanvebex.client7adf2460128f98e0.ui.ZiXunCateActivity;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 资讯栏目列表 */
public class ZiXunCateAdapter extends BaseAdapter {
	private List<ZixunCateInfo> datas = new ArrayList<ZixunCateInfo>();

	public ZiXunCateAdapter(ZiXunCateActivity activity) {
	}

	public void updateData(List<ZixunCateInfo> data) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zixun_cate_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZixunCateInfo info = datas.get(position);
		ImageLoader.getInstance().displayImage(info.thumburl, holder.iv, DisplayOptions.getOptions());
		holder.title.setText(info.title);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView title;
	}
}

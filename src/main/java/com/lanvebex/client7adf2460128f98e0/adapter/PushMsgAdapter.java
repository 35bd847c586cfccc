package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.PushMsg;

import java.util.ArrayList;
import java.util.List;

/** 推送消息列表 */
public class PushMsgAdapter extends BaseAdapter {
	private List<PushMsg> datas = new ArrayList<PushMsg>();

	public void addData(List<PushMsg> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public void updateData(List<PushMsg> data) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pushmsg_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PushMsg info = datas.get(position);
		holder.title.setText(info.title);
		holder.time.setText(info.createtime);
		holder.content.setText(info.titleDescript);
		return convertView;
	}

	class ViewHolder {
		TextView title, time, content;
	}
}

/*
 * Shows a grid with one tile for each HomeItemImg, followed by two fixed tiles. Tile backgrounds
 * alternate red and blue by position. addData appends items and refreshes the grid, and getView
 * reuses recycled tiles through a ViewHolder kept as the view's tag.
 */
package com.lanvebex.client7adf2460128f98e0.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.HomeItemImg;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	/**
	 * Items are only appended and never cleared, so repeated addData calls add up.
	 */
	private List<HomeItemImg> datas=new ArrayList<HomeItemImg>();
	
	public void addData(List<HomeItemImg> data){
		if(data!=null){
			datas.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	// two fixed entries follow the data items
	@Override
	public int getCount() {
		return datas.size()+2;
	}

	@Override
	public Object getItem(int position) {
		// With 3 items, positions 3 and 4 are the fixed tiles, and this returns null for them.
		return position>=datas.size()?null:datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item, null);
			holder.title=(TextView) convertView.findViewById(R.id.more_item_title);
			holder.desc=(TextView) convertView.findViewById(R.id.more_item_desc);
			holder.ll=convertView.findViewById(R.id.more_item);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The colours alternate across the whole grid, fixed tiles included. With 3 items, the
		// first fixed tile at position 3 is blue and the second at position 4 is red.
		if(position%2==0){
			holder.ll.setBackgroundResource(R.drawable.more_item_bg_red);
		}else{
			holder.ll.setBackgroundResource(R.drawable.more_item_bg_blue);
		}
		// The two positions just past the data get fixed text in both title and description. Every
		// lower position reads its title and subTitle from datas.
		if(position==datas.size()){
			holder.title.setText("消息推送");
			holder.desc.setText("消息推送");
		}else if(position==datas.size()+1){
			holder.title.setText("我的");
			holder.desc.setText("我的");
		}else{
			HomeItemImg info=datas.get(position);
			holder.title.setText(info.title);
			holder.desc.setText(info.subTitle);
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView title,desc;
		View ll;
	}
}

package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.OderInfo;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 订单中的商品列表（确认订单、我的订单） */
public class ConfirmOrderAdapter extends BaseAdapter {
	private Context context;
	private List<OderInfo> datas = new ArrayList<OderInfo>();

	public ConfirmOrderAdapter(Context context) {
		this.context = context;
	}

	/** 我的订单：每个订单里嵌套的商品列表 */
	public ConfirmOrderAdapter(BaseActivity activity, ListView listView) {
		this(activity);
	}

	public void addData(List<OderInfo> data) {
		if (data != null) {
			datas.addAll(data);
			notifyDataSetChanged();
		}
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_order_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.order_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.order_item_title);
			holder.single = (TextView) convertView.findViewById(R.id.order_item_single_price);
			holder.count = (TextView) convertView.findViewById(R.id.order_item_count);
			holder.all = (TextView) convertView.findViewById(R.id.order_item_all_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OderInfo info = datas.get(position);
		ImageLoader.getInstance().displayImage(info.thumburl, holder.img, DisplayOptions.getOptions());
		holder.title.setText(info.title);
		holder.single.setText(context.getString(R.string.cart_single_price) + info.price);
		holder.count.setText(context.getString(R.string.order_item_count) + info.counts);
		holder.all.setText(context.getString(R.string.dollor_symbol) + info.price * info.counts);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, single, count, all;
	}
}

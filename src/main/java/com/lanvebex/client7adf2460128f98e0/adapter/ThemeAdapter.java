/*
 * Feeds a list of ProductInfo into list rows built from the theme_item layout, showing image,
 * title, price and a struck-through original price. The constructor used fixes the owner: the
 * fragment one leaves bActivity null, and getView checks that to decide where localized strings
 * come from. addData appends and updateData replaces the list, and both call notifyDataSetChanged
 * so the list redraws. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.ProductInfo;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProListFragment;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {

	/**
	 * Backing list, never null because both constructors create it.
	 */
	private List<ProductInfo> datas;

	private ProListFragment fragment;
	private BaseActivity bActivity;

	public ThemeAdapter(ProListFragment fragment) {
		this.fragment = fragment;
		datas = new ArrayList<ProductInfo>();
	}

	public ThemeAdapter(BaseActivity activity) {
		bActivity = activity;
		datas = new ArrayList<ProductInfo>();
	}

	public void addData(List<ProductInfo> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Clears before adding, so passing an empty list leaves the adapter showing no rows.
	 */
	public void updateData(List<ProductInfo> data) {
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
		// The row position doubles as the id, so ids shift after addData or updateData.
		return position;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.theme_item, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.theme_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.theme_item_title);
			holder.mon = (TextView) convertView
					.findViewById(R.id.theme_item_money);
			holder.old = (TextView) convertView
					.findViewById(R.id.theme_item_money_old);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookups are not
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		ProductInfo info = datas.get(position);

		ImageLoader.getInstance().displayImage(info.thumburl, holder.iv,
				DisplayOptions.getOptions());
		holder.title.setText(info.title);
		// With the fragment constructor, strings come from fragment.getActivity(), which must be
		// non-null while rows bind. A price of 12.0 shows as 12.0 followed by the dollor_yuan
		// string.
		if (bActivity == null) {
			holder.mon.setText(info.price
					+ fragment.getActivity().getString(R.string.dollor_yuan));
			holder.old.setText(fragment.getActivity().getString(
					R.string.theme_item_old_price)
					+ info.oriprice
					+ fragment.getActivity().getString(R.string.dollor_yuan));
		} else {
			holder.mon.setText(info.price
					+ bActivity.getString(R.string.dollor_yuan));
			holder.old.setText(bActivity
					.getString(R.string.theme_item_old_price) + info.oriprice
					+ bActivity.getString(R.string.dollor_yuan));
		}

		// ORs in the strike-through flag while keeping the other paint flags, so repeating it on a
		// recycled row changes nothing.
		holder.old.getPaint().setFlags(holder.old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView title;
		TextView old;
		TextView mon;
	}

}

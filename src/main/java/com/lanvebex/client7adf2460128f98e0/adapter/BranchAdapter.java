package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.BranchListInfo;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter extends BaseAdapter {
	private List<BranchListInfo>data;
	private BaseActivity activity;

	public BranchAdapter(BaseActivity activity) {
		super();
		this.activity=activity;
		this.data=new ArrayList<BranchListInfo>();
	}
	public void addData(List<BranchListInfo>data){
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	
	public void updateData(List<BranchListInfo>data){
		this.data.clear();
		this.data=data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.branch_item, null);
			holder.iv=(ImageView)convertView.findViewById(R.id.branch_item_img);
			holder.title=(TextView)convertView.findViewById(R.id.branch_item_title);
			holder.desc=(TextView)convertView.findViewById(R.id.branch_item_desc);
			convertView.setTag(holder);
		}else{
			 holder =(ViewHolder)convertView.getTag();
		}
		BranchListInfo model = data.get(position);
		holder.title.setText(model.title);
		holder.desc.setText(Html.fromHtml(model.content));
		String[] urs = model.thumburl.split(" ");
		if(urs!=null&&urs.length>0){
			String url =urs[0];
			ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
			params.height=(int) ((BaseActivity.width-20)/2.2857144f);
			holder.iv.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(url,holder.iv,DisplayOptions.getOptions());
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView title,desc;
	}

}

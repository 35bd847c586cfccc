package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.AddressInfo;
import com.lanvebex.client7adf2460128f98e0.method.AddressMethod;
import com.lanvebex.client7adf2460128f98e0.ui.AddressActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfo>datas;
	private AddressActivity activity;
	
	public AddressAdapter(Context context,AddressActivity activity) {
		super();
		this.context=context;
		this.activity=activity;
		this.datas=new ArrayList<AddressInfo>();
	}
	public void addData(List<AddressInfo>data){
		this.datas.addAll(data);
		notifyDataSetChanged();
	}
	public void updateData(List<AddressInfo>data){
		this.datas.clear();
		this.datas.addAll(data);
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
    private int defaultpos=-1;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, null);
			holder.addr=(TextView)convertView.findViewById(R.id.addr_item_addr);
			holder.sele=(ImageView)convertView.findViewById(R.id.addr_item_select);
			holder.dele=(ImageView)convertView.findViewById(R.id.addr_item_delete);
			convertView.setTag(holder);
		}else{
			 holder =(ViewHolder)convertView.getTag();
		}
		AddressInfo model = datas.get(position);
		holder.addr.setText(model.name+"，"+model.phone+"，"+model.address);
		if("1".equals(model.isDefault)){
			defaultpos=position;
			holder.sele.setImageResource(R.drawable.cart_select_sel);
		}else{
			holder.sele.setImageResource(R.drawable.cart_select_nor);
		}
		holder.dele.setTag(position);
		holder.dele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dp=(Integer)v.getTag();
				final int id = datas.get(dp).id;
				new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("确认删除？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.startProgressDialog();
						new AddressMethod().delete(context, id, handler);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				}).show();
			}
		});
		holder.sele.setTag(position);
		holder.sele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sp = (Integer)v.getTag();
				final int id = datas.get(sp).id;
				new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("设置为默认收货地址？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.startProgressDialog();
						new AddressMethod().defaultAddr(context, id, handler);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				}).show();
			}
		});
		
		return convertView;
	}
	private int dp;
	private int sp;
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			activity.stopProgressDialog();
			switch (msg.what) {
			case 0:
				if(msg.arg1==0){
					datas.remove(dp);
					if(dp==defaultpos) defaultpos=-1; else if(dp<defaultpos) defaultpos--;
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, "删除失败，请稍候重试....", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if(msg.arg1==0){
					datas.get(sp).isDefault="1";
					if(defaultpos!=-1&&defaultpos!=sp)
					datas.get(defaultpos).isDefault="0";
					notifyDataSetChanged();
					AddressInfo e = datas.get(sp);
					activity.seleAddr(e.name+"，"+e.phone+"，"+e.address);
				}else{
					Toast.makeText(context, "设置默认收货地址失败，请稍候重试....", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	class ViewHolder{
		TextView addr;
		ImageView sele,dele;
	}
}

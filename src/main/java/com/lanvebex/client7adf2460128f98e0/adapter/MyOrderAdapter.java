/*
 * Renders orders as list rows, each with a nested list of its cart lines, a status label, and
 * cancel, confirm and pay controls chosen from state, receiveState, goldState and payway. Cancel
 * and confirm each ask the user to approve, open the activity's progress dialog, and pass the
 * shared handler to OrderMethod. The handler closes the dialog and, when arg1 is 0, removes the
 * row or marks it received. The clicked row's index waits in cp or op until that callback arrives.
 * Pay broadcasts the whole order inside the app's own package.
 */
package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.MyOder1;
import com.lanvebex.client7adf2460128f98e0.bean.OderInfo;
import com.lanvebex.client7adf2460128f98e0.method.OrderMethod;
import com.lanvebex.client7adf2460128f98e0.ui.MyOrderActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProDetailActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyOrderAdapter extends BaseAdapter {
	private MyOrderActivity activity;
	private List<MyOder1> datas;
	/**
	 * cp is the position of the last row whose cancel was clicked, and op the same for confirm.
	 * The handler reads them when the result arrives.
	 */
	private int cp,op;
	/**
	 * Runs on the thread that created the adapter. The progress dialog closes first for every
	 * message. The what 0 branch removes row cp, matching the cancel flow, and the what 1 branch
	 * marks row op received, matching the confirm flow.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			activity.stopProgressDialog();
			switch (msg.what) {
			case 0:
				if (msg.arg1==0) {
					// Removing shifts later rows up by one. Each getView re-tags the buttons with
					// current positions, so later clicks still match their rows.
					datas.remove(cp);
					notifyDataSetChanged();
					Toast.makeText(activity, "取消订单成功!", Toast.LENGTH_SHORT).show();;
				}else {
					Toast.makeText(activity, "取消订单失败，请稍候重试....", Toast.LENGTH_SHORT).show();;
				}
				break;
			case 1:
				if (msg.arg1==0) {
					// With receiveState at 1, the next bind hides confirm and shows the received
					// label.
					datas.get(op).order.receiveState=1;
					Toast.makeText(activity, "确认收货成功!", Toast.LENGTH_SHORT).show();;
					notifyDataSetChanged();
				}else {
					Toast.makeText(activity, "确认收货失败，请稍候重试....", Toast.LENGTH_SHORT).show();;
				}
				break;
			default:
				break;
			}
		};
	};
	public MyOrderAdapter(MyOrderActivity activity) {
		 this.activity=activity;
		 datas=new ArrayList<MyOder1>();
	}
	public void addData(List<MyOder1> data){
		 // Replaces the list rather than appending to it. data must not be null, since
		 // ArrayList.addAll throws on null.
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

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item, null);
			holder.listview=(ListView) convertView.findViewById(R.id.confirm_order_listview);
			holder.state=(TextView) convertView.findViewById(R.id.my_order_state);
			holder.num=(TextView) convertView.findViewById(R.id.my_order_num);
			holder.cancel=convertView.findViewById(R.id.my_order_cancel);
			holder.confirm=convertView.findViewById(R.id.my_order_confirm);
			holder.pay=convertView.findViewById(R.id.my_order_topay);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		MyOder1 info=datas.get(position);
		// Only state 0 shows cancel. Any other state shows confirm until receiveState becomes 1.
		if (info.order.state==0) {
			holder.state.setText("等待发货");
			holder.cancel.setVisibility(View.VISIBLE);
			holder.confirm.setVisibility(View.GONE);
		}else {
			holder.cancel.setVisibility(View.GONE);
			if (info.order.receiveState==1) {
				holder.confirm.setVisibility(View.GONE);
				holder.state.setText("已确认收货");
			}else{
				holder.state.setText("已发货");
				holder.confirm.setVisibility(View.VISIBLE);
			}
		}
		
		// This check runs after the shipping check, so its label can overwrite that one. goldState
		// 0 with payway 2 or 3 shows the unpaid label and the pay button. goldState -1 shows the
		// cancelled label. goldState 1 keeps the earlier label.
		if (info.order.goldState==0) {
			if ((info.order.payway==2)||info.order.payway==3) {
				holder.state.setText("未支付");
				holder.pay.setVisibility(View.VISIBLE);
			}else{
				holder.pay.setVisibility(View.GONE);
			}
			
		}else if (info.order.goldState==1) {
			holder.pay.setVisibility(View.GONE);
		}else if (info.order.goldState==-1) {
			holder.state.setText("已取消");
			holder.pay.setVisibility(View.GONE);
		}
		
		holder.num.setText(activity.getString(R.string.order_item_num) + info.order.orderNo);
		
		// A fresh inner adapter is made on every bind. The nested list is then sized to hold all
		// its cart lines, since a list inside a row does not scroll on its own.
		final ConfirmOrderAdapter adapter=new ConfirmOrderAdapter(activity,holder.listview);
		holder.listview.setAdapter(adapter);
		adapter.addData(info.cart);
		setListViewHeight(holder.listview);
		
		holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the nested list's own adapter, so this position indexes cart
				// lines, not order rows.
				ConfirmOrderAdapter a=(ConfirmOrderAdapter) parent.getAdapter();
				OderInfo info=(OderInfo) a.getItem(position);
				activity.startActivity(new Intent(activity,ProDetailActivity.class).putExtra("id", info.id));
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		
		// Recycled views serve many positions, so the tags carry the current row index to the
		// click listeners.
		holder.cancel.setTag(position);
		holder.pay.setTag(position);
		holder.confirm.setTag(position);
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cp = (Integer) v.getTag();
				// The id is read before the dialog opens, so the request uses the order from the
				// tapped row.
				final int id = datas.get(cp).order.id;
				new AlertDialog.Builder(activity)
				.setTitle("温馨提示")
				.setMessage("确认取消订单？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){ 
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
		            	activity.startProgressDialog();
		            	System.out.println("取消订单id---+"+id);
		            	new OrderMethod().cancel(activity, id, handler);
		            }
		        })
		        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
		            }
		        }).show();
			}
		});
		
		holder.confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				op = (Integer) v.getTag();
				final int id = datas.get(op).order.id;
				new AlertDialog.Builder(activity)
		        .setTitle("温馨提示")
		        .setMessage("确认收货？")
		        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){ 
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
		            	activity.startProgressDialog();
		            	new OrderMethod().confirm(activity, id, handler);
		            }
		        })
		        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
		            }
		        }).show();
			}
		});
		
		holder.pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i=(Integer) v.getTag();
				MyOder1 info=datas.get(i);
				// The broadcast is limited to this app's package and carries the full MyOder1 as
				// the "info" extra.
				Intent in=new Intent("lanvebex.pay");
				in.setPackage(activity.getPackageName());
				in.putExtra("info", info);
				activity.sendBroadcast(in);
			}
		});
		return convertView;
	}
	
	// sizes a ListView nested in a list item to the full height of its rows
	private void setListViewHeight(ListView listView) {
		Adapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			totalHeight += listView.getPaddingTop()
					+ listView.getPaddingBottom();
			// Each row is built fresh and measured with spec 0, meaning UNSPECIFIED, plus 2 pixels
			// per row, and 8 more is added at the end. For example, 10px of padding and three
			// 100px rows give 10 + 3*102 + 8 = 324.
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight() + 2;
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + 8;
			listView.setLayoutParams(params);
		}
	}
	
	/**
	 * Holds the row's child views, looked up once at inflate time and then stored as the row's
	 * tag.
	 */
	class ViewHolder{
		ListView listview;
		TextView state,num;
		View cancel,pay,confirm;
	}
}

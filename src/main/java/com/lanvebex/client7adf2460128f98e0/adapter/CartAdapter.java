/*
 * Shows the shopping-cart rows and lets the user delete an item or change its quantity, sending
 * each change through CartMethod together with this adapter's Handler. Click listeners store the
 * target row index in dp (delete) or up (quantity) before the request starts. When the result
 * message arrives, the handler reads that field to edit datas, then calls activity.changeNum and
 * notifyDataSetChanged. A result therefore applies to whatever index was stored last.
 */
package com.lanvebex.client7adf2460128f98e0.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.CartInfo;
import com.lanvebex.client7adf2460128f98e0.method.CartMethod;
import com.lanvebex.client7adf2460128f98e0.ui.CartActivity;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CartAdapter extends BaseAdapter{
	private CartActivity activity;
	/**
	 * Row index of the pending delete (dp) and of the pending quantity change (up), read later by
	 * the handler.
	 */
	private int dp,up;
	ViewHolder holder=null;
	public List<CartInfo> datas=new ArrayList<CartInfo>();;
	/**
	 * Runs on the thread that created the adapter and always closes the progress dialog first.
	 * what 0 is a delete result and what 1 a quantity result; arg1 == 0 means success.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			activity.stopProgressDialog();
			switch(msg.what){
			case 0:
				if(msg.arg1==0){
					// Removes the row at dp, the index stored by the delete button's tag when it
					// was clicked.
					datas.remove(dp);						
					activity.changeNum();
					notifyDataSetChanged();
				}else{
					Toast.makeText(activity, "删除失败，请稍后重试....", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if(msg.arg1==0){
					// A quantity result carries the row's count TextView in obj and the new count
					// in arg2; both the view and datas.get(up).counts are updated.
					TextView tv=(TextView) msg.obj;
					tv.setText(""+msg.arg2);
					datas.get(up).counts=msg.arg2;
					activity.changeNum();
					notifyDataSetChanged();
					Toast.makeText(activity, "修改数量成功！", Toast.LENGTH_SHORT).show();;
				}else{
					
					// Refreshing on failure makes every visible row redraw from datas, which was
					// never changed.
					notifyDataSetChanged();
					Toast.makeText(activity, "修改数量失败，请稍候重试....", Toast.LENGTH_SHORT).show();
				}
			}

		};
	};
	public void addData(List<CartInfo> data){
		datas.addAll(data);
		notifyDataSetChanged();
	}
	/**
	 * Replaces the contents in place, so the datas list object itself stays the same.
	 */
	public void updateData(List<CartInfo> data){
		datas.clear();
		datas.addAll(data);
		notifyDataSetChanged();
	}
	public CartAdapter(CartActivity activity){
		this.activity=activity;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled row already has its ViewHolder in its tag, so inflation and findViewById run
		// only for new rows.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, null);
			holder.box=(CheckBox) convertView.findViewById(R.id.cart_item_select);
			holder.img=(ImageView) convertView.findViewById(R.id.cart_item_img);
			holder.add=(ImageView) convertView.findViewById(R.id.cart_item_add);
			holder.cut=(ImageView) convertView.findViewById(R.id.cart_item_cut);
			holder.del=(ImageView) convertView.findViewById(R.id.cart_item_delete);
			
			holder.title=(TextView) convertView.findViewById(R.id.cart_item_title);
			holder.single_price=(TextView) convertView.findViewById(R.id.cart_item_single_price);
			holder.inventory=(TextView) convertView.findViewById(R.id.cart_item_inventory);
			holder.price=(TextView) convertView.findViewById(R.id.cart_item_all_price);
			holder.num=(TextView) convertView.findViewById(R.id.cart_item_num);
			convertView.setTag(holder);;
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		final CartInfo info=datas.get(position);
		// Captured so the update request can carry this row's count view, which the handler gets
		// back as msg.obj.
		final TextView num=holder.num;
		holder.title.setText(info.title);
		holder.single_price.setText(activity.getString(R.string.cart_single_price)+info.price);
		holder.inventory.setText(activity.getString(R.string.cart_inventory)+info.inventory);
		holder.num.setText(""+info.counts);
		
		// The row total is price times counts; for example, a price of 5 and counts of 3 show the
		// currency symbol followed by 15.
		holder.price.setText(activity.getString(R.string.dollor_symbol)+info.price*info.counts);
		ImageLoader.getInstance().displayImage(info.thumburl, holder.img, DisplayOptions.getOptions());
		// The position goes into each button's tag because the views are reused, and the click
		// handlers read the row index back from the tag.
		holder.del.setTag(position);
		holder.del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dp=(Integer) v.getTag();
				new AlertDialog.Builder(activity)
		        .setTitle("温馨提示")
		        .setMessage("确认删除？")
		        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){ 
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
	            		activity.startProgressDialog();
	            		activity.isLogin();
	            		// The item id is read from datas.get(dp) only after the dialog is
	            		// confirmed, so it uses whatever dp holds at that moment.
	            		new CartMethod().delete(activity, activity.USERID, datas.get(dp).id, handler);
	            	}
	            })
		        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	dialog.dismiss();
	                }
	            }).show();
			}
		});
		holder.add.setTag(position);
		holder.cut.setTag(position);
		// tag is "num" followed by the row position
		holder.num.setTag("num"+position);
		holder.add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plus is refused once counts reaches inventory, and a toast shows the stock level
				// instead; otherwise counts + 1 is sent.
				if(info.counts>=info.inventory){
					Toast.makeText(activity, "当前库存量仅有"+info.inventory, Toast.LENGTH_SHORT).show();;
				}else{
					activity.startProgressDialog();
					activity.isLogin();
					up=(Integer) v.getTag();
					new CartMethod().update(activity, activity.USERID, datas.get(up).id, info.counts+1, handler,num);
				}
			}
		});
		holder.cut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Minus does nothing when counts is 1 or less, so the quantity cannot drop below 1
				// this way.
				if(info.counts>1){
					activity.startProgressDialog();
					activity.isLogin();
					up=(Integer) v.getTag();
					new CartMethod().update(activity, activity.USERID, datas.get(up).id, info.counts-1, handler,num);
				}
			}
		});
		holder.num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				final String tag=(String) v.getTag();
				// substring(3) removes the "num" prefix, so a tag of "num12" gives row 12.
				up=Integer.parseInt(tag.substring(3));
				int stock=datas.get(Integer.parseInt(tag.substring(3))).inventory;
				// Builds the choices "1" to the stock level; with inventory 3 the array is
				// {"1","2","3"}, and picking which = 1 sends 2. If stock is 0, the list is empty.
				final String[] counts=new String[stock];
				for (int i = 0; i < stock; i++) 
					counts[i]=""+(i+1);
				new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.app_name))
				.setIcon(R.drawable.my_sign_has)
				.setItems(counts, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 // Unlike the other buttons, this one sends the update only when isLogin()
						 // returns true, but the dialog is dismissed either way.
						 if(activity.isLogin()){
             				activity.startProgressDialog();
             				 new CartMethod().update(activity,activity.USERID, datas.get(Integer.parseInt(tag.substring(3))).id, Integer.parseInt(counts[which]), handler,num);              					}
             			dialog.dismiss();
					}
				})
				.show();
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		CheckBox box;
		ImageView img,add,cut,del;
		TextView title,single_price,inventory,price,num;
	}
}

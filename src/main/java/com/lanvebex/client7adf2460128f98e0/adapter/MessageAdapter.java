/*
 * Lists question-and-answer messages. Each row shows the asker's nickname, the question time and
 * the question text. A right-hand reply block holds the reply time and answer, and it is hidden
 * when StringUtil.isNull reports the answer as empty. addData appends to the current list, and
 * updateData either clears it or replaces it.
 */
package com.lanvebex.client7adf2460128f98e0.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.MessageInfo;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter{
	private List<MessageInfo> datas=new ArrayList<MessageInfo>();
	
	public void addData(List<MessageInfo> data){
		// A null page is ignored, so the list and the display stay unchanged.
		if(data!=null){
			this.datas.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	public void updateData(List<MessageInfo> data){
		if(data==null){
			datas.clear();
			notifyDataSetChanged();
		}else{
			// Keeps the caller's list object itself, so later changes the caller makes to it show
			// up here, and addData adds to that same list.
			datas=data;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.message_left_name);
			holder.time=(TextView) convertView.findViewById(R.id.message_left_time);
			holder.con=(TextView) convertView.findViewById(R.id.message_left_content);
			holder.time1=(TextView) convertView.findViewById(R.id.message_right_time);
			holder.con1=(TextView) convertView.findViewById(R.id.message_right_content);
			holder.right=convertView.findViewById(R.id.message_item_right);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		MessageInfo info=datas.get(position);
		// Visibility is set in both branches because recycled rows keep the previous row's state.
		if(StringUtil.isNull(info.answer)){
			holder.right.setVisibility(View.GONE);
		}else{
			holder.right.setVisibility(View.VISIBLE);
		}
		holder.name.setText(info.nickname);
		holder.time.setText(info.quizTime);
		holder.time1.setText(info.rejoinTime);
		holder.con.setText(info.question);
		holder.con1.setText(info.answer);
		return convertView;
	}
	
	class ViewHolder{
		TextView name,time,con,time1,con1;
		View right;
	}
}

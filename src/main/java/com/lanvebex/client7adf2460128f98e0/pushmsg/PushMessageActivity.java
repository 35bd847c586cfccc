/*
 * Shows a paged list of push messages fetched from the server's push-message list endpoint. The
 * first load and pull-to-refresh request page 1 and replace the adapter contents, while pull-up
 * advances pageNow and appends the next page. Both paths go through getData, which builds the
 * request with PushMsgParser and updates the footer and adapter in its callback. Tapping a row
 * opens PushMessageDetailActivity with that message's id.
 */
package com.lanvebex.client7adf2460128f98e0.pushmsg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.PushMsgAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.PushMsg;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.parser.PushMsgParser;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;
import com.lanvebex.client7adf2460128f98e0.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PushMessageActivity extends BaseActivity implements XListView.IXListViewListener{
	private PushMsgAdapter adapter;
	/**
	 * One-based page index, sent as "page". It is reset to 1 on refresh and incremented before
	 * each load-more request.
	 */
	private int pageNow = 1;
    private int pageSize = 15;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.push_message);
	}

	@Override
	protected void processLogic() {
		getData(false);
	}
		private void getData(final boolean  isLoadMore){
			RequestVo myPostVo=new RequestVo();
			myPostVo.context=this;
			myPostVo.requestUrl=getString(R.string.app_host).concat("/app_api/getPushmsgList.htm");
			HashMap<String, String> requestHashMap=new HashMap<String, String>();
			requestHashMap.put("UID", getString(R.string.appUserName));
			requestHashMap.put("pageSize", "" +pageSize);
			requestHashMap.put("page", ""+pageNow);
			myPostVo.requestDataMap=requestHashMap;
			myPostVo.jsonParser=new PushMsgParser();
			getDataFromServer(myPostVo, new DataCallback<List<PushMsg>>() {
				
				@Override
				public void processData(List<PushMsg> msgs, boolean success) {
					
					// A page shorter than pageSize means there is no more data, so the load-more
					// footer is removed. With pageSize 15, a 15-item page keeps the footer and a
					// 14-item page removes it.
					if(msgs.size() < pageSize){
						 mXListView.removeFooterView(mXListView.mFooterView);
					}else{
						mXListView.addFooterView(mXListView.mFooterView);
					}
					// Load-more results are appended. A first load or refresh replaces the list
					// and shows a toast when it comes back empty.
					if (isLoadMore) {
							adapter.addData(msgs);
						}else {
							if(msgs.size()==0){
								Toast.makeText(PushMessageActivity.this, getString(R.string.no_push_msg), Toast.LENGTH_SHORT).show();
						}
							adapter.updateData(msgs);					
					}
				}
			});	
			// onLoad runs right after the request is handed to getDataFromServer, not from the
			// callback. It stops the refresh and load-more indicators and stamps the refresh time.
			onLoad();
		}
	
	@Override
	protected void findViewById() {
		View back=findViewById(R.id.left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title=(TextView)findViewById(R.id.tv_title_text);
		title.setText(getString(R.string.push_message));
		
		mXListView = (XListView) findViewById(R.id.push_msg_xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new PushMsgAdapter();
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The list position is shifted down by one before indexing the adapter, so
            	// position 1 reads adapter item 0.
            	PushMsg info=(PushMsg) adapter.getItem(position-1);
            	Intent detail=new Intent();
                detail.setClass(getApplicationContext(), PushMessageDetailActivity.class);  
                // Setting "b" to true tells the detail screen it was opened from this list, so its
                // back button only finishes.
                detail.putExtra("b",true);                
                detail.putExtra("id", ""+info.id);                
                startActivity(detail);
            }
		});	
	}
	//下拉
	@Override
	public void onRefresh() {
		pageNow = 1;
		getData(false);
		
	}
	//上拉
	@Override
	public void onLoadMore() {
		// pageNow is bumped before the request is sent, so after page 1 the next pull-up asks for
		// page 2.
		pageNow = pageNow + 1;
		getData(true);
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  "); 
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
		String str    =  formatter.format(curDate); 
		mXListView.setRefreshTime(str);
	}
	
}

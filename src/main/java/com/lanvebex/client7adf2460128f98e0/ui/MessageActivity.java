package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.MessageAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.Message;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Result;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 在线留言：我的提问与回复，发表新的提问
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private MessageAdapter adapter;
	private EditText con;
	private int pageNow = 1;
	private int pageSize = 20;
	private boolean isMore;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.message);
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getlist();
	}

	@Override
	protected void findViewById() {
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);

		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(R.string.message_online);

		mXListView = (XListView) findViewById(R.id.message_xListView);
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new MessageAdapter();
		mXListView.setAdapter(adapter);

		con = (EditText) findViewById(R.id.message_con);
		findViewById(R.id.message_send).setOnClickListener(this);
	}

	/** 获取我的留言 */
	private void getlist() {
		isLogin();

		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/messagel.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("accuntId", USERID + "");
		map.put("PageNow", pageNow + "");
		map.put("PageSize", pageSize + "");
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("MessageActivity", "获取留言列表：\n" + json);
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Message result = new Gson().fromJson(json, Message.class);
						if (result != null) {
							if (result.err == 0 && result.data != null) {
								if (result.data.size() < pageSize) {
									mXListView.removeFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(false);
								} else {
									mXListView.addFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(true);
								}
								if (isMore) {
									adapter.addData(result.data);
								} else {
									adapter.updateData(result.data);
								}
							} else if (result.err != 0) {
								showShortToast(result.errmsg);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/** 发表留言 */
	private void send(String question) {
		isLogin();

		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/addmessage.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("accuntId", USERID + "");
		map.put("question", question);
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("MessageActivity", "发表留言：\n" + json);
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Result result = new Gson().fromJson(json, Result.class);
						if (result != null) {
							if (result.err == 0) {
								showShortToast(R.string.message_send_success);
								con.setText("");
								onRefresh();
							} else {
								showShortToast(result.errmsg);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		isMore = false;
		pageNow = 1;
		startProgressDialog();
		getlist();
	}

	@Override
	public void onLoadMore() {
		isMore = true;
		pageNow++;
		startProgressDialog();
		getlist();
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  "); // 设置时间格式
		mXListView.setRefreshTime(formatter.format(new Date()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			myfinish();
			break;
		case R.id.right:
			startHome();
			break;
		case R.id.message_send:
			String question = con.getText().toString().trim();
			if (StringUtil.isNull(question)) {
				showShortToast(R.string.message_hitn);
				return;
			}
			startProgressDialog();
			send(question);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows a paged list of branches fetched from the getbranchl endpoint, with pull-to-refresh and
 * pull-to-load-more. getlist sends the current pageNow and pageSize. Its callback then either
 * replaces the adapter's rows or appends to them, depending on the isMore flag that onRefresh and
 * onLoadMore set before each request. The size of each reply also decides whether the footer and
 * load-more stay enabled. Tapping a row opens BranchDetailActivity with the tapped BranchListInfo
 * as the "info" extra.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.BranchAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.BranchList;
import com.lanvebex.client7adf2460128f98e0.bean.BranchListInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 分店页 */
public class TabTwoActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener {
	/**
	 * Page index starting at 1 and sent as PageNow; onRefresh resets it to 1 and onLoadMore
	 * advances it before each request.
	 */
	private int pageNow = 1;
	/**
	 * Rows requested per page; a reply with fewer rows than this is treated as the last page.
	 */
	private int pageSize = 20;

	/**
	 * True when the pending request is a load-more, so the reply is appended instead of replacing
	 * the list.
	 */
	private boolean isMore;

	private BranchAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.tab_two);
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getlist();
	}

	@Override
	protected void findViewById() {
		View left = findViewById(R.id.left);
		left.setVisibility(View.INVISIBLE);
		left.setOnClickListener(this);
		
		View home = findViewById(R.id.right);
		home.setVisibility(View.INVISIBLE);
		home.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		// The back button appears only when the caller passed a title, while the home button stays
		// hidden in both cases.
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
			left.setVisibility(View.VISIBLE);
		} else {
			title.setText(R.string.branch_title_text);
		}
		
		ImageView iv_top = (ImageView) findViewById(R.id.iv_top);
		ViewGroup.LayoutParams layoutParams = iv_top.getLayoutParams();
		// Banner height follows the inherited width at a 3.2:1 ratio; for example, width 1080
		// gives 337 once the int cast truncates 337.5.
		layoutParams.height = (int) (width / 3.2f);
		iv_top.setLayoutParams(layoutParams);
		
		mXListView = (XListView) findViewById(R.id.branch_xListView);
		// The footer starts detached; the reply handler adds it back once a full page arrives.
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new BranchAdapter(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is the list position minus one, so position 1 maps to item 0.
				BranchListInfo info = (BranchListInfo) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(), BranchDetailActivity.class).putExtra("info", info));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	private void getlist() {
		isLogin();
		
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host)
				.concat("/app_api/getbranchl.htm");
		
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("UID", getString(R.string.appUserName));
		requestDataMap.put("PageNow", pageNow + "");
		requestDataMap.put("PageSize", pageSize + "");
		requestVo.requestDataMap = requestDataMap;
		getDataFromServer(requestVo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("TabTwoActivity", "获取分店列表：\n" + json);
				stopProgressDialog();
				// Both pull indicators are stopped on every reply, including empty or unparsable
				// ones, before the body is read.
				onLoad();
				if (!StringUtil.isNull(json)) {
					// Parse errors are swallowed, leaving the list as it was.
					try {
						Gson gson = new Gson();
						BranchList branchlist = gson.fromJson(json, BranchList.class);
						if (branchlist != null && branchlist.data != null) {
							if (branchlist.err == 0) {
								int size = branchlist.data.size();
								// With pageSize 20, a reply of 12 rows removes the footer and
								// disables load-more, while a reply of 20 adds the footer back so
								// another page can be pulled.
								if (size < pageSize) {
									mXListView.removeFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(false);
								} else {
									mXListView.addFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(true);
								}
								if (isMore) {
									adapter.addData(branchlist.data);
								} else {
									adapter.updateData(branchlist.data);
								}
							} else {
								// A non-zero err shows the server's errmsg and leaves the list
								// unchanged.
								showShortToast(branchlist.errmsg);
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
		// Ends whichever indicator is running and stamps the current local time as the list's last
		// refresh time.
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mXListView.setRefreshTime(str);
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
		default:
			break;
		}
	}

}

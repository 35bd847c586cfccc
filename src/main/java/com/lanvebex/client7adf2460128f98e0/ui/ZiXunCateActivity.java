/*
 * Shows the second-level categories under one parent category and opens the article list for a
 * tapped category. The parent category id is cut from the "linkurl" extra and kept in cateid,
 * which both refresh and each row tap reuse. getCate2 fetches the whole category list in one
 * request, so load-more only ends the pull state. A tap starts ZiXunActivity with the parent id,
 * the child id, the title and the thumbnail, which sends that screen down its getCateList path.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.ZiXunCateAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.ZixunCate;
import com.lanvebex.client7adf2460128f98e0.bean.ZixunCateInfo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 资讯二级栏目Activity
 */
public class ZiXunCateActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ZiXunCateAdapter adapter;
	/**
	 * Parent category id parsed once in processLogic; stays null when no "linkurl" extra was
	 * given.
	 */
	private String cateid;

	/**
	 * Activity加载视图布局文件
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.zixun_cate);
	}

	@Override
	protected void processLogic() {
		// Without a "linkurl" extra nothing is requested and the list stays empty.
		if (getIntent().hasExtra("linkurl")) {
			startProgressDialog();
			String linkurl = getIntent().getStringExtra("linkurl");
			// Takes everything after "cateid" plus one more character, so "list.htm?cateid=12"
			// yields "12"; if "cateid" is absent, indexOf gives -1 and the cut starts at index 6.
			cateid = linkurl.substring(linkurl.indexOf("cateid") + "cateid".length() + 1);
			getCate2(cateid);
		}
	}

	@Override
	protected void findViewById() {
		View backButton = findViewById(R.id.left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
		}
		mXListView = (XListView) findViewById(R.id.xListView_cate);
		mXListView.removeFooterView(mXListView.mFooterView);// 删除底部加载更多
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		adapter = new ZiXunCateAdapter(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List position minus one gives the adapter index, so list position 1 reads
				// adapter item 0.
				ZixunCateInfo info = (ZixunCateInfo) adapter.getItem(position - 1);
				// childid is passed as a string because ZiXunActivity reads both ids with
				// getStringExtra.
				startActivity(new Intent(getApplicationContext(), ZiXunActivity.class).putExtra("cateid", cateid).putExtra("childid", "" + info.id).putExtra("title", info.title).putExtra("img", info.thumburl));
				ZiXunCateActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	/**
	 * Loads all child categories of cateid in one request with no paging parameters and replaces
	 * the adapter rows on success.
	 */
	private void getCate2(String cateid) {
		RequestVo vo = new RequestVo();
		vo.context = ZiXunCateActivity.this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/getChildList.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("cateid", cateid);
		vo.requestDataMap = map;
		getDataFromServer(vo, new BaseActivity.DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ZiXunActivity", "获取二级分类：\n" + json);
				stopProgressDialog();
				// The footer is removed on every response because this list never pages.
				mXListView.removeFooterView(mXListView.mFooterView);// 删除底部加载更多
				onLoad();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						ZixunCate result = gson.fromJson(json, ZixunCate.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								adapter.updateData(result.data);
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
		startProgressDialog();
		getCate2(cateid);
	}

	@Override
	public void onLoadMore() {
		// There is no further page to load, so the pull state is simply ended.
		onLoad();
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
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

/*
 * Keyword product search screen. The search button stores the typed key and requests page one.
 * Pull-to-refresh and pull-to-load-more on the XListView re-run the same request for page one or
 * for the next page. Each request posts the key and paging fields to the server, and one callback
 * parses the JSON into Product. That callback then replaces the adapter's rows or appends to them,
 * depending on isMore. The size of each returned page decides whether the load-more footer stays,
 * and tapping a row opens ProDetailActivity with that product's id.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.ThemeAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.Product;
import com.lanvebex.client7adf2460128f98e0.bean.ProductInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private EditText et;
	/**
	 * Last key accepted by the search button; refresh and load-more reuse it so every page belongs
	 * to the same search.
	 */
	private String key;
	/**
	 * 1-based page index sent as PageNow; set back to 1 by a new search or refresh and raised by
	 * one for each load-more.
	 */
	private int pageNow = 1;
	private int pageSize = 20;
	private ThemeAdapter adapter;
	/**
	 * Set before each request so the callback knows whether to append the page (load-more) or
	 * replace the list (search or refresh).
	 */
	private boolean isMore;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.search);
	}

	@Override
	protected void findViewById() {
		et = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.iv_return).setOnClickListener(this);
		mXListView = (XListView) findViewById(R.id.xListView_search);
		mXListView.removeFooterView(mXListView.mFooterView); // 首先移除footView
		mXListView.setPullLoadEnable(true); // 设置pullLoad可用
		mXListView.setPullRefreshEnable(true); // 设置pullRefresh可用
		mXListView.setXListViewListener(this);// 设置监听事件类达到刷新或加载时效果
		adapter = new ThemeAdapter(this);
		mXListView.setAdapter(adapter);

		/**
		 * 设置项点击事件
		 */
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is the list position minus one, so tapping list position 1
				// opens adapter item 0.
				ProductInfo info = (ProductInfo) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(), ProDetailActivity.class).putExtra("id",info.id));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

	}

	@Override
	protected void processLogic() {


	}

	private void search(String key) {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/getgoodlByKeyword.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("keyword", key);
		map.put("PageNow", "" + pageNow);
		map.put("PageSize", "" + pageSize);
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ProCateActivity", "获取产品列表：\n" + json);
				// Both the refresh and load-more indicators stop before any parsing, so the list
				// is released even when the body is empty or parsing throws.
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Product result = gson.fromJson(json, Product.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								int size = result.data.size();
								// With pageSize 20, a page of 13 rows is treated as the last one,
								// so the footer goes and load-more is disabled. A full page of 20
								// keeps load-more on, and the next pull asks for PageNow 2.
								if (size < pageSize) {
									mXListView.removeFooterView(mXListView.mFooterView); // 移除footView
									mXListView.setPullLoadEnable(false);
								} else {
									mXListView.addFooterView(mXListView.mFooterView); // 添加footView
									mXListView.setPullLoadEnable(true);
								}
								if (isMore) {
									adapter.addData(result.data);
								} else {
									adapter.updateData(result.data);
								}

							} else
								showShortToast(result.errmsg);
						} else {
							// A null result or data list only removes the footer; the adapter
							// keeps its current rows.
							mXListView.removeFooterView(mXListView.mFooterView);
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
		search(key);
	}

	@Override
	public void onLoadMore() {
		isMore = true;
		// The page number goes up before the request so search sends the next page.
		pageNow++;
		startProgressDialog();
		search(key);
	}

	/**
	 * Shows the current local time as the list's last refresh time.
	 */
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
		case R.id.iv_return:
			myfinish();
			break;
		case R.id.btn_search:
			String key = et.getText().toString();
			// Empty input only shows a toast; the stored key and paging state stay unchanged.
			if (!StringUtil.isNull(key)) {
				this.key = key;
				// 新搜索从第一页开始并替换列表
				isMore = false;
				pageNow = 1;
				search(key);
			} else {
				showShortToast(R.string.search_key_null);
			}
			break;
		default:
			break;
		}

	}

}

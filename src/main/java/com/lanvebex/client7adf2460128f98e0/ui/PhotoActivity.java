/*
 * Lists photo albums 20 at a time, with pull-to-refresh and pull-to-load-more, and opens
 * PhotoShowActivity for the album the user taps. pageNow and isMore carry state from the gesture
 * handlers to the shared response callback: refresh goes back to page 1 and replaces the list,
 * while load-more moves to the next page and appends to it. Each reply also decides whether the
 * footer and load-more stay on, depending on whether a full page came back.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.PhotoAlbumAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.Photo;
import com.lanvebex.client7adf2460128f98e0.bean.PhotoInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PhotoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private PhotoAlbumAdapter adapter;
	private int pageNow = 1;
	private int pageSize = 20;
	/**
	 * Set by onRefresh or onLoadMore before each request; the callback reads it to choose between
	 * appending and replacing.
	 */
	private boolean isMore;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.photo_list);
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
		// A "title" extra from the caller overrides the default heading.
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
		} else {
			title.setText(R.string.photo_title_text);
		}
		mXListView = (XListView) findViewById(R.id.photo_xListView);
		// The footer starts removed; the getlist callback adds it back only when a full page
		// arrives.
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new PhotoAlbumAdapter(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// List positions are shifted down by one before reading the adapter, so row 1 maps
				// to the first album. The album's id and galleryname become the "id" and "title"
				// extras that PhotoShowActivity reads.
				PhotoInfo info = (PhotoInfo) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(), PhotoShowActivity.class).putExtra("id", info.id).putExtra("title", info.galleryname));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	private void getlist() {
		isLogin();

		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/getalbuml.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		// The UID sent is the app user name string resource, not USERID; PageNow is 1-based.
		map.put("UID", getString(R.string.appUserName));
		map.put("PageNow", pageNow + "");
		map.put("PageSize", pageSize + "");
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ProCateActivity", "获取相册列表：\n" + json);
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Photo result = gson.fromJson(json, Photo.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								int size = result.data.size();
								// With pageSize 20, a reply of 20 albums keeps the footer and
								// load-more on; a reply of 7 removes the footer and turns
								// load-more off, marking the end of the list.
								if (size < pageSize) {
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
		// Going back to page 1 with isMore false makes the next reply replace everything already
		// shown.
		isMore = false;
		pageNow = 1;
		startProgressDialog();
		getlist();
	}

	@Override
	public void onLoadMore() {
		isMore = true;
		// The page number is advanced before the request, so after a refresh the first load-more
		// asks for page 2 and appends it.
		pageNow++;
		startProgressDialog();
		getlist();
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		// Ends whichever gesture started the request and stamps the current time in the list
		// header.
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  "); // 设置时间格式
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

/*
 * Shows a paged news list with a header image, loading rows from one of three server endpoints
 * chosen by the starting intent's extras. processLogic picks the source. A "linkurl" extra goes
 * straight to getlist, and a "cateid" plus "childid" pair goes to getCateList. Otherwise getcate
 * first fetches the categories and stores the first one's id for getlist to request. onRefresh and
 * onLoadMore share the pageNow and isMore fields with the request callbacks, which replace or
 * append adapter rows and toggle the load-more footer by comparing the row count with pageSize;
 * tapping a row opens ZiXunDetailActivity with that row's id and title.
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
import com.lanvebex.client7adf2460128f98e0.adapter.ZiXunAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Zixun;
import com.lanvebex.client7adf2460128f98e0.bean.ZixunCate;
import com.lanvebex.client7adf2460128f98e0.bean.ZixunInfo;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 资讯列表Activity
 * 
 */
public class ZiXunActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ZiXunAdapter adapter;
	private ImageView img;
	/**
	 * 1-based page number sent as PageNow; onRefresh resets it to 1 and onLoadMore raises it by
	 * one.
	 */
	private int pageNow = 1;
	private int pageSize = 20;
	/**
	 * When true, the next successful response is appended to the adapter instead of replacing its
	 * rows; only onRefresh and onLoadMore set it.
	 */
	private boolean isMore;
	/**
	 * Category id taken from the first entry returned by getcate and sent as "bolgid" by getlist's
	 * default branch.
	 */
	int id;

	/**
	 * Activity加载视图布局文件
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.zixun_list);
	}

	@Override
	protected void processLogic() {
		// Each request callback stops this dialog; getcate starts it again before chaining into
		// getlist.
		startProgressDialog();
		if (getIntent().hasExtra("img")) {
			String imgurl = getIntent().getStringExtra("img");
			// An image URL ending in "/" gets the bundled image, like a missing or empty one; the
			// empty check must come first because substring(length - 1) throws on an empty string.
			if (imgurl == null || "".equals(imgurl) || "/".equals(imgurl.substring(imgurl.length() - 1))){
				img.setImageResource(R.drawable.zixun_img);
			} else {
				ImageLoader.getInstance().displayImage(imgurl, img, DisplayOptions.getOptions());
			}
		} else {
			img.setImageResource(R.drawable.zixun_img);
		}
		// The request mode follows the same extra precedence as getlist: "linkurl" first, then the
		// "cateid"/"childid" pair, then the category lookup.
		if (getIntent().hasExtra("linkurl")) {
			getIntent().getStringExtra("linkurl");
			getlist();
		}else if (getIntent().hasExtra("cateid") && getIntent().hasExtra("childid")) {
			getCateList(getIntent().getStringExtra("cateid"), getIntent().getStringExtra("childid"));
		} else {
			getcate();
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
		TextView tt = (TextView) findViewById(R.id.zixun_list_text);
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
			tt.setText(getIntent().getStringExtra("title"));
		} else {
			title.setText(R.string.zixun_title_text);
			tt.setText(R.string.zixun_title_text);
		}
		img = (ImageView) findViewById(R.id.zixun_img);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		// The image height follows the width at a fixed ratio: a BaseActivity.width of 1080 gives
		// 1080 / 2.8828828 ≈ 374.6, cast down to 374.
		params.height = (int) (BaseActivity.width / 2.8828828f);
		img.setLayoutParams(params);
		mXListView = (XListView) findViewById(R.id.zixun_xListView);
		// The footer starts removed; the request callbacks add it back only when a full page
		// arrives.
		mXListView.removeFooterView(mXListView.mFooterView);// 删除底部加载更多
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		adapter = new ZiXunAdapter(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One is subtracted from the list position before reading the adapter, so list
				// position 1 reads adapter item 0.
				ZixunInfo info = (ZixunInfo) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(), ZiXunDetailActivity.class).putExtra("id", info.id).putExtra("title", info.title));
				ZiXunActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	/**
	 * Fetches the category list as a fixed first page of 20 and uses only the first category's id;
	 * an empty list makes no getlist call, and an error code shows errmsg instead.
	 */
	private void getcate() {
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = ZiXunActivity.this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/getbolgc.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("PageNow", "1");
		map.put("PageSize", "20");
		vo.requestDataMap = map;
		getDataFromServer(vo, new BaseActivity.DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ZiXunActivity", "获取资讯栏目列表：\n" + json);
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						ZixunCate result = gson.fromJson(json, ZixunCate.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								int size = result.data.size();
								if (size > 0) {
									// The id must be stored before getlist runs, since its default
									// branch sends it as "bolgid".
									id = result.data.get(0).id;
									startProgressDialog();
									getlist();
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

	/**
	 * Requests one page of a child category's items using the current pageNow and pageSize, so
	 * refresh and load-more paging reach this endpoint through getlist as well.
	 */
	private void getCateList(String cateid, String childid) {
		RequestVo vo = new RequestVo();
		vo.context = ZiXunActivity.this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/getChildBlog.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("cateid", cateid);
		map.put("childid", childid);
		map.put("PageNow", "" + pageNow);
		map.put("PageSize", "" + pageSize);
		vo.requestDataMap = map;
		getDataFromServer(vo, new BaseActivity.DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				// onLoad runs before the body is checked, so the refresh and load-more indicators
				// stop even for an empty or failed response.
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Zixun result = gson.fromJson(json, Zixun.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								int size = result.data.size();
								// A short page marks the end of the data. With pageSize 20, a page
								// of 13 rows removes the footer and disables pull-to-load, while
								// exactly 20 rows keep it enabled.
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

	/**
	 * Builds the request for the current page from the intent extras; with a "cateid"/"childid"
	 * pair it hands off to getCateList and returns without sending its own request.
	 */
	private void getlist() {
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = ZiXunActivity.this;
		if (getIntent().hasExtra("linkurl")) {
			String linkurl = getIntent().getStringExtra("linkurl");
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.app_host));
			sb.append("/app_api/");
			sb.append(linkurl);
			// The paging parameters are appended with "&", so they only form query parameters when
			// linkurl already contains a "?"; this path sets no request map.
			sb.append("&PageNow=");
			sb.append(pageNow);
			sb.append("&PageSize=");
			sb.append(pageSize);
			vo.requestUrl = sb.toString();
		} else if (getIntent().hasExtra("cateid") && getIntent().hasExtra("childid")) {
			getCateList(getIntent().getStringExtra("cateid"), getIntent().getStringExtra("childid"));
			return;
		} else {
			vo.requestUrl = getString(R.string.app_host).concat("/app_api/getbolgl.htm");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			map.put("bolgid", "" + id);
			map.put("PageNow", "" + pageNow);
			map.put("PageSize", "" + pageSize);
			vo.requestDataMap = map;
		}
		getDataFromServer(vo, new BaseActivity.DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ZiXunActivity", "获取资讯列表：\n" + json);
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Zixun result = gson.fromJson(json, Zixun.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								int size = result.data.size();
								if (size < pageSize) {
									mXListView.removeFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(false);
								} else {
									mXListView.addFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(true);
								}
								// isMore decides append versus replace, so after onRefresh the
								// adapter's old rows are discarded.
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
		// Refresh goes back to page 1, and the callback replaces the rows.
		isMore = false;
		pageNow = 1;
		startProgressDialog();
		getlist();
	}

	@Override
	public void onLoadMore() {
		isMore = true;
		// pageNow is raised before the request so getlist asks for the next page; the callback
		// then appends.
		pageNow++;
		startProgressDialog();
		getlist();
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

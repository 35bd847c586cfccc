/*
 * Lists the products of one subcategory as a page of ProListActivity's pager, taking the
 * subcategory id from the "id" argument. onCreateView reads the id, sets up the XListView and
 * ThemeAdapter, and starts the first request. Each request is posted to getgoodlistbychild.htm by
 * an AsyncTask. Its onPostExecute, on the UI thread, resets the list indicators, shows or hides
 * the footer and either appends or replaces rows. The progress dialog belongs to the hosting
 * BaseActivity, which is shown before each request and dismissed when the response arrives.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

import org.lanvebex.https.JsonGetFromHttp;

@SuppressLint("NewApi")
public class ProListFragment extends Fragment implements XListView.IXListViewListener {
	private View mview;
	/**
	 * Page index sent as PageNow, counting from 1. Refresh resets it and load-more increments it.
	 */
	private int pageNow = 1;
	/**
	 * Rows per page. A shorter response is taken as the last page.
	 */
	private int pageSize = 20;
	private Bundle bundle;
	private ThemeAdapter adapter;
	private int id;
	/**
	 * True while a load-more request is pending, so its rows are appended.
	 */
	private boolean isMore;

	public XListView mXListView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.pro_fragmentlist, null);
		bundle = getArguments();
		// Defaults to -1 when the argument is absent.
		id = bundle.getInt("id", -1);
		init();
		((BaseActivity) getActivity()).startProgressDialog();
		getlist();
		return mview;
	}

	protected void init() {
		mXListView = (XListView) mview.findViewById(R.id.pro_list_xListView);
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		adapter = new ThemeAdapter(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before indexing the adapter, so the
				// first data row is item 0.
				ProductInfo info = (ProductInfo) adapter.getItem(position
						- 1);
				startActivity(new Intent(getActivity(),
						ProDetailActivity.class).putExtra("id", info.id));
				getActivity().overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	private void getlist() {
		((BaseActivity) getActivity()).isLogin();
		RequestVo vo = new RequestVo();
		vo.context = getActivity();
		// With id -1, the request object carries only the context, with no URL or parameters.
		if (id != -1) {
			vo.requestUrl = getString(R.string.app_host).concat(
					"/app_api/getgoodlistbychild.htm");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			map.put("child", id + "");
			map.put("PageNow", pageNow + "");
			map.put("PageSize", pageSize + "");
			vo.requestDataMap = map;
		}
		// The network call runs in Async's background thread instead of on the UI thread.
		new Async().execute(vo);
	}

	@Override
	public void onRefresh() {
		isMore = false;
		pageNow = 1;
		((BaseActivity) getActivity()).startProgressDialog();
		getlist();
	}

	@Override
	public void onLoadMore() {
		isMore = true;
		pageNow++;
		((BaseActivity) getActivity()).startProgressDialog();
		getlist();
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mXListView.setRefreshTime(str);
	}

	/**
	 * doInBackground performs the blocking post and returns the raw JSON text, which onPostExecute
	 * parses on the UI thread.
	 */
	class Async extends AsyncTask<RequestVo, Integer, String> {

		@Override
		protected String doInBackground(RequestVo... params) {
			return (String) JsonGetFromHttp.postLoadJson(params[0]);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			LogUtil.d("ProListFragment", "获取二级分类下的产品列表：\n" + json);
			// If the fragment has left its activity by the time the response arrives, all UI work
			// is skipped, including stopping the dialog.
			if (getActivity() == null)// 已离开界面
				return;
			onLoad();
			((BaseActivity) getActivity()).stopProgressDialog();
			if (!StringUtil.isNull(json)) {
				try {
					Gson gson = new Gson();
					Product result = gson.fromJson(json,
							Product.class);
					if (result != null && result.data != null) {
						if (result.err == 0) {
							int size = result.data.size();
							// For example, with pageSize 20, a response of 5 rows hides the footer
							// and disables load-more, while 20 rows show the footer and enable it.
							if (size < pageSize) {
								mXListView.removeFooterView(mXListView.mFooterView);
								mXListView.setPullLoadEnable(false);
							} else {
								mXListView.addFooterView(mXListView.mFooterView);
								mXListView.setPullLoadEnable(true);
							}
							// Appends for load-more; on the first load or a refresh, replaces the
							// rows.
							if (isMore) {
								adapter.addData(result.data);
							} else {
								adapter.updateData(result.data);
							}
						} else {
							((BaseActivity) getActivity()).showShortToast(result.errmsg);
						}
					} else {
						// A response without data removes the footer and leaves the list contents
						// untouched.
						mXListView.removeFooterView(mXListView.mFooterView);
					}
				} catch (Exception e) {

				}
			}

		}

	}

}

/*
 * Shows the products of the category passed in the launching intent's "id" extra. At start it asks
 * the server for that category's subcategories. If any come back, it builds one radio button per
 * subcategory in a horizontal strip, plus a ViewPager of ProListFragment pages, and keeps tab and
 * page selection in step. Otherwise, or when id is -1, it shows one pull-to-refresh XListView
 * fetched page by page, either by category id or by a "linkurl" extra. Refresh reloads page 1 and
 * replaces the list, while load-more requests the next page and appends it.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.ThemeAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.ProCateTwo;
import com.lanvebex.client7adf2460128f98e0.bean.ProCateTwoInfo;
import com.lanvebex.client7adf2460128f98e0.bean.Product;
import com.lanvebex.client7adf2460128f98e0.bean.ProductInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * Page index sent as PageNow, counting from 1. onRefresh resets it to 1 and onLoadMore
	 * increments it.
	 */
	private int pageNow = 1;
	/**
	 * Rows requested per page. A response with fewer rows than this is treated as the last page
	 * and turns load-more off.
	 */
	private int pageSize = 20;
	/**
	 * Subcategories returned by getCateTwo, in server order. That order sets each tab's id, its
	 * tag and its pager position. The callback may set it to null when the response holds no data.
	 */
	private List<ProCateTwoInfo> cates;
	private HorizontalScrollView scrollView;
	private RadioGroup group;
	private RadioButton btn;
	private LayoutInflater inflater;
	/**
	 * Pixel width given to each tab button, derived in changeLayout from the inherited width
	 * value.
	 */
	private int w;
	private ViewPager viewPager;
	private MyAdapter pageAdapter;
	private int id;
	/**
	 * Last selected pager position, compared with the new one to decide which way to scroll the
	 * tab strip.
	 */
	private int beforePage = 0;
	private ThemeAdapter adapter;
	/**
	 * True for a load-more request, so the response is appended to the adapter instead of
	 * replacing its contents.
	 */
	private boolean isMore;
	private FragmentManager manager;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.pro_list);
		// -1 means no category was passed; getCateTwo and getlist both branch on it.
		id = getIntent().getIntExtra("id", -1);
		inflater = LayoutInflater.from(this);
		manager = this.getSupportFragmentManager();
		scrollView = (HorizontalScrollView) findViewById(R.id.h_scrollview);
		cates = new ArrayList<ProCateTwoInfo>();
	}

	@Override
	protected void processLogic() {
		// The progress dialog is dismissed when a product list response arrives, either in
		// getlist's callback or in a ProListFragment.
		startProgressDialog();
		getCateTwo();
	}

	@Override
	protected void findViewById() {
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(getIntent().getStringExtra("title"));

		group = (RadioGroup) findViewById(R.id.group);
		viewPager = (ViewPager) findViewById(R.id.pro_viewpager);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is the tab's index, because changeLayout sets each button's id to
				// i, so it maps straight to a pager page.
				viewPager.setCurrentItem(checkedId);
			}
		});
		mXListView = (XListView) findViewById(R.id.pro_list_xListView);
		// The footer starts removed, and getlist adds it back only after a full page arrives.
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
				ProductInfo info = (ProductInfo) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(),
						ProDetailActivity.class).putExtra("id", info.id));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
	}

	/**
	 * Requests up to 50 subcategories of id, from page 1 only, then picks the layout from the
	 * result. With id -1 it skips the network and goes straight to the flat list.
	 */
	private void getCateTwo() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		if (id != -1) {
			vo.requestUrl = getString(R.string.app_host).concat(
					"/app_api/getgoodchild.htm");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			map.put("parentsid", id + "");
			map.put("PageNow", "1");
			map.put("PageSize", "50");
			vo.requestDataMap = map;
			getDataFromServer(vo, new DataCallback<String>() {
				@Override
				public void processData(String json, boolean success) {
					Gson gson = new Gson();
					ProCateTwo two = gson.fromJson(json, ProCateTwo.class);
					// A null response or a null data field leaves cates null. The check below then
					// takes the flat-list branch, so changeLayout(true) only runs with at least
					// one subcategory.
					cates = two != null ? two.data : null;
					if (cates == null || cates.size() == 0) {
						changeLayout(false);
					} else {
						changeLayout(true);
					}
				}
			});
		} else {
			changeLayout(false);
		}
	}

	@SuppressLint("InflateParams")
	private void changeLayout(boolean b) {
		if (b) {
			mXListView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			// Up to three tabs share the full width; for example, 2 subcategories get width/2
			// each. With more than three, each tab is width/3 and the strip scrolls horizontally.
			// size is at least 1 here, because the caller checks it.
			int size = cates.size();
			if (size <= 3) {
				w = width / size;
			} else {
				w = width / 3;
			}
			for (int i = 0; i < cates.size(); i++) {
				btn = (RadioButton) inflater
						.inflate(R.layout.radio_button, null);
				btn.setWidth(w);
				btn.setText(cates.get(i).childrenname);
				// The index goes into both tag and id: the id serves the group's checked listener,
				// and the tag serves findViewWithTag in onPageSelected.
				btn.setTag(i);
				btn.setId(i);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				btn.setLayoutParams(params);
				group.addView(btn);
			}
			((RadioButton) group.getChildAt(0)).setChecked(true);
			// Each page is a ProListFragment built by MyAdapter from the matching cates entry.
			pageAdapter = new MyAdapter(manager);
			viewPager.setAdapter(pageAdapter);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					RadioButton btn = (RadioButton) group
							.findViewWithTag(position);
					// Moving forward to position 2 or later jumps the strip to its right end, and
					// moving back jumps it to its left end. For example, 0 to 1 does not scroll, 1
					// to 2 scrolls right, and 3 to 2 scrolls left.
					if (position > beforePage && position > 1) {
						scrollView.fullScroll(View.FOCUS_RIGHT);
					}
					if (position < beforePage) {
						scrollView.fullScroll(View.FOCUS_LEFT);
					}
					// Checking the tab fires the group listener, which calls setCurrentItem with
					// this same position.
					btn.setChecked(true);
					beforePage = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			mXListView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			// The flat list loads its first page here, using pageNow as it stands.
			getlist();
		}
	}

	/**
	 * With a category id, posts category, PageNow and PageSize to getgoodl.htm. With no id, joins
	 * the "linkurl" extra after the /app_api/ path and appends the paging values with '&'. With
	 * neither, it returns without any request.
	 */
	private void getlist() {
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = this;
		if (id != -1) {
			vo.requestUrl = getString(R.string.app_host).concat(
					"/app_api/getgoodl.htm");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			map.put("category", id + "");
			map.put("PageNow", pageNow + "");
			map.put("PageSize", pageSize + "");
			vo.requestDataMap = map;
		} else {
			if (getIntent().hasExtra("linkurl")) {
				String str = getIntent().getStringExtra("linkurl");
				StringBuffer sb = new StringBuffer();
				sb.append(getString(R.string.app_host));
				sb.append("/app_api/");
				sb.append(str);
				sb.append("&PageNow=");
				sb.append(pageNow);
				sb.append("&PageSize=");
				sb.append(pageSize);
				vo.requestUrl = sb.toString();
			} else {
				return;
			}
		}
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ProCateActivity", "获取产品列表：\n" + json);

				// Pull indicators are reset and the dialog stopped before parsing, so both happen
				// even for an empty or unparsable response.
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Product result = gson.fromJson(json,
								Product.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								int size = result.data.size();
								// With pageSize 20, a response of 12 rows removes the footer and
								// disables load-more. A response of 20 rows adds the footer and
								// keeps load-more on.
								if (size < pageSize) {
									mXListView
											.removeFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(false);
								} else {
									mXListView
											.addFooterView(mXListView.mFooterView);
									mXListView.setPullLoadEnable(true);
								}
								// isMore, set by onLoadMore or onRefresh, chooses between
								// appending and replacing.
								if (isMore) {
									adapter.addData(result.data);
								} else {
									adapter.updateData(result.data);
								}
							} else {
								// A non-zero err leaves the list as it was and shows the server's
								// message.
								showShortToast(result.errmsg);
							}
						} else {
							// A response without data removes the footer but leaves the load-more
							// setting as it was.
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
		// Returns to page 1 and marks the response to replace the current rows.
		isMore = false;
		pageNow = 1;
		startProgressDialog();
		getlist();
	}

	@Override
	public void onLoadMore() {
		// Advances to the next page and marks the response to be appended.
		isMore = true;
		pageNow++;
		startProgressDialog();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			startActivity(new Intent(getApplicationContext(),
					SearchActivity.class));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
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

	/**
	 * Creates one ProListFragment per subcategory and passes that subcategory's id as the "id"
	 * argument.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new ProListFragment();
			Bundle bundle = new Bundle();
			// With no subcategories, the single page gets id -1.
			if (cates.size() == 0) {
				bundle.putInt("id", -1);
			} else if (cates.size() > 0) {
				int id = cates.get(position).id;
				bundle.putInt("id", id);
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// A null or empty cates still yields one page, so the pager is never empty.
			return cates == null || cates.size() == 0 ? 1 : cates.size();
		}
	}
}

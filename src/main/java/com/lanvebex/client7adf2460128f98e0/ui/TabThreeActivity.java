/*
 * Shows the theme tab: it loads a theme list, shows up to six theme titles as buttons in two rows,
 * then loads the products of the first theme into a pull-to-refresh list. processLogic starts
 * getThemeList. That callback stores themes, lays out the buttons, sets id to the first theme's id
 * and calls getlist, whose callback fills the adapter. A pull-to-refresh repeats the whole chain.
 * Tapping a theme button opens ThemeListActivity with that theme's id and title, and tapping a
 * product opens ProDetailActivity with the product id.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.ThemeAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.Product;
import com.lanvebex.client7adf2460128f98e0.bean.ProductInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Theme;
import com.lanvebex.client7adf2460128f98e0.bean.ThemeInfo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TabThreeActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{
	private ThemeAdapter adapter;
	/**
	 * Chooses append or replace in getlist's callback; in the code here it is only ever set to
	 * false and onLoadMore is empty, so results always replace the list.
	 */
	private boolean isMore;
	private TextView theme1, theme2, theme3, theme4, theme5, theme6, theme_more;
	private View ll1,ll2;
	/**
	 * Theme list from the last successful response; onClick uses its size to decide whether a
	 * tapped button maps to a theme.
	 */
	private List<ThemeInfo> themes;
	/**
	 * Theme id whose products getlist requests; it is set to the first theme's id just before each
	 * getlist call.
	 */
	private int id;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.tab_three);
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getThemeList();
	}

	@Override
	protected void findViewById() {
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.tab_three_text);
		mXListView = (XListView) findViewById(R.id.theme_xListView);
		// The footer is removed and pull-load disabled, so only pull-to-refresh triggers a reload,
		// which matches the empty onLoadMore.
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		adapter = new ThemeAdapter(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position includes the list header
				ProductInfo info = (ProductInfo) adapter.getItem(position-1);
				// The cast assumes every adapter item is a ProductInfo; only its id goes to the
				// detail screen.
				startActivity(new Intent(getApplicationContext(), ProDetailActivity.class).putExtra("id", info.id));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
		
		// ll1 is the row holding theme1–theme3 and ll2 the row holding theme4–theme6, as the
		// visibility switch below shows ll2 only from four themes up.
		ll1 = findViewById(R.id.theme_1);
		ll2 = findViewById(R.id.theme_2);
		
		theme1 = (TextView) findViewById(R.id.tab_three_1);
		theme2 = (TextView) findViewById(R.id.tab_three_2);
		theme3 = (TextView) findViewById(R.id.tab_three_3);
		theme4 = (TextView) findViewById(R.id.tab_three_4);
		theme5 = (TextView) findViewById(R.id.tab_three_5);
		theme6 = (TextView) findViewById(R.id.tab_three_6);
		theme_more = (TextView) findViewById(R.id.tab_three_more);
		
		theme1.setOnClickListener(this);
		theme2.setOnClickListener(this);
		theme3.setOnClickListener(this);
		theme4.setOnClickListener(this);
		theme5.setOnClickListener(this);
		theme6.setOnClickListener(this);
		theme_more.setOnClickListener(this);
	}
	
	private void getThemeList() {
		isLogin();
		{
			RequestVo vo = new RequestVo();
			vo.context = this;
			vo.requestUrl = getString(R.string.app_host).concat(
					"/app_api/getgoodp.htm");
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			vo.requestDataMap = map;
			
			getDataFromServer(vo, new DataCallback<String>() {
				
				@Override
				public void processData(String json, boolean success) {
					LogUtil.d(TabThreeActivity.class.getSimpleName(), "获取专题列表：\n" + json);
					// Refresh animation and dialog stop before parsing so they end even on an
					// empty or failed response.
					onLoad();
					stopProgressDialog();
					if (StringUtil.isNull(json))
						return;
					try {
						Gson gson = new Gson();
						Theme result = gson.fromJson(json, Theme.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								int length = result.data.size();
								themes = result.data;
								// The second row and the more button are hidden first and only
								// re-shown by the branch below; ll1 and theme1–theme3 are not
								// reset here, so with zero themes they keep their earlier state.
								ll2.setVisibility(View.GONE);
								theme_more.setVisibility(View.GONE);
								if(length==0){
									stopProgressDialog();
								}else if(length>0 && length<=6){
									switch (length) {
									case 1:
										ll1.setVisibility(View.VISIBLE);
										theme1.setVisibility(View.VISIBLE);
										theme2.setVisibility(View.GONE);
										theme3.setVisibility(View.GONE);
										break;
									case 2:
										ll1.setVisibility(View.VISIBLE);
										theme1.setVisibility(View.VISIBLE);
										theme2.setVisibility(View.VISIBLE);
										theme3.setVisibility(View.GONE);
										break;
									case 3:
										ll1.setVisibility(View.VISIBLE);
										theme1.setVisibility(View.VISIBLE);
										theme2.setVisibility(View.VISIBLE);
										theme3.setVisibility(View.VISIBLE);
										break;
									case 4:
										ll1.setVisibility(View.VISIBLE);
										ll2.setVisibility(View.VISIBLE);
										theme1.setVisibility(View.VISIBLE);
										theme2.setVisibility(View.VISIBLE);
										theme3.setVisibility(View.VISIBLE);
										theme4.setVisibility(View.VISIBLE);
										theme5.setVisibility(View.GONE);
										theme6.setVisibility(View.GONE);
										break;
									case 5:
										ll1.setVisibility(View.VISIBLE);
										ll2.setVisibility(View.VISIBLE);
										theme1.setVisibility(View.VISIBLE);
										theme2.setVisibility(View.VISIBLE);
										theme3.setVisibility(View.VISIBLE);
										theme4.setVisibility(View.VISIBLE);
										theme5.setVisibility(View.VISIBLE);
										theme6.setVisibility(View.GONE);
										break;
									case 6:
										ll1.setVisibility(View.VISIBLE);
										ll2.setVisibility(View.VISIBLE);
										theme1.setVisibility(View.VISIBLE);
										theme2.setVisibility(View.VISIBLE);
										theme3.setVisibility(View.VISIBLE);
										theme4.setVisibility(View.VISIBLE);
										theme5.setVisibility(View.VISIBLE);
										theme6.setVisibility(View.VISIBLE);
										break;

									default:
										break;
									}
								}else{
									// With more than six themes, five buttons show and the more
									// button takes the sixth slot; e.g. 8 themes shows
									// theme1–theme5 plus more.
									ll1.setVisibility(View.VISIBLE);
									ll2.setVisibility(View.VISIBLE);
									theme1.setVisibility(View.VISIBLE);
									theme2.setVisibility(View.VISIBLE);
									theme3.setVisibility(View.VISIBLE);
									theme4.setVisibility(View.VISIBLE);
									theme5.setVisibility(View.VISIBLE);
									theme6.setVisibility(View.GONE);
									theme_more.setVisibility(View.VISIBLE);
								}
								// Titles are written for the first six themes only; later indices
								// hit the default case, and theme6 gets a title even when it is
								// hidden.
								for (int i = 0; i < length; i++) {
									ThemeInfo info = result.data.get(i);
									switch (i) {
									case 0:
										theme1.setText(info.title);
										break;
									case 1:
										theme2.setText(info.title);
										break;
									case 2:
										theme3.setText(info.title);
										break;
									case 3:
										theme4.setText(info.title);
										break;
									case 4:
										theme5.setText(info.title);
										break;
									case 5:
										theme6.setText(info.title);
										break;
									default:
										break;
									}
								}
								
								if(length>0){
									id = result.data.get(0).id;
									// The dialog is restarted because the line above it in this
									// callback already stopped it, and getlist's callback stops it
									// again.
									startProgressDialog();
									getlist();
								}
								
							} else {
								// On a non-zero err the server's message is shown and no products
								// are loaded.
								showShortToast(result.errmsg);
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
	
	private void getlist(){
		isLogin();
		{
			RequestVo vo = new RequestVo();
			vo.context = this;
			vo.requestUrl = getString(R.string.app_host).concat(
					"/app_api/getgoodt.htm");
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			// The productID parameter carries the selected theme's id.
			map.put("productID", id + "");
			vo.requestDataMap = map;
			
			getDataFromServer(vo, new DataCallback<String>() {
				
				@Override
				public void processData(String json, boolean success) {
					LogUtil.d(TabThreeActivity.class.getSimpleName(), "获取专题列表：\n" + json);
					stopProgressDialog();
					onLoad();
					if (StringUtil.isNull(json))
						return;
					try {
						Gson gson = new Gson();
						Product result = gson.fromJson(json, Product.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								// isMore appends to the current list; otherwise updateData
								// replaces it.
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
			});
		}
	}

	@Override
	public void onRefresh() {
		// Refresh reloads the theme list, whose callback then reloads the first theme's products.
		isMore = false;
		startProgressDialog();
		getThemeList();
	}

	@Override
	public void onLoadMore() {
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  "); 
		Date curDate = new Date(System.currentTimeMillis());
		String refreshTime = formatter.format(curDate);
		mXListView.setRefreshTime(refreshTime);
	}

	@Override
	public void onClick(View v) {
		// index stays -1 when the tapped button has no theme behind it; e.g. tapping theme5 with 4
		// themes (length 4 is not > 4) opens nothing, and theme_more has no case so it never opens
		// a theme here.
		int index = -1;
		int length = themes.size();
		switch (v.getId()) {
		case R.id.tab_three_1:
			if(length > 0){
				index = 0;
			}
			break;
		case R.id.tab_three_2:
			if(length > 1){
				index = 1;
			}
			break;
		case R.id.tab_three_3:
			if(length > 2){
				index = 2;
			}
			break;
		case R.id.tab_three_4:
			if(length > 3){
				index = 3;
			}
			break;
		case R.id.tab_three_5:
			if(length > 4){
				index = 4;
			}
			break;
		case R.id.tab_three_6:
			if(length > 5){
				index = 5;
			}
			break;

		default:
			break;
		}
		
		if(index != -1){
			ThemeInfo info = themes.get(index);
			// The theme's id and title go to ThemeListActivity as the "id" and "title" extras.
			startActivity(new Intent(getApplicationContext(), ThemeListActivity.class).putExtra("id", info.id).putExtra("title", info.title));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}
}

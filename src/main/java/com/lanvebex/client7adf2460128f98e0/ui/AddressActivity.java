/*
 * Lists the logged-in user's delivery addresses in a pull-to-refresh XListView. The list loads
 * once in processLogic, again on each pull, and on resume when the static isrefresh flag has been
 * raised by AddAddrActivity. Tapping a row opens EditAddrActivity with that row's AddressInfo, and
 * the add button opens AddAddrActivity. When the activity was started with the boolean extra "b"
 * set to true, seleAddr hands a chosen address string back with result code 100 and closes;
 * otherwise seleAddr does nothing.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.AddressAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.Address;
import com.lanvebex.client7adf2460128f98e0.bean.AddressInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 收货地址
 * 
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private AddressAdapter adapter;
	/**
	 * Static, so it is shared across instances. AddAddrActivity sets it after a successful create,
	 * and it is cleared here once the reload has been started, so each set triggers one reload.
	 */
	public static boolean isrefresh = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (isrefresh) {
			startProgressDialog();
			getdata();
			isrefresh = false;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.address);
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getdata();
	}

	@Override
	protected void findViewById() {
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text))
				.setText(R.string.addr_title_text);
		mXListView = (XListView) findViewById(R.id.addr_xListView);
		// Only pull-to-refresh is used, so the footer and load-more are turned off, matching the
		// empty onLoadMore.
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new AddressAdapter(this, this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Position counts the list's header row, so one is subtracted: tapping the first
				// address gives position 1 and adapter index 0.
				AddressInfo info = (AddressInfo) adapter.getItem(position - 1);

				// The whole AddressInfo goes in the intent, which requires it to be Serializable
				// or Parcelable for putExtra to accept it.
				startActivity(new Intent(AddressActivity.this,
						EditAddrActivity.class).putExtra("info", info));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);

			}
		});

		findViewById(R.id.addr_add).setOnClickListener(this);
	}

	public void seleAddr(String ad) {
		// A caller that wants a selection must pass "b" as true. Without it the call is ignored
		// and the screen stays open.
		if (getIntent().getBooleanExtra("b", false)) {
			Intent data = new Intent();
			data.putExtra("addr", ad);
			setResult(100, data);
			finish();

		}
	}

	private void getdata() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat(
				"/app_api/addressl.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accuntId", USERID + "");
		requestVo.requestDataMap = map;
		this.getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("AddressActivity", "获取收货地址列表：\n" + json);
				// Refresh UI is reset and the dialog closed before parsing, so a pull never stays
				// stuck even when the reply is empty or invalid.
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Address address = gson.fromJson(json,
								Address.class);
						// When data is null, the old list stays and no toast is shown, even if err
						// is non-zero.
						if (address != null && address.data != null) {
							if (address.err == 0) {
								adapter.updateData(address.data);
							} else {
								showShortToast(address.errmsg);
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
		getdata();
	}

	@Override
	public void onLoadMore() {

	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		// Formats the current time with year, month and day markers plus time of day, for the
		// refresh header's "last updated" label.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日    HH:mm:ss  ");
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

		case R.id.addr_add:
			// No result is awaited here; the list is refreshed through isrefresh when this screen
			// resumes.
			startActivity(new Intent(this, AddAddrActivity.class));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;

		default:
			break;
		}

	}
}

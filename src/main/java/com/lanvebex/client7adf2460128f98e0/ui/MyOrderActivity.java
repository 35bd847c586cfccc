/*
 * Shows the signed-in user's orders and starts payment for an order when a broadcast asks for it.
 * The list is fetched from the server on first load, on pull-to-refresh, and on return after a
 * successful WeChat payment, and each response is parsed with Gson and handed to the adapter. Two
 * receivers, registered in loadViewLayout and unregistered in onDestroy, link the screen to
 * payment: one picks a payment channel from the order's payway, the other records a successful
 * WeChat result in an application-wide flag that onResume reads and clears.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.MyOrderAdapter;
import com.lanvebex.client7adf2460128f98e0.application.MyApplication;
import com.lanvebex.client7adf2460128f98e0.bean.MyOder1;
import com.lanvebex.client7adf2460128f98e0.bean.MyOrder;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.malipy.ExternalPartner;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.lanvebex.client7adf2460128f98e0.wxapi.pay.WeiPay;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private MyOrderAdapter adapter;

	@Override
	protected void onResume() {
		// The isPayed flag is set by wechatReceiver; reloading and then clearing it means one
		// successful payment causes exactly one reload when the screen comes back to the
		// foreground.
		super.onResume();
		if (MyApplication.getInstance().isPayed) {
			startProgressDialog();
			getlist();
			MyApplication.getInstance().isPayed = false;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_order);

		IntentFilter fileter = new IntentFilter("lanvebex.pay");
		// Broadcasts are delivered only from senders holding the package-specific
		// ".permission.PAY" permission; the null handler makes onReceive run on the main thread,
		// so it may touch the UI.
		registerReceiver(receiver, fileter, getPackageName() + ".permission.PAY", null);

		IntentFilter filter = new IntentFilter("com.weixin_pay");
		registerReceiver(wechatReceiver, filter, getPackageName() + ".permission.PAY", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with both registrations in loadViewLayout.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		if (wechatReceiver != null) {
			unregisterReceiver(wechatReceiver);
		}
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
		title.setText(getString(R.string.my_text_order));

		mXListView = (XListView) findViewById(R.id.my_order_xListView);
		// The footer is removed and pull-to-load is disabled because orders come back in one
		// request with no paging; only pull-to-refresh is offered.
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new MyOrderAdapter(this);
		mXListView.setAdapter(adapter);
		// Tapping an order does nothing.
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
	}

	private void getlist() {
		// Sends the current USERID under the key "accuntId" to myorder.htm.
		isLogin();

		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/myorder.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accuntId", USERID + "");
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ProCateActivity", "获取我的订单：\n" + json);
				// The refresh animation and progress dialog end before parsing, so the UI resets
				// even when the reply is empty or cannot be parsed.
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						MyOrder result = gson.fromJson(json, MyOrder.class);
						// Orders reach the adapter only when data is present and err is 0; a
						// nonzero err shows errmsg, and a parse exception leaves the list as it
						// was.
						if (result != null && result.data != null) {
							if (result.err == 0) {
								adapter.addData(result.data);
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
		getlist();
	}

	@Override
	public void onLoadMore() {

	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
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

	/**
	 * 第三方
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("lanvebex.pay".equals(intent.getAction())) {
				// The "info" extra carries an order with payway, id and goldCount. Payway 3 builds
				// an ExternalPartner product titled "支付" from the id and goldCount as strings;
				// payway 2 passes the id as a string and goldCount to WeiPay; any other payway is
				// ignored.
				MyOder1 info = (MyOder1) intent.getSerializableExtra("info");

				if (info.order.payway == 3) {// 第三方
					ExternalPartner partner = new ExternalPartner();
					ExternalPartner.Product product = new ExternalPartner.Product("支付", info.order.id + "", info.order.goldCount + "");
					partner.payOrder(product, MyOrderActivity.this);
				} else if (info.order.payway == 2) {
					WeiPay weiPay = new WeiPay();
					weiPay.wechatPay(MyOrderActivity.this, info.order.id + "", info.order.goldCount);
				}
			}
		}
	};

	/**
	 * 微信支付
	 */
	BroadcastReceiver wechatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.weixin_pay")) {
				// The code defaults to -3 when the extra is missing. Only ERR_OK sets the flag,
				// and the list is not reloaded here but in onResume, once the activity is back in
				// front.
				int code = intent.getIntExtra("code", -3);
				if (code == BaseResp.ErrCode.ERR_OK) {// 成功
					MyApplication.getInstance().isPayed = true;
				}
			}
		}
	};
}

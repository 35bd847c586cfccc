/*
 * Shows the items being checked out, their price total with postage, the shipping address and the
 * payment methods the server offers, then submits the order and starts a payment. Loading begins
 * in processLogic: getData fetches the order summary, fills the adapter and the price texts, and
 * stores the total and postage in mon and frees. Tapping an address row opens another screen, and
 * its result text replaces the shown address. On submit, onClick reads the shown address and the
 * checked payment button into address and payway, and comit sends them with mon and frees; for
 * codes 2 and 3 it then passes the new order id to a payment call.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.ConfirmOrderAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.AddressInfo;
import com.lanvebex.client7adf2460128f98e0.bean.CofirmOrder;
import com.lanvebex.client7adf2460128f98e0.bean.Comit;
import com.lanvebex.client7adf2460128f98e0.bean.OderInfo;
import com.lanvebex.client7adf2460128f98e0.bean.Payway;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.malipy.ExternalPartner;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.wxapi.pay.WeiPay;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class ConfirmOrder extends BaseActivity implements View.OnClickListener {
	public ListView listview;
	private ConfirmOrderAdapter adapter;
	private TextView all, free, paymon, addrmsg;
	/**
	 * mon is goods total plus postage and frees is postage alone; getData sets both and comit
	 * sends them, so they stay 0.0 until the summary has loaded.
	 */
	private double mon, frees;
	private String address;
	/**
	 * Codes match the server's Payway.type values used in getData: 1 is pay_local, 2 pay_weixin, 3
	 * pay_alipy, 4 pay_vip.
	 */
	private int payway;
	private View addr, addaddr;
	private RadioButton pay_local, pay_weixin, pay_alipy, pay_vip;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.confirm_order);
	}

	@Override
	protected void processLogic() {
		// The dialog opened here is closed at the start of getData's callback, whatever the
		// response.
		startProgressDialog();
		getData();
	}

	@Override
	protected void findViewById() {
		View left = findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);

		View right = findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(R.string.confirm_order_title_text);

		listview = (ListView) findViewById(R.id.confirm_order_listview);
		adapter = new ConfirmOrderAdapter(this);
		listview.setAdapter(adapter);

		findViewById(R.id.confirm_comit).setOnClickListener(this);

		all = (TextView) findViewById(R.id.confirm_all_price);
		free = (TextView) findViewById(R.id.confirm_free);
		paymon = (TextView) findViewById(R.id.confirm_pay_mon);
		addrmsg = (TextView) findViewById(R.id.confirm_addr);
		addr = findViewById(R.id.confirm_addr_ll);
		addaddr = findViewById(R.id.confirm_add_addr);
		addr.setOnClickListener(this);
		addaddr.setOnClickListener(this);

		pay_alipy = (RadioButton) findViewById(R.id.pay_alipy);
		pay_local = (RadioButton) findViewById(R.id.pay_local);
		pay_weixin = (RadioButton) findViewById(R.id.pay_weixin);
		pay_vip = (RadioButton) findViewById(R.id.pay_vip);
	}

	private void getData() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat("/app_api/orderCofirm.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accuntId", "" + USERID);
		requestVo.requestDataMap = map;
		getDataFromServer(requestVo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ConfirmOrder", "结算、确认订单：\n" + json);
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Comit commit = gson.fromJson(json, Comit.class);
						if (commit != null) {
							if (null != commit.data) {
								// Only err 0 fills the screen, and any other code shows errmsg. A
								// null parse result or null data does nothing, and any exception
								// while parsing or filling views ends the callback with no
								// message.
								if (commit.err == 0) {

									adapter.addData(commit.data.OrderInfo);
									// Resized after the rows are added, because the height is
									// measured from the adapter's current rows.
									setListViewHeight(listview);

									List<Payway> payways = commit.data.payway;
									if (payways != null && payways.size() > 0) {
										int size = payways.size();
										View rglayout = findViewById(R.id.confirm_order_rg);
										ViewGroup.LayoutParams param = rglayout.getLayoutParams();
										// Each offered method adds 120 px to the radio group, so
										// three methods give 360 px. A type outside 1 to 4 changes
										// no button, but it still adds to the height.
										param.height = size * 120;
										rglayout.setLayoutParams(param);
										for (int j = 0; j < size; j++) {
											Payway payway = payways.get(j);
											switch (payway.type) {
											case 1:
												pay_local.setVisibility(View.VISIBLE);
												break;
											case 2:
												pay_weixin.setVisibility(View.VISIBLE);
												break;
											case 3:
												pay_alipy.setVisibility(View.VISIBLE);
												break;
											case 4:
												pay_vip.setVisibility(View.VISIBLE);
												break;
											}
										}
									}

									double mon_a = 0.0;
									// Goods total is the sum of counts times price; for example
									// rows of 2 × 10.5 and 1 × 4 give 25.0, and postage 5 then
									// shows 30.0 to pay.
									int infoSize = commit.data.OrderInfo.size();
									for (int i = 0; i < infoSize; i++) {
										OderInfo oderInfo = commit.data.OrderInfo.get(i);
										mon_a += oderInfo.counts * oderInfo.price;
									}
									all.setText(getString(R.string.dollor_symbol) + mon_a);
									free.setText(getString(R.string.dollor_symbol) + commit.data.postage);
									paymon.setText(getString(R.string.dollor_symbol) + (commit.data.postage + mon_a));
									mon = (commit.data.postage + mon_a);
									frees = commit.data.postage;

									// With no address, only the add button shows. Otherwise the
									// text is "name，phone，address", and that whole string is what
									// onClick later sends as the address.
									if (null == commit.data.address) {
										addaddr.setVisibility(View.VISIBLE);
										addr.setVisibility(View.GONE);
									} else {
										addaddr.setVisibility(View.GONE);
										addr.setVisibility(View.VISIBLE);
										AddressInfo info = commit.data.address;
										addrmsg.setText(info.name + "，" + info.phone + "，" + info.address);
									}
								} else {
									showShortToast(commit.errmsg);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Sets the list's height to fit every row, so all rows show at once rather than scrolling
	 * inside the list. Example: padding 10 + 10 and three 100 px rows give 20 + 3 × 102 = 326,
	 * plus 8 = 334 px.
	 */
	private void setListViewHeight(ListView gridView) {
		Adapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		totalHeight += (gridView.getPaddingTop() + gridView.getPaddingBottom());
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, gridView);
			// Passing 0 for both specs means UNSPECIFIED with size 0, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + 2;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + 8;
		gridView.setLayoutParams(params);
	}

	/**
	 * Posts the order with the values that getData and onClick stored, so both must have run
	 * first. The progress dialog from onClick is closed when the response arrives.
	 */
	private void comit() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat("/app_api/saveOrder.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("accuntId", "" + USERID);
		map.put("payment", "" + payway);
		map.put("money", "" + mon);
		map.put("postage", "" + frees);
		map.put("address", address);

		requestVo.requestDataMap = map;
		getDataFromServer(requestVo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ConfirmOrder", "保存订单：\n" + json);
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						CofirmOrder commit = gson.fromJson(json, CofirmOrder.class);
						if (commit != null) {
							if (commit.err == 0) {
								showShortToast("提交成功！");
								// finish only schedules the close, so the activity is still usable
								// below as the payment context. The cart flag is set after it.
								finish();
								CartActivity.isRefresh = true;
								// commit.data is the new order id; it goes as a string with mon to
								// the payment call. Payway 1 and 4 end here with no payment step.
								int orderId = commit.data;

								if (payway == 2) {
									WeiPay weiPay = new WeiPay();
									weiPay.wechatPay(ConfirmOrder.this, "" + orderId, mon);
								}

								else if (payway == 3) {
									ExternalPartner externalPartner = new ExternalPartner();
									ExternalPartner.Product product = new ExternalPartner.Product("支付", "" + orderId, "" + mon);
									externalPartner.payOrder(product, ConfirmOrder.this);
								}
							} else {
								showShortToast(commit.errmsg);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both screens are started with request code 100, but this checks the result code, so any
		// result of 100 with an "addr" extra is accepted. An empty value leaves the display
		// unchanged.
		if (resultCode == 100) {
			address = intent.getExtras().getString("addr");
			if (!StringUtil.isNull(address)) {
				addrmsg.setText(address);
				addaddr.setVisibility(View.GONE);
				addr.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.right:
			startHome();
			break;
		case R.id.left:
			myfinish();
			break;
		case R.id.confirm_add_addr:
			it = new Intent(this, AddAddrActivity.class);
			startActivityForResult(it, 100);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.confirm_addr_ll:
			it = new Intent(this, AddressActivity.class).putExtra("b", true);
			startActivityForResult(it, 100);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.confirm_comit:
			// The address is taken from the displayed text, so it is whatever getData or
			// onActivityResult showed last.
			address = addrmsg.getText().toString();
			if (StringUtil.isNull(address)) {
				showShortToast("请选择收货地址");
				return;
			}
			boolean isPay = false;
			// The checks run in this order, so if more than one button were checked, the first
			// match would set payway.
			if (pay_alipy.isChecked()) {
				isPay = true;
				payway = 3;
			} else if (pay_local.isChecked()) {
				isPay = true;
				payway = 1;
			} else if (pay_vip.isChecked()) {
				isPay = true;
				payway = 4;
			} else if (pay_weixin.isChecked()) {
				isPay = true;
				payway = 2;
			}

			if (!isPay) {
				showShortToast("请选择支付方式");
				return;
			}

			startProgressDialog();
			comit();
			break;
		}
	}

	/**
	 * Dialog button listener that only dismisses the dialog; the stored outer activity is not read
	 * in onClick.
	 */
	static class ConfirmOrderDismissFirst implements DialogInterface.OnClickListener {

		final ConfirmOrder outer;

		ConfirmOrderDismissFirst(ConfirmOrder confirmOrder) {
			outer = confirmOrder;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Same behaviour as ConfirmOrderDismissFirst: it dismisses the dialog and leaves outer unread.
	 */
	static class ConfirmOrderDismissSecond implements DialogInterface.OnClickListener {

		final ConfirmOrder outer;

		ConfirmOrderDismissSecond(ConfirmOrder confirmOrder) {
			outer = confirmOrder;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}

/*
 * Shows the shopping cart: its items, the total price and the item count. Each load (on entry, on
 * pull-to-refresh, and on resume when the static isRefresh flag is set) runs only if isLogin()
 * returns true. The response handler sums price × counts and the total count. It writes that count
 * to MyApplication.cartNum, which is shared app-wide and decides whether the submit button opens
 * ConfirmOrder. changeNum recomputes the same totals from the adapter's current data, so it can be
 * called after the list changes locally. The select-all checkbox has a listener that does nothing.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.CartAdapter;
import com.lanvebex.client7adf2460128f98e0.application.MyApplication;
import com.lanvebex.client7adf2460128f98e0.bean.Cart;
import com.lanvebex.client7adf2460128f98e0.bean.CartInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CartActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private CheckBox box;
	private TextView price;
	private TextView pare;
	private CartAdapter adapter;
	private View no_data;
	/**
	 * Static, so other screens can request a reload. onResume clears it before the login check, so
	 * a resume while logged out also drops the request.
	 */
	public static boolean isRefresh = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.cart);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			if (isLogin()) {
				startProgressDialog();
				getdata();
			}
		}
	}

	@Override
	protected void processLogic() {
		if (isLogin()) {
			startProgressDialog();
			getdata();
		}
	}

	/**
	 * Walks adapter.datas: prices 2.5×2 and 10×1 give mon 15.0 and c 3, shown as the currency
	 * symbol followed by "15.0".
	 */
	public void changeNum() {
		int size = adapter.datas.size();
		double mon = 0.00;
		int c = 0;
		for (int i = 0; i < size; i++) {
			CartInfo in = adapter.datas.get(i);
			mon += (in.price * in.counts);
			c += in.counts;
		}
		price.setText(getString(R.string.dollor_symbol) + mon);
		// cartNum holds the total quantity of all items, not the number of lines.
		MyApplication.getInstance().cartNum = c;
		if (size == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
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
				.setText(R.string.cart_title_text);

		mXListView = (XListView) findViewById(R.id.cart_xListView);
		mXListView.removeFooterView(mXListView.mFooterView);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new CartAdapter(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// One is subtracted because position includes the list's header row.
				CartInfo info = (CartInfo) adapter.getItem(position - 1);
				// Only the product id is passed; ProDetailActivity reloads the details itself.
				startActivity(new Intent(getApplicationContext(),
						ProDetailActivity.class).putExtra("id", info.id));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});

		box = (CheckBox) findViewById(R.id.cart_select_all);
		price = (TextView) findViewById(R.id.cart_all_count_num);
		pare = (TextView) findViewById(R.id.cart_spare_num);
		no_data = findViewById(R.id.cart_no_data);

		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			}
		});

		findViewById(R.id.cart_submit).setOnClickListener(this);
	}

	private void getdata() {
		// The boolean result is ignored here; each caller already checks isLogin() before calling
		// getdata().
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat(
				"/app_api/getshopcart.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accuntId", USERID + "");
		requestVo.requestDataMap = map;
		this.getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("CartActivity", "获取购物车列表：\n" + json);
				onLoad();
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Cart cart = gson.fromJson(json, Cart.class);
						if (cart != null && cart.data != null) {
							if (cart.err == 0) {
								int size = cart.data.size();

								// With an empty list only no_data and cartNum change, and the
								// price and spare labels keep their previous text.
								if (size == 0) {
									no_data.setVisibility(View.VISIBLE);
									MyApplication.getInstance().cartNum = 0;
								} else {
									no_data.setVisibility(View.GONE);

									double mon = 0.00;
									int c = 0;
									for (int i = 0; i < size; i++) {
										CartInfo in = cart.data.get(i);
										mon += (in.price * in.counts);
										c += in.counts;
									}
									MyApplication.getInstance().cartNum = c;

									price.setText(getString(R.string.dollor_symbol)
											+ mon);
									// The spare label is always set to zero and never computed
									// from the data.
									pare.setText(getString(R.string.dollor_symbol)
											+ "0.0");
								}
								// The adapter is replaced in both branches, so an empty reply
								// clears the old rows too.
								adapter.updateData(cart.data);
							} else {
								showShortToast(cart.errmsg);
							}
						} else {
							// A reply with err 0 but no data is treated as an empty cart: the
							// count is reset, the adapter is cleared and the empty view is shown.
							if (cart != null) {
								if (cart.err == 0) {
									MyApplication.getInstance().cartNum = 0;
									adapter.updateData(new ArrayList<CartInfo>());
									no_data.setVisibility(View.VISIBLE);
								}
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

		case R.id.cart_submit:
			// Submission needs a positive cartNum. That value is app-wide and last set by a load
			// or by changeNum, so with zero items the click does nothing.
			if (MyApplication.getInstance().cartNum > 0) {
				startActivity(new Intent(this, ConfirmOrder.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;

		default:
			break;
		}

	}
}

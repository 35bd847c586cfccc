/*
 * Shows the member-center screen: when logged in it fetches the member's profile from the server
 * and fills in name, member number, balance and sign-in state, otherwise it shows a login prompt.
 * onResume calls resume_refresh, which switches between the two panels and the logout button and,
 * when logged in, calls getInfo. getInfo's callback parses the JSON with Gson into My and, when
 * err is 0 and data is present, stores it in info and calls initData to fill the views. onClick
 * sends taps to other screens, sending logged-out users to LoginActivity for the sign, order, cart
 * and address entries. The sign and VIP-card entries also read the cached info.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.My;
import com.lanvebex.client7adf2460128f98e0.bean.MyInfo;
import com.lanvebex.client7adf2460128f98e0.bean.MyMInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class TabFourActivity extends BaseActivity implements View.OnClickListener {

	private TextView name;
	private TextView ka_num;
	private TextView mon;
	private TextView info_size;
	private TextView wor_size;
	private TextView phone_num;
	private TextView addr;
	private ImageView signimg;
	private Button exitlogin;
	/**
	 * Last successful member-center response, shared by the server callback and onClick; it stays
	 * null until the first successful response, and the sign and VIP-card taps do nothing while it
	 * is null.
	 */
	private MyInfo info;
	private View ll;
	private View no_login;

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks login state on every return to this screen, not only at creation, so the
		// panels and data follow a login or logout done elsewhere.
		resume_refresh();
	}

	private void resume_refresh() {

		if (isLogin()) {
			no_login.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
			exitlogin.setVisibility(View.VISIBLE);
			getInfo();
		} else {
			no_login.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			exitlogin.setVisibility(View.GONE);
			// Only the sign image is reset on this path; the cached info is left as it is.
			signimg.setImageResource(R.drawable.my_sign_no);
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void findViewById() {
		name = (TextView) findViewById(R.id.my_name);
		ka_num = (TextView) findViewById(R.id.my_num);
		mon = (TextView) findViewById(R.id.my_money);
		info_size = (TextView) findViewById(R.id.my_info_size);
		wor_size = (TextView) findViewById(R.id.my_say_size);
		phone_num = (TextView) findViewById(R.id.my_phone_num);
		addr = (TextView) findViewById(R.id.my_addr_addr);
		signimg = (ImageView) findViewById(R.id.my_sign_img);

		// Clicks on ids that have no matching case in onClick (info, my_yh, my_addr, my_branch,
		// my_add_mon) fall through the switch and do nothing.
		findViewById(R.id.sign).setOnClickListener(this);
		findViewById(R.id.my_add_mon).setOnClickListener(this);
		((TextView) findViewById(R.id.my_add_mon)).getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		findViewById(R.id.info).setOnClickListener(this);
		findViewById(R.id.word).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.my_order).setOnClickListener(this);
		findViewById(R.id.my_cart).setOnClickListener(this);
		findViewById(R.id.my_vip_ka).setOnClickListener(this);
		findViewById(R.id.my_yh).setOnClickListener(this);
		findViewById(R.id.my_phone).setOnClickListener(this);
		findViewById(R.id.my_addr).setOnClickListener(this);
		findViewById(R.id.my_address).setOnClickListener(this);
		findViewById(R.id.my_branch).setOnClickListener(this);

		no_login = findViewById(R.id.no_login);
		ll = findViewById(R.id.ll_info);
		// The initial panel state is set here because exitlogin is only assigned further down;
		// resume_refresh later repeats this and also toggles exitlogin.
		if (isLogin()) {
			no_login.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
		} else {
			no_login.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
		}
		no_login.setOnClickListener(this);
		exitlogin = (Button) findViewById(R.id.my_exit_login);
		exitlogin.setOnClickListener(this);
	}

	private void getInfo() {
		isLogin();
		{
			RequestVo vo = new RequestVo();
			vo.context = this;
			// The endpoint is the host string resource with the member-center path appended.
			vo.requestUrl = getString(R.string.app_host).concat(
					"/app_api/mycenter.htm");

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			// The numeric USERID becomes a string by concatenation with "" so it fits the String
			// map.
			map.put("accuntId", USERID + "");
			vo.requestDataMap = map;

			getDataFromServer(vo, new DataCallback<String>() {

				@Override
				public void processData(String json, boolean success) {
					// The dialog is stopped before the empty-response return so it is dismissed on
					// every outcome.
					stopProgressDialog();
					if (StringUtil.isNull(json))
						return;
					try {
						Gson gson = new Gson();
						My data = gson.fromJson(json, My.class);
						// A non-zero err or missing data leaves info and the views unchanged;
						// parse failures are swallowed by the catch below.
						if (data != null && data.data != null
								&& data.err == 0) {
							info = data.data;
							initData();
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	protected void initData() {
		MyMInfo data = info.memberInfo;
		name.setText(data.name);
		// The member number is appended to a prefix resource, e.g. prefix + "1001".
		ka_num.setText(getString(R.string.my_num) + data.memberNo);
		mon.setText(data.balance + "");
		// The two count labels are cleared rather than filled from the response.
		info_size.setText("");
		wor_size.setText("");
		
		// Only the exact string "0" shows the not-signed image; any other value, including null,
		// shows the signed one.
		if ("0".equals(info.isSignin)) {
			signimg.setImageResource(R.drawable.my_sign_no);
		} else {
			signimg.setImageResource(R.drawable.my_sign_has);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign:
			if (isLogin()) {
				if (info != null) {
					// The whole cached info object is handed to SignActivity as the "info" extra.
					startActivity(new Intent(this, SignActivity.class).putExtra("info", info));
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.word:
			startActivity(new Intent(this, MessageActivity.class));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.share:
			showShareDialog();
			break;
		case R.id.no_login:
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.my_order:
			if (isLogin()) {
				startActivity(new Intent(this, MyOrderActivity.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.my_cart:
			if (isLogin()) {
				startActivity(new Intent(this, CartActivity.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.my_address :
			if (isLogin()) {
				startActivity(new Intent(this, AddressActivity.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.my_vip_ka:
			// Unlike the other gated entries this one checks only for cached info, not login, and
			// passes the balance as a string.
			if (info != null) {
				startActivity(new Intent(this, MyVipAcitivity.class).putExtra(
						"mon", info.memberInfo.balance + ""));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.my_phone:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent phone = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + getString(R.string.my_phone_num)));
			startActivity(phone);
			break;
		case R.id.my_exit_login:
			exitLogin();
			// Refreshes straight after logout so the screen switches to the logged-out state
			// without waiting for a resume.
			resume_refresh();
			break;
		}
	}

	private void showShareDialog() {
		// The share template gets the app name as its first argument and the download host as its
		// second, in that order.
		String toshare = String.format(getString(R.string.share_company),
				getString(R.string.app_name),
				getString(R.string.app_host_down));
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, toshare);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "标题");
		shareIntent.setType("text/plain");
		// The chooser asks the user to pick a target app on each share.
		startActivity(Intent.createChooser(shareIntent,
				getString(R.string.share_select)));
	}

}

/*
 * Lets the user sign in with a numeric phone number and password. processLogic pre-fills the
 * fields from values read after isLogin(), and the login button validates input before login()
 * posts the credentials. On success the user id, phone, nickname and the remember choice are saved
 * in the "USER" preferences and the screen closes; the password is stored only when the remember
 * box was checked.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.Login;
import com.lanvebex.client7adf2460128f98e0.bean.LoginInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/** 登录界面 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText acc;
	private EditText psd;
	private CheckBox box;
	private String accont, password;
	/**
	 * The remember box's state captured at the moment of the login click, distinct from the
	 * inherited isRemeber loaded before the form is filled.
	 */
	private boolean isRemebers;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.login);
	}

	@Override
	protected void processLogic() {
		isLogin();
		acc.setText(USERNAME);
		if (isRemeber) {
			psd.setText(PASSWORD);
		}
		// A blank stored user name checks the box by default; otherwise the box is checked only
		// when the stored remember flag is true.
		if (StringUtil.isNull(USERNAME)) {
			box.setChecked(true);
		} else {
			if (isRemeber)
				box.setChecked(isRemeber);
		}
	}

	@Override
	protected void findViewById() {
		View leftBt = findViewById(R.id.left);
		leftBt.setVisibility(View.VISIBLE);
		leftBt.setOnClickListener(this);

		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title_text))
				.setText(R.string.login_title_text);

		acc = (EditText) findViewById(R.id.login_accont);
		psd = (EditText) findViewById(R.id.login_psd);
		box = (CheckBox) findViewById(R.id.login_remeber);
		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.login_code_login).setOnClickListener(this);
		findViewById(R.id.login_regist).setOnClickListener(this);

	}

	private void login() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat(
				"/app_api/login.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("telephone", accont);
		map.put("pwd", password);
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				// The dialog is closed on every reply; an unparseable reply is swallowed with no
				// message.
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {

					try {
						Gson gson = new Gson();
						Login result = gson.fromJson(json, Login.class);
						if (result != null && result.data != null) {
							// err 0 with data means success; a non-zero err, or a reply without
							// data, shows the server's errmsg.
							if (result.err == 0) {
								showShortToast(R.string.login_success);
								LoginInfo login = result.data;
								SharedPreferences sp = getSharedPreferences(
										"USER", Context.MODE_PRIVATE);
								// 保存用户信息：手机号、昵称，记住密码时才保存密码
								sp.edit()
										.putInt("userid", login.id)
										.putString("accont", login.phoneNum)
										.putString("nickname", login.nickname)
										.putString("psd", isRemebers ? login.password : "")
										.putBoolean("isRemeber", isRemebers)
										.commit();
								myfinish();

							} else {
								showShortToast(result.errmsg);
							}
						} else if (result != null) {
							// Covers a reply that parsed but carried no data.
							showShortToast(result.errmsg);
						}
					} catch (Exception e) {
					}
				}
			}
		});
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
		
		case R.id.login_login:

			accont = acc.getText().toString();
			password = psd.getText().toString();
			isRemebers = box.isChecked();
			// Both fields must be non-empty before the phone-number check runs.
			if (StringUtil.isNull(accont) || StringUtil.isNull(password)) {
				showShortToast(R.string.login_null);
			} else {
				// Rejects any account that is not all digits before a request is made, so no
				// progress dialog is left open.
				if (!StringUtil.isNumeric(accont)) {
					showShortToast(R.string.phone_error);
					return;
				}
				// The dialog is started here and closed in login()'s callback.
				startProgressDialog();
				login();
			}
			break;
		case R.id.login_regist:
			Intent intent = new Intent(this, RegistActivity.class);

			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

}

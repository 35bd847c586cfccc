/*
 * Runs the registration form. onClick checks the phone, password and name fields, then regist
 * posts them together with the payment password to register.htm. On err 0 it shows a success
 * message and closes the screen; otherwise it shows the server's message. The left and right title
 * buttons go back and go home.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.Regist;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private EditText name;
	private EditText acc;
	private EditText psd;
	private EditText paypsd;
	private EditText code;
	private String codes;
	private String acconte;
	private String password;
	private String namee;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.regist);
	}

	@Override
	protected void processLogic() {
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
				.setText(R.string.login_regist);
		acc = (EditText) findViewById(R.id.regist_acc);
		psd = (EditText) findViewById(R.id.regist_psd);
		name = (EditText) findViewById(R.id.regist_name);
		paypsd = (EditText) findViewById(R.id.regist_pay_psd);
		code = (EditText) findViewById(R.id.regist_code);
		findViewById(R.id.regist_get_code).setOnClickListener(this);
		findViewById(R.id.regist_comit).setOnClickListener(this);
		// Math.random() lies in [0,1), so the value runs from 100000 up to 999999 once truncated
		// to int, always six digits.
		int co = (int) (Math.random() * 899999.0 + 100000.0);
		code.setText(co + "");
	}

	/**
	 * Sends the values that onClick captured into acconte, password and namee, so it must run
	 * after onClick. The payment password is read straight from its field at send time, without
	 * validation.
	 */
	private void regist() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat(
				"/app_api/register.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("telephone", acconte);
		map.put("pwd", password);
		map.put("DefrayPWD", paypsd.getText().toString());
		map.put("name", namee);
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				// The dialog is stopped before any parsing, so it clears whatever the response
				// holds.
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Regist data = gson.fromJson(json,
								Regist.class);
						if (data != null) {
							// err 0 means success and closes the screen. Any other code leaves the
							// form open with the server's message, and a null parse result does
							// nothing.
							if (data.err == 0) {
								showShortToast(R.string.regist_success);
								myfinish();
							} else {
								showShortToast(data.errmsg);
							}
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
		case R.id.regist_comit:
			// These snapshots are the values regist sends.
			acconte = acc.getText().toString();
			password = psd.getText().toString();
			namee = name.getText().toString();
			codes = code.getText().toString();
			// Phone, password and name are required. The payment password is not checked here.
			if (StringUtil.isNull(acconte) || StringUtil.isNull(password)
					|| StringUtil.isNull(namee)) {
				showShortToast(R.string.regist_null);
			} else {
				// The account must pass StringUtil.isNumeric before any request is made.
				if (!StringUtil.isNumeric(acconte)) {
					showShortToast(R.string.phone_error);
				} else {
					// The dialog shown here is dismissed in regist's callback.
					startProgressDialog();
					regist();
				}
			}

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

}

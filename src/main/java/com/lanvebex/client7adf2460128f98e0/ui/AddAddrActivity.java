/*
 * A form for creating a delivery address. Tapping the submit button copies the three text fields
 * into string fields and turns the checkbox into "1" or "0". If any field is empty it shows a
 * toast and stops; otherwise it opens the progress dialog and calls add(). add() posts the values
 * to the create endpoint. On err 0 it returns result code 100 with a readable address string,
 * finishes, and raises AddressActivity.isrefresh so that list reloads when it resumes.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Result;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 新增地址页面
 * 
 */
public class AddAddrActivity extends BaseActivity implements View.OnClickListener {
	private EditText name;
	private EditText pho;
	private EditText addr;
	private CheckBox def;
	/**
	 * These snapshots are filled in onClick before add() runs; both the request map and the
	 * success callback read them.
	 */
	private String nameText;
	private String phoneText;
	private String addressText;
	private String defaultFlag;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.add_addr);
	}

	/**
	 * Nothing is fetched on entry, because the screen is only an input form.
	 */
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
				.setText(R.string.addr_add_addr);

		name = (EditText) findViewById(R.id.add_addr_name);
		pho = (EditText) findViewById(R.id.add_addr_phone);
		addr = (EditText) findViewById(R.id.add_addr_addr);
		def = (CheckBox) findViewById(R.id.add_addr_default);

		findViewById(R.id.add_addr_new).setOnClickListener(this);
	}

	private void add() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat(
				"/app_api/createAddress.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "");
		// Concatenating with an empty string turns USERID into the string form the request map
		// needs.
		map.put("accuntId", USERID + "");
		map.put("name", nameText);
		map.put("phone", phoneText);
		map.put("address", addressText);
		map.put("isDefault", defaultFlag);
		requestVo.requestDataMap = map;
		this.getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("AddAddrActivity", "新增收货地址：\n" + json);
				// The dialog opened in onClick is closed here, whatever the reply.
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Result result = gson
								.fromJson(json, Result.class);
						if (result != null) {
							if (result.err == 0) {
								Intent data = new Intent();
								// Joined with full-width commas, so name "A", phone "1", address
								// "X" produce "A，1，X". This is the same kind of string
								// AddressActivity.seleAddr returns.
								data.putExtra("addr", nameText + "，" + phoneText + "，" + addressText);
								// Result code 100 matches AddressActivity's selection result, so a
								// caller can handle both the same way.
								setResult(100, data);
								finish();

								// finish() does not stop the rest of this method, so the flag is
								// still set. AddressActivity reads it and clears it in onResume.
								AddressActivity.isrefresh = true;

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_addr_new:
			nameText = name.getText().toString();
			phoneText = pho.getText().toString();
			addressText = addr.getText().toString();

			if (def.isChecked()) {
				defaultFlag = "1";
			} else {
				defaultFlag = "0";
			}
			// The check runs after defaultFlag is set, but no request is sent and no dialog is
			// opened when it fails.
			if (StringUtil.isNull(nameText) || StringUtil.isNull(phoneText)
					|| StringUtil.isNull(addressText)) {
				showShortToast(R.string.add_addr_null);
				break;
			}
			// The dialog is started here rather than in add(), and the callback in add() closes
			// it.
			startProgressDialog();
			add();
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

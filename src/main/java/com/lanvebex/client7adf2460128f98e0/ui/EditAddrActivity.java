/*
 * Edits a saved address passed in as the Serializable "info" extra: the fields are filled from it,
 * and on save the edited values are posted together with its id. loadViewLayout reads the extra
 * and processLogic writes into the views, so findViewById must have assigned those views in
 * between. A successful save closes the screen and sets AddressActivity.isrefresh.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.AddressInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Result;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class EditAddrActivity extends BaseActivity implements View.OnClickListener {
	private EditText name, pho, addr;
	private CheckBox def;
	private String nameStr, phoneStr, addressStr, defaultStr;
	private AddressInfo info;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.add_addr);
		// The caller must supply this extra, because processLogic reads info without a null check.
		info = (AddressInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected void processLogic() {
		name.setText(info.name);
		pho.setText(info.phone);
		addr.setText(info.address);

		// Only the string "1" counts as default, the same encoding onClick writes into defaultStr.
		if ("1".equals(info.isDefault)) {
			def.setChecked(true);
		} else {
			def.setChecked(false);
		}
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
		title.setText(R.string.addr_add_addr);

		name = (EditText) findViewById(R.id.add_addr_name);
		pho = (EditText) findViewById(R.id.add_addr_phone);
		addr = (EditText) findViewById(R.id.add_addr_addr);
		def = (CheckBox) findViewById(R.id.add_addr_default);
		findViewById(R.id.add_addr_new).setOnClickListener(this);
	}

	/**
	 * Sends the strings onClick captured, plus info.id for the address being edited. The response
	 * closes the progress dialog before it is parsed.
	 */
	private void edit() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat("/app_api/createAddress.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "" + info.id);
		map.put("accuntId", "" + USERID);
		map.put("name", nameStr);
		map.put("phone", phoneStr);
		map.put("address", addressStr);
		map.put("isDefault", defaultStr);

		requestVo.requestDataMap = map;
		getDataFromServer(requestVo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("AddAddrActivity", "编辑收货地址：\n" + json);
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Result result = gson.fromJson(json, Result.class);
						if (result != null) {
							// On err 0 the screen closes and the address list is flagged to
							// reload. Other codes show errmsg, and a parse failure is ignored.
							if (result.err == 0) {
								finish();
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
		case R.id.right:
			startHome();
			break;
		case R.id.left:
			myfinish();
			break;
		case R.id.add_addr_new:
			nameStr = name.getText().toString();
			phoneStr = pho.getText().toString();
			addressStr = addr.getText().toString();

			// The default flag becomes "1" or "0" before validation, so it is set even when the
			// save is refused.
			if (def.isChecked()) {
				defaultStr = "1";
			} else {
				defaultStr = "0";
			}

			// If any field is empty, a toast is shown and no request or dialog starts.
			if (StringUtil.isNull(nameStr) || StringUtil.isNull(phoneStr) || StringUtil.isNull(addressStr)) {
				showShortToast(R.string.add_addr_null);
				return;
			}

			startProgressDialog();
			edit();
			break;
		}
	}
}

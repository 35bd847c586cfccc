/*
 * Collects a free-text message and posts it with the app's UID. On success it shows a toast and
 * closes the screen; any nonzero err shows a fixed failure message. The right title button is made
 * invisible but keeps its home listener.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Result;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;
	private String contentText;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.feedback);

	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void findViewById() {
		View left = findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);

		View right = findViewById(R.id.right);
		right.setVisibility(View.INVISIBLE);
		right.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(getString(R.string.more_feedback));

		findViewById(R.id.feedback_comit).setOnClickListener(this);

		content = (EditText) findViewById(R.id.feedback_con);
	}

	/**
	 * Uses contentText captured by onClick. The callback first closes the progress dialog that
	 * onClick opened.
	 */
	private void feedback() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat("/app_api/getAboutUs.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("content", contentText);
		requestVo.requestDataMap = map;
		getDataFromServer(requestVo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Result result = gson.fromJson(json, Result.class);
						if (result != null) {
							if (result.err == 0) {
								showShortToast(R.string.feedback_success);
								myfinish();
							} else {
								// The server's errmsg is not shown, so every failure shows the
								// same message.
								showShortToast(R.string.feedback_failed);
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
		case R.id.left:
			myfinish();
			break;
		case R.id.right:
			startHome();
			break;
		case R.id.feedback_comit:
			contentText = content.getText().toString();
			// Empty text only shows a toast; no dialog opens and no request is made.
			if (StringUtil.isNull(contentText)) {
				showShortToast(R.string.feedback_null);
				return;
			}
			startProgressDialog();
			feedback();
			break;
		}
	}
}

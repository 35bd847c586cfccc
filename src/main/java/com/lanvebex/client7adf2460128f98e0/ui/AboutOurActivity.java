/*
 * Shows an "about" page whose HTML comes from the server, inside a WebView. The base class calls
 * the three hooks: findViewById wires the title bar and configures the WebView, and processLogic
 * opens a progress dialog and sends the request. The response callback closes the dialog and loads
 * the HTML only when the parsed reply has err 0 and non-null data. Any other reply, or a parse
 * exception, is silently dropped and leaves the WebView blank.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.AboutOur;
import com.lanvebex.client7adf2460128f98e0.bean.AboutOurInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned in findViewById and read later in the response callback, so the view lookup must
	 * have run before the reply is handled.
	 */
	private WebView webView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.about_our);
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getOur();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViewById() {
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		View home = findViewById(R.id.right);
		home.setVisibility(View.INVISIBLE);
		home.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		// A caller can override the title through the "title" extra; otherwise the string resource
		// is used.
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
		} else {
			title.setText(getString(R.string.more_about_our));
		}

		webView = (WebView) findViewById(R.id.about_our_webview);
		WebSettings settings = webView.getSettings();
		// SINGLE_COLUMN plus zoom starting at FAR fits server HTML of unknown width onto the
		// screen, and built-in controls let the user zoom back in.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
	}

	private void getOur() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		// The endpoint path is appended to the host string resource, so switching servers only
		// means changing that resource.
		requestVo.requestUrl = getString(R.string.app_host).concat(
				"/app_api/getAboutUs.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		requestVo.requestDataMap = map;
		this.getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				// The dialog is dismissed before any checks, so it closes even on an empty or
				// malformed reply.
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						AboutOur aboutOur = gson.fromJson(json,
								AboutOur.class);
						if (aboutOur != null && aboutOur.data != null) {
							if (aboutOur.err == 0) {
								AboutOurInfo data = aboutOur.data;
								// With no base URL, the content string is rendered as standalone
								// UTF-8 HTML.
								webView.loadDataWithBaseURL(null, data.content,
										"text/html", "utf-8", null);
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

		default:
			break;
		}

	}
}

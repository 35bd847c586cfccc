/*
 * Shows one article: a title, a thumbnail, and HTML content rendered in a WebView. The request
 * target comes from the intent. An "id" extra selects the by-id endpoint; otherwise a "linkurl"
 * extra is appended to the API path, and with neither extra no request is made. loadViewLayout
 * reads the id before processLogic calls getdata, and initData writes the response into the views
 * bound in findViewById.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.ZixunDetail;
import com.lanvebex.client7adf2460128f98e0.bean.ZixunDetailInfo;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 资讯详情Activity
 * 
 */
public class ZiXunDetailActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageView iv;
	private TextView title;
	/**
	 * Article id from the "id" extra; -1 means the extra was absent.
	 */
	private int id;

	/**
	 * Activity加载视图布局文件
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.zixun_detail);
		id = getIntent().getIntExtra("id", -1);
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getdata();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViewById() {
		View backButton = findViewById(R.id.left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		View home = findViewById(R.id.right);
		// The home button is hidden but keeps its click listener.
		home.setVisibility(View.INVISIBLE);
		home.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
		} else {
			title.setText(R.string.zixun_detail_title_text);
		}
		iv = (ImageView) findViewById(R.id.zixun_detail_img);
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		// The thumbnail height is 3/5 of (width - 20): a width of 1080 gives 1060 / 1.6667 ≈ 636.
		params.height = (int) ((BaseActivity.width - 20) / (5.0f / 3));
		iv.setLayoutParams(params);
		webView = (WebView) findViewById(R.id.zixun_detail_webview);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		// this.title is the in-page heading filled by initData, separate from the title-bar text
		// set above through the local variable.
		this.title = (TextView) findViewById(R.id.zixun_detail_title);
	}

	private void getdata() {
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = ZiXunDetailActivity.this;
		// A valid id takes precedence over any "linkurl" extra.
		if (id != -1) {
			vo.requestUrl = getString(R.string.app_host).concat("/app_api/getbolgi.htm");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UID", getString(R.string.appUserName));
			map.put("bolgID", "" + id);
			vo.requestDataMap = map;
		} else if (getIntent().hasExtra("linkurl")) {
			String linkurl = getIntent().getStringExtra("linkurl");
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.app_host));
			sb.append("/app_api/");
			sb.append(linkurl);
			vo.requestUrl = sb.toString();
		} else {
			// With neither extra, getdata returns without a request and the article views stay
			// empty.
			return;
		}
		getDataFromServer(vo, new BaseActivity.DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("ZiXunDetailActivity", "获取资讯详情：\n" + json);
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						ZixunDetail result = gson.fromJson(json, ZixunDetail.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								initData(result.data);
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

	protected void initData(ZixunDetailInfo data) {
		// The content string is rendered directly as UTF-8 HTML, with no base URL or history URL.
		webView.loadDataWithBaseURL(null, data.content, "text/html", "utf-8", null);
		ImageLoader.getInstance().displayImage(data.thumburl, iv, DisplayOptions.getOptions());
		title.setText(data.title);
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

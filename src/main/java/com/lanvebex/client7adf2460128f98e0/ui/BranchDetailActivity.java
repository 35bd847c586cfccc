/*
 * Shows one branch's details from a BranchListInfo passed in the launching intent under the extra
 * "info". loadViewLayout sets the layout and reads that object, findViewById binds the views and
 * sets the title from it, and processLogic fills in the address, phone line, HTML description and
 * header image. Both binding steps read info, so it must be loaded before either runs. Taps go
 * through onClick: the header buttons go back or home, the map row opens LocationOverlayDemo, and
 * the phone row opens the dialer.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.baidumap.LocationOverlayDemo;
import com.lanvebex.client7adf2460128f98e0.bean.BranchListInfo;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 营业厅详情
 * 
 */
public class BranchDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private View map;
	private View phone;
	private TextView name;
	private TextView pho;
	private ImageView iv;
	private BranchListInfo info;
	private WebView webView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.branch_detail);
		info = (BranchListInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected void processLogic() {
		ViewGroup.LayoutParams para = iv.getLayoutParams();
		// Sizes the image height from the available width, e.g. width 720 gives 700 / 2.2857144 =
		// 306.25, which the cast truncates to 306 pixels.
		para.height = (int) ((width - 20) / 2.2857144f);
		iv.setLayoutParams(para);
		name.setText(info.address);
		pho.setText(getString(R.string.branch_detail_phone) + info.telphone);
		// The description is an HTML string rendered directly, with no base URL, so relative links
		// in it have nothing to resolve against.
		webView.loadDataWithBaseURL(null, info.content, "text/html", "utf-8",
				null);

		// thumburl may hold several URLs separated by spaces, and only the first token is shown.
		String[] split = info.thumburl.split(" ");
		if (split != null && split.length > 0) {
			String url = split[0];
			ImageLoader.getInstance()
					.displayImage(url, iv, DisplayOptions.getOptions());
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViewById() {
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(info.title);
		map = findViewById(R.id.branch_detail_map);
		phone = findViewById(R.id.branch_detail_phone);
		name = (TextView) findViewById(R.id.branch_detail_branch_name);
		pho = (TextView) findViewById(R.id.branch_detail_phone_num);
		iv = (ImageView) findViewById(R.id.branch_detail_img);
		webView = (WebView) findViewById(R.id.branch_detail_webview);

		WebSettings settings = webView.getSettings();
		// Single-column layout and zoom at the far level fit the description to the narrow screen
		// while still letting the user zoom in.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);

		map.setOnClickListener(this);
		phone.setOnClickListener(this);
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

		case R.id.branch_detail_map:
			// 查看地图
			Intent site = new Intent();
			site.setClass(BranchDetailActivity.this,
					LocationOverlayDemo.class);
			String address = info.address;
			if (address != null && !address.equals("")) {
				// Drops the first three characters of the address before it goes to the map
				// screen, e.g. "ABCRoad 5" becomes "Road 5".
				address = address.substring(3);
			}
			site.putExtra("address", address);
			site.putExtra("lat", info.lat);
			site.putExtra("lon", info.lng);
			System.out.println(info.lat + "           branch         " + info.lng);
			
			startActivity(site);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;

		case R.id.branch_detail_phone:
			if (info != null && !StringUtil.isNull(info.telphone)) {
				// ACTION_DIAL only pre-fills the dialer with the number and does not place the
				// call.
				Intent intent2 = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + info.telphone));
				startActivity(intent2);
			}
			break;

		default:
			break;
		}

	}
}

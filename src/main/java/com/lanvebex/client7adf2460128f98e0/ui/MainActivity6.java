package com.lanvebex.client7adf2460128f98e0.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.pushmsg.PushRegisterService;

/** 启动界面：首次启动进入用户指南，之后是五个标签页 */
@SuppressWarnings("deprecation")
public class MainActivity6 extends TabActivity {
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 向服务器注册推送
		startService(new Intent(this, PushRegisterService.class));
		if (!getSharedPreferences("first_start", MODE_PRIVATE).getBoolean("is_first_start", false)) {
			startActivity(new Intent(this, NewerGuideActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.tab_host);
		tabHost = getTabHost();
		addTab(R.string.tab_one_text, R.drawable.tab_one_img, HomeActivity.class);
		addTab(R.string.tab_two_text, R.drawable.tab_two_img, TabTwoActivity.class);
		addTab(R.string.tab_three_text, R.drawable.tab_three_img, TabThreeActivity.class);
		addTab(R.string.tab_four_text, R.drawable.tab_four_img, TabFourActivity.class);
		addTab(R.string.tab_five_text, R.drawable.tab_five_img, MoreActivity.class);
	}

	private void addTab(int text, int icon, Class<?> cls) {
		View tab = LayoutInflater.from(this).inflate(R.layout.tab_host_item, null);
		TextView tv = (TextView) tab.findViewById(R.id.tab_item_tv);
		tv.setText(text);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		tabHost.addTab(tabHost.newTabSpec(getString(text)).setIndicator(tab).setContent(new Intent(this, cls)));
	}

	/** startHome() 回到首页标签 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (tabHost != null) {
			tabHost.setCurrentTab(0);
		}
	}
}

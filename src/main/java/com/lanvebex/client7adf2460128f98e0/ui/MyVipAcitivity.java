/*
 * Shows a screen with a header, a sized image and an amount taken from the launching intent's
 * "mon" extra. The base class drives the setup: processLogic writes into the view that
 * findViewById stores, so findViewById must run before it.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;

public class MyVipAcitivity extends BaseActivity implements View.OnClickListener {

	private TextView mon;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_vip);
	}

	@Override
	protected void processLogic() {
		if (getIntent().hasExtra("mon")) {
			mon.setText(getIntent().getStringExtra("mon"));
		}
	}

	@Override
	protected void findViewById() {
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);

		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(getString(R.string.my_text_vip_ka));

		ImageView img = (ImageView) findViewById(R.id.my_vip_img);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		// Sets the height from the inherited width field, truncated to int; for example, a width
		// of 800 gives 800 / 1.8604652 ≈ 430.
		params.height = (int) (width / 1.8604652f);
		img.setLayoutParams(params);

		mon = (TextView) findViewById(R.id.my_vip_mon);

		findViewById(R.id.my_vip_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left header view closes the screen through myfinish, and the right one goes home
		// through startHome.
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

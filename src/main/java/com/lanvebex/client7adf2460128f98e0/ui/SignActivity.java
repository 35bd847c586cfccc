package com.lanvebex.client7adf2460128f98e0.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.MyInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Sign;
import com.lanvebex.client7adf2460128f98e0.bean.SignDay;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 每日签到
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
	private MyInfo info;
	private TextView score, jilu;
	private ImageView signImg;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.sign);
		info = (MyInfo) getIntent().getSerializableExtra("info");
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
		title.setText(R.string.my_sign);

		score = (TextView) findViewById(R.id.sign_score);
		jilu = (TextView) findViewById(R.id.sign_jilu);
		signImg = (ImageView) findViewById(R.id.sign_img);
		signImg.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		if (info != null) {
			showScore(info.memberInfo.score);
			signImg.setImageResource("1".equals(info.isSignin) ? R.drawable.sign_signed : R.drawable.sign_sign);
		}
		startProgressDialog();
		getSignDays();
	}

	/** 显示积分（整数不带小数点） */
	private void showScore(double s) {
		String text = s == (long) s ? "" + (long) s : "" + s;
		score.setText(text + getString(R.string.score_unit));
	}

	/** 今天签到 */
	private void sign() {
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/signin.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("accuntId", USERID + "");
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("SignActivity", "签到：\n" + json);
				stopProgressDialog();
				if (StringUtil.isNull(json))
					return;
				try {
					Sign result = new Gson().fromJson(json, Sign.class);
					if (result == null)
						return;
					if (result.err == 0) {
						if (result.data != null) {
							showScore(result.data.score);
						}
						showShortToast(R.string.sign_success);
						signImg.setImageResource(R.drawable.sign_signed);
						getSignDays();
					} else {
						showShortToast(result.errmsg);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** 获取已签到的日期 */
	private void getSignDays() {
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/signdays.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("accuntId", USERID + "");
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("SignActivity", "签到记录：\n" + json);
				stopProgressDialog();
				if (StringUtil.isNull(json))
					return;
				try {
					SignDay result = new Gson().fromJson(json, SignDay.class);
					if (result != null && result.err == 0 && result.data != null) {
						jilu.setText(getString(R.string.sign_sum) + result.data.size() + "\n"
								+ TextUtils.join("\n", result.data));
					}
				} catch (Exception e) {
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
		case R.id.sign_img:
			startProgressDialog();
			sign();
			break;
		default:
			break;
		}
	}
}

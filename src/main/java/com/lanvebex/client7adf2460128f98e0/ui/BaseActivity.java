package com.lanvebex.client7adf2460128f98e0.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.application.MyApplication;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.view.XListView;

import org.lanvebex.https.JsonGetFromHttp;

/** 所有界面的基类：加载布局、查找控件、处理逻辑，网络请求，进度框，登录信息 */
public abstract class BaseActivity extends FragmentActivity {
	/** 屏幕宽度 */
	public static int width;
	public XListView mXListView;
	/** 登录信息，由 isLogin() 读出 */
	public int USERID;
	public String USERNAME;
	public String PASSWORD;
	public boolean isRemeber;

	private ProgressDialog progressDialog;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		width = getWindowManager().getDefaultDisplay().getWidth();
		loadViewLayout();
		findViewById();
		processLogic();
	}

	/** 加载布局 */
	protected abstract void loadViewLayout();

	/** 查找控件 */
	protected abstract void findViewById();

	/** 处理数据 */
	protected abstract void processLogic();

	/** 网络请求的回调，在主线程执行 */
	public interface DataCallback<T> {
		void processData(T data, boolean success);
	}

	/** 在子线程请求服务器，结果交给主线程的回调 */
	public <T> void getDataFromServer(final RequestVo vo, final DataCallback<T> callback) {
		new Thread() {
			@Override
			public void run() {
				final Object result = JsonGetFromHttp.postLoadJson(vo);
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (result == null) {
							stopProgressDialog();
							showShortToast(R.string.net_error);
						} else {
							callback.processData((T) result, true);
						}
					}
				});
			}
		}.start();
	}

	public void startProgressDialog() {
		if (progressDialog == null) {
			// 标签页里的界面用父界面显示对话框
			Activity owner = getParent() != null ? getParent() : this;
			progressDialog = new ProgressDialog(owner);
			progressDialog.setMessage(getString(R.string.LoadContent));
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** 读取登录信息（LoginActivity 保存在 "USER" 中），已登录返回 true */
	public boolean isLogin() {
		SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
		USERID = sp.getInt("userid", 0);
		USERNAME = sp.getString("accont", "");
		PASSWORD = sp.getString("psd", "");
		isRemeber = sp.getBoolean("isRemeber", false);
		return USERID > 0;
	}

	/** 退出登录：保留账号，未记住密码时清除密码 */
	public void exitLogin() {
		SharedPreferences.Editor editor = getSharedPreferences("USER", Context.MODE_PRIVATE).edit().remove("userid");
		if (!isRemeber) {
			editor.remove("psd");
		}
		editor.commit();
		isLogin();
		MyApplication.getInstance().cartNum = -1;
	}

	public void myfinish() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/** 回到首页标签 */
	public void startHome() {
		startActivity(new Intent(this, MainActivity6.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

package com.lanvebex.client7adf2460128f98e0.malipy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.application.MyApplication;

/**
 * 支付宝支付：子线程调用 PayTask，结果回主线程提示
 */
public class ExternalPartner {
	// 合作身份者ID、收款账号（占位，无真实签约）
	private static final String PARTNER = "2088000000000000";
	private static final String SELLER = "pay@lanvebex.com";

	public static class Product {
		private final String subject;
		private final String orderId;
		private final String price;

		public Product(String subject, String orderId, String price) {
			this.subject = subject;
			this.orderId = orderId;
			this.price = price;
		}
	}

	public void payOrder(Product product, final Activity activity) {
		final Context context = activity.getApplicationContext();
		final String orderInfo = getOrderInfo(product, context);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && result.contains("resultStatus={9000}")) {
							MyApplication.getInstance().isPayed = true;
							Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	// 订单信息
	private String getOrderInfo(Product product, Context context) {
		String notifyUrl = context.getString(R.string.app_host) + "/app_api/payNotify.htm";
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + product.orderId + "\""
				+ "&subject=\"" + product.subject + "\""
				+ "&body=\"" + product.subject + "\""
				+ "&total_fee=\"" + product.price + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}
}

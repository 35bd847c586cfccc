// 支付宝SDK com.alipay.sdk.app.PayTask 的替身（计费SDK，真实SDK无法获得）。
// 默认回答未支付（6001）；只有测试调用 payOrders(true) 后才回答 9000，并先向 orderInfo 的 notify_url POST 支付成功。
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static volatile boolean paid;

	// 测试钩子：true = 此后的支付都回答已支付
	public static void payOrders(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {
	}

	// 阻塞调用，须在子线程里调
	public String pay(String orderInfo) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("PayTask.pay 不能在主线程调用");
		}
		if (!paid) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		notifyShop(param(orderInfo, "notify_url"), param(orderInfo, "out_trade_no"));
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	// 取 key="value" 的值
	private static String param(String orderInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : null;
	}

	// 像支付宝服务器那样通知商户：POST out_trade_no / trade_status
	private static void notifyShop(String notifyUrl, String orderId) {
		if (notifyUrl == null || notifyUrl.length() == 0) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String body = "out_trade_no=" + URLEncoder.encode(orderId == null ? "" : orderId, "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			Log.w("PayTask", "支付通知失败：" + e);
		}
	}
}

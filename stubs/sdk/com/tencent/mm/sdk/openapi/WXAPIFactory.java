// 微信支付SDK com.tencent.mm.sdk.openapi.WXAPIFactory 的替身（计费SDK，真实SDK无法获得）。
// 默认回答未支付（ERR_USER_CANCEL）；只有测试调用 payOrders(true) 后才回答已支付，并先向 PayReq.extData 里的通知地址 POST 支付成功。
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
	private static volatile boolean paid;

	// 测试钩子：true = 此后的支付都回答已支付
	public static void payOrders(boolean paid) {
		WXAPIFactory.paid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi();
	}

	// 替身实现：结果在主线程交给 handleIntent 登记的处理器
	private static class StandInApi implements IWXAPI {
		private final Handler main = new Handler(Looper.getMainLooper());
		private IWXAPIEventHandler handler;

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			this.handler = handler;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			final PayReq payReq = (PayReq) req;
			if (!paid) {
				answer(BaseResp.ErrCode.ERR_USER_CANCEL);
				return true;
			}
			new Thread() {
				@Override
				public void run() {
					notifyShop(payReq.extData, payReq.prepayId);
					answer(BaseResp.ErrCode.ERR_OK);
				}
			}.start();
			return true;
		}

		private void answer(final int errCode) {
			main.post(new Runnable() {
				@Override
				public void run() {
					PayResp resp = new PayResp();
					resp.errCode = errCode;
					if (handler != null) {
						handler.onResp(resp);
					}
				}
			});
		}
	}

	// 像微信服务器那样通知商户：POST out_trade_no / trade_status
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
			Log.w("WXAPIFactory", "支付通知失败：" + e);
		}
	}
}

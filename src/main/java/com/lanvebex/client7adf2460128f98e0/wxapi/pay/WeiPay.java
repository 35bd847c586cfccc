package com.lanvebex.client7adf2460128f98e0.wxapi.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanvebex.client7adf2460128f98e0.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：发起支付，结果以广播 "com.weixin_pay"（int code，0 = 已支付）发出
 */
public class WeiPay implements IWXAPIEventHandler {
	// 微信开放平台应用号、商户号（占位，无真实签约）
	private static final String APP_ID = "wx0000000000000000";
	private static final String PARTNER_ID = "1000000000";

	private Context context;

	public void wechatPay(Context context, String orderId, double money) {
		this.context = context.getApplicationContext();
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		req.prepayId = orderId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.sign = "";
		// 商户的支付通知地址
		req.extData = context.getString(R.string.app_host) + "/app_api/payNotify.htm";

		IWXAPI api = WXAPIFactory.createWXAPI(this.context, APP_ID);
		api.registerApp(APP_ID);
		api.handleIntent(new Intent(), this);
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent("com.weixin_pay");
		intent.putExtra("code", resp.errCode);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		String msg = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功" : "支付未完成";
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

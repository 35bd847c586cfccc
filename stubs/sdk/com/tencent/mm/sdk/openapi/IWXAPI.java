// 微信支付SDK com.tencent.mm.sdk.openapi.IWXAPI 的替身（计费SDK，真实SDK无法获得）。
// 真实SDK在 WXPayEntryActivity 里用 handleIntent 把微信回传的结果交给处理器；替身里 handleIntent 登记处理器，sendReq 的结果回到它。
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}

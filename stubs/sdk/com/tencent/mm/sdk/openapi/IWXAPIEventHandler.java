// 微信支付SDK com.tencent.mm.sdk.openapi.IWXAPIEventHandler 的替身（计费SDK，真实SDK无法获得）：接收微信请求与回应。
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}

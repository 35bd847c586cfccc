// 微信支付SDK com.tencent.mm.sdk.modelpay.PayReq 的替身（计费SDK，真实SDK无法获得）：支付请求。
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;
}

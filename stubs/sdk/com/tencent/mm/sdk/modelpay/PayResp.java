// 微信支付SDK com.tencent.mm.sdk.modelpay.PayResp 的替身（计费SDK，真实SDK无法获得）：支付结果（errCode）。
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}

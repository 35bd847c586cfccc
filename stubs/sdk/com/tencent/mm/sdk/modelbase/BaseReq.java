// 微信支付SDK com.tencent.mm.sdk.modelbase.BaseReq 的替身（计费SDK，真实SDK无法获得）：发给微信的请求。
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

// 微信支付SDK com.tencent.mm.sdk.modelbase.BaseResp 的替身（计费SDK，真实SDK无法获得）：微信的回应。
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}
}

package com.lanvebex.client7adf2460128f98e0.method;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/** 收货地址操作：删除、设为默认 */
public class AddressMethod {

	/** 删除地址，结果：what 0，arg1 = err */
	public void delete(Context context, int id, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "" + id);
		ResultPost.post(context, "deleteAddress.htm", map, handler, handler.obtainMessage(0));
	}

	/** 设为默认地址，结果：what 1，arg1 = err */
	public void defaultAddr(Context context, int id, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "" + id);
		ResultPost.post(context, "defaultAddress.htm", map, handler, handler.obtainMessage(1));
	}
}

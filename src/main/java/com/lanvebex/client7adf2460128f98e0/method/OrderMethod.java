package com.lanvebex.client7adf2460128f98e0.method;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/** 订单操作：取消订单、确认收货 */
public class OrderMethod {

	/** 取消订单，结果：what 0，arg1 = err */
	public void cancel(Context context, int id, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "" + id);
		ResultPost.post(context, "cancelOrder.htm", map, handler, handler.obtainMessage(0));
	}

	/** 确认收货，结果：what 1，arg1 = err */
	public void confirm(Context context, int id, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "" + id);
		ResultPost.post(context, "confirmOrder.htm", map, handler, handler.obtainMessage(1));
	}
}

package com.lanvebex.client7adf2460128f98e0.method;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.HashMap;

/** 购物车操作：删除商品、修改数量 */
public class CartMethod {

	/** 删除购物车中的商品，结果：what 0，arg1 = err */
	public void delete(Context context, int accuntId, int id, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accuntId", "" + accuntId);
		map.put("id", "" + id);
		ResultPost.post(context, "delcart.htm", map, handler, handler.obtainMessage(0));
	}

	/** 修改商品数量，结果：what 1，arg1 = err，arg2 = 新数量，obj = 显示数量的控件 */
	public void update(Context context, int accuntId, int id, int counts, Handler handler, TextView num) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accuntId", "" + accuntId);
		map.put("id", "" + id);
		map.put("counts", "" + counts);
		ResultPost.post(context, "updatecart.htm", map, handler, handler.obtainMessage(1, 0, counts, num));
	}
}

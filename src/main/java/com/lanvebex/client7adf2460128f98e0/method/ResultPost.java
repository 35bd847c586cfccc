package com.lanvebex.client7adf2460128f98e0.method;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.bean.Result;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.google.gson.Gson;

import org.lanvebex.https.JsonGetFromHttp;

import java.util.HashMap;

/** 购物车、订单、地址操作共用：子线程提交表单，把返回的 err 放进 msg.arg1 交给 handler（网络失败为 -1） */
final class ResultPost {

	static void post(final Context context, final String api, final HashMap<String, String> map,
			final Handler handler, final Message msg) {
		new Thread() {
			@Override
			public void run() {
				RequestVo vo = new RequestVo();
				vo.context = context;
				vo.requestUrl = context.getString(R.string.app_host) + "/app_api/" + api;
				vo.requestDataMap = map;
				Object json = JsonGetFromHttp.postLoadJson(vo);
				LogUtil.d("ResultPost", api + "：\n" + json);
				msg.arg1 = -1;
				try {
					Result result = new Gson().fromJson((String) json, Result.class);
					if (result != null) {
						msg.arg1 = result.err;
					}
				} catch (Exception e) {
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}

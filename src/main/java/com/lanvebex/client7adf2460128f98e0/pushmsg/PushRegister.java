package com.lanvebex.client7adf2460128f98e0.pushmsg;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

import org.lanvebex.https.JsonGetFromHttp;

import java.util.HashMap;

/** 向服务器登记本设备，用于接收推送消息（在子线程调用） */
public class PushRegister {

	public static void register(Context context, Handler handler) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null) {
			deviceId = "unknown";
		}
		RequestVo vo = new RequestVo();
		vo.context = context;
		vo.requestUrl = context.getString(R.string.app_host) + "/app_api/pushRegister.htm";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", context.getString(R.string.appUserName));
		map.put("deviceId", deviceId);
		map.put("deviceType", "1");
		vo.requestDataMap = map;
		Object result = JsonGetFromHttp.postLoadJson(vo);
		LogUtil.d("PushRegister", "推送注册：" + result);
	}
}

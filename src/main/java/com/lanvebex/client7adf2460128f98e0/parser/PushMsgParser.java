/*
 * Turns a push-message list response into PushMsg objects. The top-level "err" and "errmsg" values
 * are read once and copied into every item built from the "data" array, so each element carries
 * the overall result code.
 */
package com.lanvebex.client7adf2460128f98e0.parser;

import com.lanvebex.client7adf2460128f98e0.bean.PushMsg;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgParser extends BaseParser<List<PushMsg>>{
	@Override
	public List<PushMsg> parseJSON(String jsonData) throws JSONException {
		LogUtil.d("PushMsgParser", jsonData);
		
		List<PushMsg> lists=new ArrayList<>();
		
		JSONObject jObjectAll=new JSONObject(jsonData);
		// If the "data", "err" or "errmsg" key is missing, or any item lacks a field, the org.json
		// getters throw JSONException, so one bad item aborts the whole list instead of being
		// skipped. An empty "data" array yields an empty list.
		JSONArray jArray=jObjectAll.getJSONArray("data");
		LogUtil.d("PushMsgParser", "推送消息数："+jArray.length());
		int ret = jObjectAll.getInt("err");
		String mssg = jObjectAll.getString("errmsg");
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject=jArray.getJSONObject(i);
			PushMsg pushMsg=new PushMsg();
			
			pushMsg.ret = ret;
			pushMsg.msg = mssg;
			
			pushMsg.content = jObject.getString("content");
			pushMsg.createtime = jObject.getString("createTime");
			pushMsg.device_type = jObject.getInt("deviceType");
			pushMsg.id = jObject.getInt("id");
			pushMsg.status = jObject.getInt("status");
			pushMsg.title = jObject.getString("title");
			pushMsg.titleDescript = jObject.getString("titleDescript");
			lists.add(pushMsg);
		}
		return lists;
	}

}

/*
 * Turns a JSON response string into a PushMsg by reading the top-level status code and message and
 * the fields of the nested "data" object.
 */
package com.lanvebex.client7adf2460128f98e0.parser;

import com.lanvebex.client7adf2460128f98e0.bean.PushMsg;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgDetailtParser extends BaseParser<PushMsg>{
	@Override
	public PushMsg parseJSON(String jsonData) throws JSONException {
		LogUtil.d("PushMsgDetailtParser", jsonData);
		
		PushMsg info=new PushMsg();
		JSONObject jObjectMessage = new JSONObject(jsonData);
		
		// getString throws JSONException when "data" is absent, so a response without it ends in
		// that exception rather than an empty PushMsg.
		if (jObjectMessage.getString("data")!=null) {
			JSONObject jObject = jObjectMessage.getJSONObject("data");
			info.ret    = jObjectMessage.getInt("err");
			info.msg    = jObjectMessage.getString("errmsg");
			
			info.content = jObject.getString("content");
			info.createtime = jObject.getString("createTime");
			// Any missing or non-numeric field here throws JSONException.
			info.device_type = jObject.getInt("deviceType");
			info.id = jObject.getInt("id");
			info.status = jObject.getInt("status");
			info.title = jObject.getString("title");
			info.titleDescript = jObject.getString("titleDescript");
		}
		

		return info;
	}

}

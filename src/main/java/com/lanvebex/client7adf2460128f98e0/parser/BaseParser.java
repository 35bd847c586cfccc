package com.lanvebex.client7adf2460128f98e0.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract  class  BaseParser<T> {
/**
 * Returns the "response" value, or null if the input is null or the response is "error".
 */
public String checkResponse(String json) throws JSONException{
	if(json==null){
		return null;
	}
	JSONObject jObject=new JSONObject(json);
	String response=jObject.getString("response");
	if(response==null||response.equals("error")){
		return null;
	}
		return response;

	

}

/**
 * 
 * <p>Description: 返回解析结果</p>
 */
public abstract T parseJSON(String jsonData) throws JSONException;

}

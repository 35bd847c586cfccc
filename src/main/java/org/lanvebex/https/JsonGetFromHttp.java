package org.lanvebex.https;

import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** 以表单 POST 请求接口，返回解析后的对象（有解析器时）或响应文本；失败返回 null */
public class JsonGetFromHttp {

	public static Object postLoadJson(RequestVo vo) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (vo.requestDataMap != null) {
				for (Map.Entry<String, String> e : vo.requestDataMap.entrySet()) {
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(vo.requestUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				bos.write(buf, 0, n);
			in.close();
			String json = bos.toString("UTF-8");
			if (vo.jsonParser != null) {
				return vo.jsonParser.parseJSON(json);
			}
			return json;
		} catch (Exception e) {
			LogUtil.d("JsonGetFromHttp", vo.requestUrl + " 请求失败：" + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}

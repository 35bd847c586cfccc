package com.lanvebex.client7adf2460128f98e0.method;

import android.content.Context;
import android.content.Intent;

import com.lanvebex.client7adf2460128f98e0.bean.HomeItemImg;
import com.lanvebex.client7adf2460128f98e0.ui.AboutOurActivity;
import com.lanvebex.client7adf2460128f98e0.ui.PhotoActivity;
import com.lanvebex.client7adf2460128f98e0.ui.PhotoShowActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProCateActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProDetailActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProListActivity;
import com.lanvebex.client7adf2460128f98e0.ui.TabTwoActivity;
import com.lanvebex.client7adf2460128f98e0.ui.WebViewActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ZiXunActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ZiXunCateActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ZiXunDetailActivity;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;

import java.util.List;

/** 首页链接：按链接的接口名打开对应界面 */
public class LinkMethod {
	/** 接口名前缀 -> 界面（界面用 "linkurl" 自己请求数据） */
	private static final Object[][] LINKS = { { "getgoodc", ProCateActivity.class },
			{ "getgoodl", ProListActivity.class }, { "getgoodi", ProDetailActivity.class },
			{ "getbolgl", ZiXunActivity.class }, { "getChildList", ZiXunCateActivity.class },
			{ "getbolgi", ZiXunDetailActivity.class }, { "getalbuml", PhotoActivity.class },
			{ "getalbumi", PhotoShowActivity.class }, { "getbranchl", TabTwoActivity.class },
			{ "getAboutUs", AboutOurActivity.class } };

	public static void linkto(Context context, List<HomeItemImg> list, int size, int index) {
		if (index >= size) {
			return;
		}
		HomeItemImg item = list.get(index);
		String url = item.linkURL;
		if (StringUtil.isNull(url)) {
			return;
		}
		// 网址用 "url"，接口用 "linkurl"，其余按 html 文本 "str" 显示
		Class<?> cls = WebViewActivity.class;
		String key = url.startsWith("http") ? "url" : "str";
		for (Object[] link : LINKS) {
			if (url.startsWith((String) link[0])) {
				cls = (Class<?>) link[1];
				key = "linkurl";
				break;
			}
		}
		Intent intent = new Intent(context, cls).putExtra("title", item.title).putExtra(key, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

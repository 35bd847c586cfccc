/*
 * Bundles what one request needs: a URL, a HashMap of string parameters, a BaseParser of unknown
 * result type and an Android Context.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

import android.content.Context;

import com.lanvebex.client7adf2460128f98e0.parser.BaseParser;

import java.util.HashMap;

public class RequestVo {
    /** 请求地址 */
    public String requestUrl;
    /** 请求数据 */
    public HashMap<String, String> requestDataMap;
    /** 数据解析器 */
    public BaseParser<?> jsonParser;
    /** 上下文 */
    public Context context;

}

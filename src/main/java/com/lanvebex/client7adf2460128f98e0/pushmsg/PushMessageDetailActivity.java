/*
 * Displays one push message. loadViewLayout reads the "id" and "b" extras, findViewById wires the
 * header, text views and WebView, and processLogic requests the message detail by id and fills the
 * title, time and HTML body through initData. Links inside the body open in the same WebView, and
 * after each page load a script shrinks images wider than the screen.
 */
package com.lanvebex.client7adf2460128f98e0.pushmsg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.bean.PushMsg;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.parser.PushMsgDetailtParser;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;
import com.lanvebex.client7adf2460128f98e0.ui.MainActivity6;
import com.lanvebex.client7adf2460128f98e0.util.DisplayUtil;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class PushMessageDetailActivity extends BaseActivity {
	private  String id; 
	/**
	 * True when launched from the message list. When false, the back button also starts
	 * MainActivity6 after finishing.
	 */
	private  boolean b;
	
	private TextView  title;
	private TextView  time;
	private WebView  webView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.push_msg_detail);				
		// The id arrives as a string extra and is sent unchanged as the request's "id" parameter.
		// A missing extra leaves it null.
		id=getIntent().getStringExtra("id");
		b=getIntent().getBooleanExtra("b", false);
	}

	@Override
	protected void processLogic() {
					
				RequestVo myPostVo=new RequestVo();
				myPostVo.context=this;
				myPostVo.requestUrl=this.getString(R.string.app_host).concat("/app_api/getPushmsgdesc.htm");
				HashMap<String, String> requestHashMap=new HashMap<String, String>();
				requestHashMap.put("id", id);
				myPostVo.requestDataMap=requestHashMap;
				myPostVo.jsonParser=new PushMsgDetailtParser();
				getDataFromServer(myPostVo,new DataCallback<PushMsg>() {
					@Override
					public void processData(PushMsg msg,boolean success) {
						// The parsed PushMsg goes straight to initData, which fills the title,
						// time and WebView fields assigned in findViewById.
						initData(msg);
					}
				});	
			}
			
	private void initData(PushMsg info){
		title.setText(info.title);
		time.setText(getString(R.string.push_time)+info.createtime);
		
		try {
			// The content is encoded to UTF-8 bytes and decoded back with the same charset, then
			// loaded as HTML with a null base URL. The catch covers only the checked exception
			// from the named-charset calls.
			String html = new String(info.content.getBytes("utf-8"),"utf-8");
			LogUtil.d("ProductDetailActivity","html:"+html);
			webView.getSettings().setDefaultTextEncodingName("utf-8") ; 
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViewById() {
		View back=findViewById(R.id.left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				if (!b) {
					startActivity(new Intent(PushMessageDetailActivity.this, MainActivity6.class));
				}			
			}
		});
		TextView tv=(TextView)findViewById(R.id.tv_title_text);
		tv.setText(getString(R.string.msg_detail));
		
		title=(TextView) findViewById(R.id.tv_title);
		time=(TextView) findViewById(R.id.tv_time);
		
		webView=(WebView) findViewById(R.id.webView_content);
		webView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webView.setWebViewClient(new LanveBexWebViewClient());		
	}

	private class LanveBexWebViewClient extends WebViewClient {		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// Any link tapped in the body loads inside this WebView. Returning true tells WebView
	    	// that the app handled the navigation itself.
	    	view.loadUrl(url);
	        return true;
	    }
	    
    	@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);			
			// The maximum image width is the value DisplayUtil.px2dip returns for
			// BaseActivity.width, less 12. For example, 360 gives 348, so a 696-wide image becomes
			// 348 wide with its height scaled by 348/696 = 0.5. Narrower images are left
			// unchanged.
			int widths=DisplayUtil.px2dip(getApplicationContext(), BaseActivity.width);
			//自适应图片大小
    		widths-=12;
			String insertJS = "javascript:function ResizeImages() { " +
				  "var myimg,oldwidth;" +
				  "var maxwidth="+widths+";" + 
				  "for(i=0;i <document.images.length;i++){" +
				  "myimg = document.images[i];" +
				  "if(myimg.width > maxwidth){" +
				  "oldwidth = myimg.width;" +
				  "myimg.width = maxwidth;" +
				  "myimg.style.width = maxwidth+'px';" +
				  "myimg.height = myimg.height * (maxwidth/oldwidth);" +
				  "myimg.style.height = 'auto';" +
				  "}" + "}" + "};" + "ResizeImages();";	

			// The resize script runs through a javascript: URL, which relies on JavaScript being
			// enabled in findViewById.
			webView.loadUrl(insertJS);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

}

package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.GridViewAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.HomeImg;
import com.lanvebex.client7adf2460128f98e0.bean.HomeItemImg;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.method.LinkMethod;
import com.lanvebex.client7adf2460128f98e0.pushmsg.PushMessageActivity;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** 更多：关于我们、意见反馈、推送消息，以及首页链接 */
public class MoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridViewAdapter adapter;
	private List<HomeItemImg> links = new ArrayList<HomeItemImg>();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more);
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.tab_five_text);
		findViewById(R.id.more_about_our).setOnClickListener(this);
		findViewById(R.id.more_feedback).setOnClickListener(this);
		findViewById(R.id.more_pushmsg).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.more_gridview);
		adapter = new GridViewAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/app_api/getimage.htm?UID=")
				.concat(getString(R.string.appUserName));
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				if (StringUtil.isNull(json))
					return;
				try {
					HomeImg img = new Gson().fromJson(json, HomeImg.class);
					if (img != null && img.data != null && img.data.navigation != null) {
						links = img.data.navigation;
						adapter.addData(links);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int size = links.size();
		if (position < size) {
			LinkMethod.linkto(getApplicationContext(), links, size, position);
		} else if (position == size) {
			startActivity(new Intent(this, PushMessageActivity.class));
		} else if (getParent() instanceof MainActivity6) {
			// “我的”标签
			((MainActivity6) getParent()).getTabHost().setCurrentTab(3);
			return;
		}
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_about_our:
			startActivity(new Intent(this, AboutOurActivity.class));
			break;
		case R.id.more_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.more_pushmsg:
			startActivity(new Intent(this, PushMessageActivity.class));
			break;
		default:
			break;
		}
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}

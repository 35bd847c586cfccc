/*
 * Shows one album's pictures in a Gallery and displays the selected picture's title below it. The
 * album comes from the "id" extra, read in loadViewLayout; if that is absent, a "linkurl" extra is
 * appended under the /app_api/ path instead, and with neither no request is made. The reply is
 * parsed into Pho and given to GalleryAdapter.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.GalleryAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.Pho;
import com.lanvebex.client7adf2460128f98e0.bean.PhoInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class PhotoShowActivity extends BaseActivity implements View.OnClickListener {

	private GalleryAdapter adapter;
	private boolean isMore;
	private int id;
	public Gallery gallery;
	private TextView name;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.photo_show);

		// -1 marks a missing id; getlist tests for it to pick the request.
		id = getIntent().getIntExtra("id", -1);
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getlist();
	}

	@Override
	protected void findViewById() {
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);

		View home = findViewById(R.id.right);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title_text);
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
		} else {
			title.setText(R.string.photo_title_text);
		}

		gallery = (Gallery) findViewById(R.id.photo_show_gallery);
		adapter = new GalleryAdapter(this);
		gallery.setAdapter(adapter);

		name = (TextView) findViewById(R.id.photo_show_name);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection shows that picture's title; postInvalidate asks for a redraw of
				// the name view.
				PhoInfo info = (PhoInfo) adapter.getItem(position);
				name.setText(info.title);
				name.postInvalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void getlist() {
		isLogin();

		RequestVo vo = new RequestVo();
		vo.context = this;
		if (id != -1) {
			// With an id, the pictures are requested from getalbumi.htm with the id sent as
			// "category".
			vo.requestUrl = getString(R.string.app_host).concat("/app_api/getalbumi.htm");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("category", id + "");
			vo.requestDataMap = map;
		} else {
			if (getIntent().hasExtra("linkurl")) {
				// The link path is joined to the host as host + "/app_api/" + linkurl and sent
				// without a parameter map.
				String str = getIntent().getStringExtra("linkurl");
				StringBuffer sb = new StringBuffer();
				sb.append(getString(R.string.app_host));
				sb.append("/app_api/");
				sb.append(str);
				vo.requestUrl = sb.toString();
			} else {
				// No request is made, so no callback will close the dialog started in
				// processLogic; it is closed here instead.
				stopProgressDialog();
				return;
			}
		}
		getDataFromServer(vo, new DataCallback<String>() {
			@Override
			public void processData(String json, boolean success) {
				LogUtil.d("PhotoShowActivity", "获取相册的图片列表：\n" + json);
				// The dialog is closed before parsing, so it goes away even when the reply is
				// empty or cannot be parsed; a nonzero err shows errmsg.
				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					try {
						Gson gson = new Gson();
						Pho result = gson.fromJson(json, Pho.class);
						if (result != null && result.data != null) {
							if (result.err == 0) {
								if (isMore) {
									adapter.addData(result.data);
								} else {
									adapter.updateData(result.data);
								}
							} else {
								showShortToast(result.errmsg);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				myfinish();
				break;
			case R.id.right:
				startHome();
				break;
			default:
				break;
		}
	}

}

/*
 * Shows the topic list for the id passed in the intent, fetched from the getgoodt endpoint with
 * that id sent as productID. getlist runs from processLogic and again on each pull-to-refresh. Its
 * callback stops the indicators, then replaces or appends the adapter's rows depending on isMore.
 * Pull-to-load is disabled and onLoadMore does nothing, so refresh is the only way to re-request.
 * Tapping a row opens ProDetailActivity with that row's product id.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.ThemeAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.Product;
import com.lanvebex.client7adf2460128f98e0.bean.ProductInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.lanvebex.client7adf2460128f98e0.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/** 专题 */
public class ThemeListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Topic id from the "id" extra, or -1 when the extra is absent; it is read in loadViewLayout
     * and sent as productID with each request.
     */
    private int id;
    private int pageNow = 1;
    private int pageSize = 20;

    private boolean isMore; // 加载时判读是更多还是刷新

    private ThemeAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pro_list);
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected void processLogic() {
        startProgressDialog();
        getlist();
    }

    @Override
    protected void findViewById() {

        View left = findViewById(R.id.left);
        // Here the back and home buttons are both always visible.
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);

        View home = findViewById(R.id.right);
        home.setVisibility(View.VISIBLE);
        home.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title_text);
        // The title comes only from the "title" extra; there is no fallback string.
        title.setText(getIntent().getStringExtra("title"));

        mXListView = (XListView) findViewById(R.id.pro_list_xListView);
        // The request carries no page parameters, so the footer is removed and pull-to-load stays
        // off.
        mXListView.removeFooterView(mXListView.mFooterView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);

        adapter = new ThemeAdapter(this);
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Position minus one gives the adapter index; only the row's id is passed on, as
                // the "id" extra.
                ProductInfo info = (ProductInfo) adapter.getItem(position - 1);
                startActivity(new Intent(
                        getApplicationContext(), ProDetailActivity.class).putExtra("id",
                        info.id));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
    }

    /**
     * 获取数据列表
     */
    private void getlist() {
        isLogin();

        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat("/app_api/getgoodt.htm");

        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("UID", getString(R.string.appUserName));
        requestDataMap.put("productID", id + "");
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {

            @Override
            public void processData(String json, boolean success) {
                LogUtil.d("ThemeListActivity", "获取专题列表：\n" + json);
                // Indicators are stopped before the empty check, so an empty reply still ends the
                // refresh animation.
                onLoad();
                stopProgressDialog();
                if (StringUtil.isNull(json)) {
                    return;
                }
                // Any parse failure returns silently, leaving the adapter untouched.
                try {
                    Gson gson = new Gson();
                    Product product = gson.fromJson(json, Product.class);
                    // A reply without a data block removes the footer and keeps the current rows;
                    // a reply with data but a non-zero err shows errmsg instead.
                    if (product != null && product.data != null) {
                        if (product.err == 0) {
                            if (isMore) {
                                adapter.addData(product.data);
                            } else {
                                adapter.updateData(product.data);
                            }
                        } else {
                            showShortToast(product.errmsg);
                        }
                    } else {
                        // 删除底部加载条
                        mXListView.removeFooterView(mXListView.mFooterView);
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes the reply replace the rows instead of appending them.
        isMore = false;
        pageNow = 1;
        startProgressDialog();
        getlist();
    }

    /**
     * Left empty: pull-to-load is disabled in findViewById, so no further page is requested from
     * here.
     */
    @Override
    public void onLoadMore() {
    }

    @SuppressLint("SimpleDateFormat")
    protected void onLoad() {
        // Ends whichever indicator is running and shows the current time as the last refresh time.
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        mXListView.setRefreshTime(str);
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

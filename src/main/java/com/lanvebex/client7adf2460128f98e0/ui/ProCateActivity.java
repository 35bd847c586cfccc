/*
 * Shows a grid of product categories above a pull-to-refresh list of products. Categories come
 * either as JSON carried in the launching intent under "data" or from a server request. Only after
 * they parse with err 0 is the grid filled and sized and the product list requested, so the list
 * always loads second. The list pages through results with pageNow and pageSize, and isMore
 * decides whether a page is appended or replaces the list. Tapping a category opens
 * ProListActivity with its id and title, and tapping a product opens ProDetailActivity with its
 * id.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.ProCateAdapter;
import com.lanvebex.client7adf2460128f98e0.adapter.ThemeAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.ProCate;
import com.lanvebex.client7adf2460128f98e0.bean.ProCateInfo;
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

/**
 * 产品分类
 */
public class ProCateActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    /**
     * pageNow is 1-based and is sent as PageNow; onLoadMore increments it and onRefresh resets it
     * to 1. pageSize is sent as PageSize and is also the threshold for deciding whether another
     * page may exist.
     */
    private int pageNow = 1, pageSize = 20; // 当前第一页，每页显示20条
    private ThemeAdapter adapter; // 专题适配器
    /**
     * Set to false by onRefresh and to true by onLoadMore before each request, then read in the
     * getlist callback: true appends the page to adapter, false replaces its contents.
     */
    private boolean isMore; // 是否加载更多
    /**
     * Feeds the category grid; its items are cast to ProCateInfo when a grid cell is tapped.
     */
    private ProCateAdapter cAdapter;
    private GridView gridView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pro_cate_list);
    }

    @Override
    protected void processLogic() {
        // The progress dialog opened here is closed in the getlist callback, which runs only after
        // the categories have loaded.
        startProgressDialog();
        getCate();
    }

    @Override
    protected void findViewById() {
        // 自定义标题栏
        View left = findViewById(R.id.left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        View right = findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        TextView tv_desc = (TextView) findViewById(R.id.pro_cate_list_desc);
        // With a "title" extra, the title bar shows it and the description line appends it to the
        // pro_cate_desc text; otherwise a fixed title and the home_text1 string are used.
        if (getIntent().hasExtra("title")) {
            tv_title.setText(getIntent().getStringExtra("title"));
            tv_desc.setText(getString(R.string.pro_cate_desc)
                    + getIntent().getStringExtra("title"));
        } else {
            tv_title.setText(R.string.pro_cate_title_text);
            tv_desc.setText(getString(R.string.pro_cate_desc)
                    + getString(R.string.home_text1));
        }
        ImageView img = (ImageView) findViewById(R.id.pro_cate_img);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // The banner height is derived from the screen width held in width, so it keeps the same
        // proportion on any screen; the int cast drops the fraction.
        params.height = (int) (width / 2.2222223F);
        img.setLayoutParams(params);

        mXListView = (XListView) findViewById(R.id.pro_cate_xListView);
        // The footer starts detached; getlist re-adds it only when a full page comes back.
        mXListView.removeFooterView(mXListView.mFooterView);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        adapter = new ThemeAdapter(this);
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 列表带有头部视图，位置需减一
                final ProductInfo info = (ProductInfo) adapter.getItem(position - 1);
                // The product id is passed as the "id" extra, which ProDetailActivity reads with a
                // default of -1.
                startActivity(new Intent(getApplicationContext(),
                        ProDetailActivity.class).putExtra("id", info.id));
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
            }
        });

        gridView = (GridView) findViewById(R.id.pro_cate_gridview);
        cAdapter = new ProCateAdapter();
        gridView.setAdapter(cAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final ProCateInfo info = (ProCateInfo) cAdapter.getItem(position);
                // Both id and title are passed on, so the next screen can request that category
                // and show its name.
                startActivity(new Intent(getApplicationContext(),
                        ProListActivity.class).putExtra("id", info.id)
                        .putExtra("title", info.title));
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
            }
        });
    }

    /**
     * Sets the grid height explicitly from measured items instead of letting the grid size itself.
     * It measures only items 0, 4, 8 and so on, one per group of four, and stops once two have
     * been measured. The height is the top and bottom padding, plus each measured height and 2,
     * plus 8. Example: padding 5 and 5, items 100 px tall, 10 items: 10 + 102 + 102 = 214, so the
     * height is 222.
     */
    private void setHeight(GridView gridView) {
        // 获取Adapter
        Adapter listAdapter = gridView.getAdapter();
        // With no adapter there is nothing to measure, so the grid keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // 计算总高度
        totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();
        int j = 0;
        int size = listAdapter.getCount();
        for (int i = 0; i < size; i++) {
            // j counts measured items; when a third would be measured, the height is applied and
            // the loop ends, so later items are never measured.
            if (j > 1) {
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = totalHeight + 8;
                gridView.setLayoutParams(params);
                break;
            }
            if (i % 4 == 0) {
                j++;
                View listItem = listAdapter.getView(i, null, gridView);
                // measure(0, 0) passes UNSPECIFIED specs of size 0, so each item reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + 2;
            }
        }
        // Also reached when the loop ends without breaking, which happens with fewer than nine
        // items; with zero items only the padding plus 8 is applied.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + 8;
        LogUtil.d("", params.height + "");
        gridView.setLayoutParams(params);
    }

    private void getCate() {
        // Uses one of two sources for the categories: JSON in the "data" extra is parsed directly
        // without a request; otherwise the categories are fetched from getgoodc.htm.
        if (getIntent().hasExtra("data")) {
            String data = getIntent().getStringExtra("data");
            LogUtil.d("ProCateActivity", "获取产品分类：\n" + data);
            // onLoad runs before parsing, so the pull indicators stop even when the JSON is empty
            // or fails to parse.
            onLoad();
            if (!StringUtil.isNull(data)) {
                try {
                    Gson gson = new Gson();
                    ProCate result = gson.fromJson(data, ProCate.class);
                    // A null result or null data leaves the grid unchanged and requests no product
                    // list; an err other than 0 shows the server's errmsg instead.
                    if (result != null && result.data != null) {
                        if (result.err == 0) {
                            cAdapter.addData(result.data);
                            // Sizing runs after addData so that the newly added categories are
                            // measured, and getlist follows so products load only once the
                            // categories have succeeded.
                            setHeight(gridView);
                            getlist();

                        } else {
                            showShortToast(result.errmsg);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            isLogin();
            RequestVo requestVo = new RequestVo();
            requestVo.context = this;
            requestVo.requestUrl = getString(R.string.app_host).concat(
                    "/app_api/getgoodc.htm");
            HashMap<String, String> requestDataMap = new HashMap<String, String>();
            requestDataMap.put("UID", getString(R.string.appUserName));
            // Categories are always requested as page 1 of up to 50 entries; they are not paged
            // further.
            requestDataMap.put("PageNow", "1");
            requestDataMap.put("PageSize", "50");
            requestVo.requestDataMap = requestDataMap;
            getDataFromServer(requestVo, new DataCallback<String>() {
                @Override
                public void processData(String json, boolean success) {
                    LogUtil.d("ProCateActivity", "获取产品分类：\n" + json);
                    onLoad();
                    if (!StringUtil.isNull(json)) {
                        try {
                            Gson gson = new Gson();
                            ProCate result = gson.fromJson(json,
                                    ProCate.class);
                            if (result != null && result.data != null) {
                                if (result.err == 0) {
                                    cAdapter.addData(result.data);
                                    setHeight(gridView);
                                    getlist();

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
    }

    private void getlist() {
        isLogin();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat(
                "/app_api/getgoodl.htm");
        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("UID", getString(R.string.appUserName));
        // The list request carries an empty category value together with the current page and page
        // size.
        requestDataMap.put("category", "");
        requestDataMap.put("PageNow", "" + pageNow);
        requestDataMap.put("PageSize", "" + pageSize);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String json, boolean success) {
                LogUtil.d("ProCateActivity", "获取产品列表：\n" + json);
                onLoad();
                // This callback closes the progress dialog opened by processLogic, onRefresh or
                // onLoadMore.
                stopProgressDialog();
                if (!StringUtil.isNull(json)) {
                    try {
                        Gson gson = new Gson();
                        Product result = gson.fromJson(json,
                                Product.class);
                        if (result != null && result.data != null) {
                            if (result.err == 0) {
                                int count = result.data.size();
                                // A page shorter than pageSize is taken as the last one: the
                                // footer is removed and load-more is turned off. Example: with
                                // pageSize 20, a page of 13 removes the footer, while a page of 20
                                // adds it back and keeps load-more on.
                                if (count < pageSize) {
                                    mXListView
                                            .removeFooterView(mXListView.mFooterView);
                                    mXListView.setPullLoadEnable(false);
                                } else {
                                    mXListView.addFooterView(mXListView.mFooterView);
                                    mXListView.setPullLoadEnable(true);
                                }
                                // Paging appends the new page after the earlier ones, while a
                                // refresh or first load replaces the list.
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

    /**
     * Pull-to-refresh restarts at page 1 and replaces the list. It goes through getCate again, so
     * the categories are read and added to cAdapter again before the list is requested.
     */
    @Override
    public void onRefresh() {
        isMore = false;
        pageNow = 1;
        startProgressDialog();
        getCate();
    }

    @Override
    public void onLoadMore() {
        isMore = true;
        pageNow++;
        startProgressDialog();
        getlist();
    }

    @SuppressLint("SimpleDateFormat")
    protected void onLoad() {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日    HH:mm:ss  ");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        mXListView.setRefreshTime(str);
    }

    @Override
    public void onClick(View v) {
        // Search opens SearchActivity with a slide animation, left closes this screen, and right
        // returns to the home screen.
        switch (v.getId()) {
            case R.id.search:
                startActivity(new Intent(getApplicationContext(),
                        SearchActivity.class));
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
                break;
            case R.id.left:
                myfinish();
                break;
            case R.id.right: // 回首页
                startHome();
                break;

            default:
                break;
        }
    }
}

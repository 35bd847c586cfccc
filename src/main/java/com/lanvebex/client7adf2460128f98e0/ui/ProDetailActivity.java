/*
 * Shows one product's detail, with image, title, current and original price and an HTML
 * description, and lets the user add the product to the cart. The product is fetched by the
 * integer "id" extra or, when that is absent, by a relative "linkurl" extra; once loaded, its id
 * replaces the -1 placeholder so buy can send it. The cart count is shared through
 * MyApplication.cartNum: onResume displays it and fetches it from the server when it is -1, and
 * both getCartNum and buy write it back. findViewById must run before onResume and processLogic,
 * because both use views it assigns.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.application.MyApplication;
import com.lanvebex.client7adf2460128f98e0.bean.AddCart;
import com.lanvebex.client7adf2460128f98e0.bean.CartNum;
import com.lanvebex.client7adf2460128f98e0.bean.ProDetail;
import com.lanvebex.client7adf2460128f98e0.bean.ProDetailInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 产品详情页
 */
public class ProDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as GoodID when loading and as goodId when buying; -1 means no id was given, and
     * getDetail then falls back to the linkurl extra.
     */
    private int id;
    private View ll_yh;
    private TextView addr, desc, price1, price_yh, price, cart_num;
    private ImageView img;
    private WebView webView;
    /**
     * Holds the last loaded detail; it stays null until getDetail succeeds, and initData reads
     * from it.
     */
    private ProDetailInfo info;
    private boolean isYh; // true代表显示优惠价格 否则只显示网络价格
    private View ll_bottom;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pro_detail);
        // The default of -1 marks a missing "id" extra.
        id = getIntent().getIntExtra("id", -1);
        startProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only for a logged-in user: a cartNum of 0 shows an empty badge, -1 triggers a
        // server fetch, and any other value is shown as it is.
        if (isLogin()) {
            if (MyApplication.getInstance().cartNum == 0) {
                cart_num.setText("");
            } else if (MyApplication.getInstance().cartNum != -1) {
                cart_num.setText("" + MyApplication.getInstance().cartNum);
            } else {
                getCartNum();
            }
        }
    }

    @Override
    protected void processLogic() {
        isYh = getIntent().getBooleanExtra("isYh", false);
        isYh = true;
        // The branch shows either the ll_yh block, or price1 together with ll_bottom, never both.
        if (isYh) {
            ll_yh.setVisibility(View.VISIBLE);
            price1.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_yh.setVisibility(View.GONE);
            price1.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        }
        getDetail();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void findViewById() {
        // 自定义标题栏
        View left = findViewById(R.id.left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        View right = findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        tv_title.setText(R.string.pro_detail_title_text);
        ll_yh = findViewById(R.id.ll_yh);
        price1 = (TextView) findViewById(R.id.pro_detail_price1);
        ll_bottom = findViewById(R.id.ll_bottom);
        img = (ImageView) findViewById(R.id.pro_detail_img);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // The image height follows the screen width in width, so the image keeps the same
        // proportion on any screen.
        params.height = (int) (width / 1.6666666F);
        img.setLayoutParams(params);
        desc = (TextView) findViewById(R.id.pro_detail_desc);
        addr = (TextView) findViewById(R.id.pro_detail_address);
        price_yh = (TextView) findViewById(R.id.pro_detail_price_yh);
        price = (TextView) findViewById(R.id.pro_detail_price);
        // OR-ing the strike-through flag into the existing paint flags keeps the others; this view
        // shows the original price.
        price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        webView = (WebView) findViewById(R.id.pro_detail_webview);
        WebSettings settings = webView.getSettings();
        // The single-column layout, JavaScript and zoom settings apply to the HTML that initData
        // loads.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        // 设置可以支持缩放（包含bulit-in和显示缩放控件）
        settings.setSupportZoom(true);
        // 设置默认缩放的大小
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);

        findViewById(R.id.pro_detail_map).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.pro_detail_buy).setOnClickListener(this);
        findViewById(R.id.cart).setOnClickListener(this);
        // cart_num must be assigned here before onResume reads it.
        cart_num = (TextView) findViewById(R.id.cart_num);
    }

    /**
     * Sends the logged-in user's USERID as accuntId to shopCartNum.htm and, on success, updates
     * both the badge and the shared count.
     */
    private void getCartNum() {
        isLogin();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat(
                "/app_api/shopCartNum.htm");
        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("accuntId", "" + USERID);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String json, boolean success) {
                LogUtil.d("ProDetailActivity", "获取购物车数量：\n" + json);
                if (!StringUtil.isNull(json)) {
                    try {
                        Gson gson = new Gson();
                        CartNum result = gson.fromJson(json,
                                CartNum.class);
                        // A count of 0 is handled like a missing result: neither the badge nor
                        // cartNum changes, so a cartNum of -1 stays -1 and the next onResume
                        // fetches again. err is checked only for nonzero counts.
                        if (result != null && result.data != 0) {
                            if (result.err == 0) {
                                cart_num.setText("" + result.data);
                                MyApplication.getInstance().cartNum = result.data;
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

    private void initData() {
        // Fills the views from info; getDetail checks that info is non-null before calling this.
        ImageLoader.getInstance().displayImage(info.thumburl, img,
                DisplayOptions.getOptions());
        desc.setText(info.title);
        // The price appears twice: price1 shows the number followed by the dollor_yuan text, and
        // price_yh shows the dollor_symbol text followed by the number; price gets oriprice.
        // Example: with price 99 and oriprice 129, price_yh reads symbol+"99" and price reads
        // symbol+"129".
        price1.setText(info.price + getString(R.string.dollor_yuan));
        // The HTML in content is rendered directly as UTF-8 text with no base URL instead of being
        // loaded from an address.
        webView.loadDataWithBaseURL(null, info.content, "text/html", "utf-8",
                null);
        price_yh.setText(getString(R.string.dollor_symbol) + info.price);
        price.setText(getString(R.string.dollor_symbol) + info.oriprice);
    }

    private void getDetail() {
        isLogin();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        // Builds the request in one of two ways: GoodID for getgoodi.htm, or the linkurl extra
        // appended after the host and "/app_api/" with no parameters. Example: a linkurl of
        // "x.htm" gives host + "/app_api/x.htm".
        if (id != -1) {
            requestVo.requestUrl = getString(R.string.app_host).concat(
                    "/app_api/getgoodi.htm");
            HashMap<String, String> requestDataMap = new HashMap<String, String>();
            requestDataMap.put("UID", getString(R.string.appUserName));
            requestDataMap.put("GoodID", "" + id);
            requestVo.requestDataMap = requestDataMap;
        } else {
            if (getIntent().hasExtra("linkurl")) {
                String linkurl = getIntent().getStringExtra("linkurl");
                StringBuffer sb = new StringBuffer();
                sb.append(getString(R.string.app_host)).append("/app_api/")
                        .append(linkurl);
                requestVo.requestUrl = sb.toString();
            } else {
                // With neither an id nor a linkurl, no request is sent and the views stay empty.
                return;
            }
        }
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String json, boolean success) {
                LogUtil.d("ProDetailActivity", "获取产品详情：\n" + json);
                stopProgressDialog();
                if (!StringUtil.isNull(json)) {
                    try {
                        Gson gson = new Gson();
                        ProDetail result = gson.fromJson(json,
                                ProDetail.class);
                        // A null result or null data shows nothing; an err other than 0 shows the
                        // server's errmsg.
                        if (result != null && result.data != null) {
                            if (result.err == 0) {
                                info = result.data;
                                if (info != null) {
                                    id = info.id; // 由首页链接打开时 id 为 -1，购买要用商品 id
                                    initData();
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
     * Posts the user id and the product id to putcart.htm; the reply's data is handled as the new
     * cart count.
     */
    private void buy() {
        isLogin();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat(
                "/app_api/putcart.htm");
        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("accuntId", "" + USERID);
        requestDataMap.put("goodId", "" + id);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String json, boolean success) {
                LogUtil.d("ProDetailActivity", "加入购物车：\n" + json);
                stopProgressDialog();
                if (!StringUtil.isNull(json)) {
                    Gson gson = new Gson();
                    AddCart result = gson.fromJson(json, AddCart.class);
                    if (result != null) {
                        if (result.err == 0) {
                            showShortToast(R.string.add_cart_success);
                            // data arrives as text: it is parsed to an int for the shared cartNum
                            // and shown unchanged in the badge, so onResume and other screens see
                            // the new count.
                            MyApplication.getInstance().cartNum = Integer
                                    .parseInt(result.data);
                            cart_num.setText(result.data);
                        } else {
                            showShortToast(result.errmsg);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buy buttons share one action. Without a login, LoginActivity opens and nothing
            // is added; otherwise the progress dialog opens and buy's callback closes it.
            case R.id.pro_detail_buy:
            case R.id.buy:
                if (!isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_left_out);
                } else {
                    startProgressDialog();
                    buy();
                }
                break;
            case R.id.cart:
                // Opens CartActivity without checking the login state first.
                startActivity(new Intent(this, CartActivity.class));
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

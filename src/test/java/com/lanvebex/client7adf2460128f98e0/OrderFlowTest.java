package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvebex.client7adf2460128f98e0.application.MyApplication;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ConfirmOrder;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** 购物车、确认订单、收货地址、我的订单，全部登录后从应用启动处点进去。 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends AppHarness {

	// 商品详情“购买”放进购物车；+ / − 在 1..库存 之内，列表选数量，删除要确认，服务器记住每次修改；有商品才能结算
	@Test
	public void cartCountsWithinStockDeleteAndSubmit() throws Exception {
		TabActivity main = login(register("购物车"), "pw1234");
		BaseActivity three = tab(main, 2);
		waitFor(() -> items(three.mXListView) > 2);
		for (int p = 1; p <= 2; p++) { // 第一个专题的商品 1、2
			ListView l = three.mXListView;
			l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
			Activity d = next(three);
			waitFor(() -> text(d, R.id.pro_detail_desc).length() > 0);
			d.findViewById(R.id.buy).performClick();
			String n = "" + p;
			waitFor(() -> n.equals(text(d, R.id.cart_num)));
		}
		Activity four = tab(main, 3);
		BaseActivity cart = click(four, R.id.my_cart);
		ListView l = cart.mXListView;
		waitFor(() -> items(l) == 2);
		assertEquals("智利车厘子 500g|库存：3|1|￥59.9", row(l, 0, R.id.cart_item_title, R.id.cart_item_inventory, R.id.cart_item_num, R.id.cart_item_all_price));
		assertEquals("新西兰奇异果 6个装|1|￥29.9", row(l, 1, R.id.cart_item_title, R.id.cart_item_num, R.id.cart_item_all_price));
		assertEquals("￥89.8", text(cart, R.id.cart_all_count_num));
		assertEquals(2, MyApplication.getInstance().cartNum);

		tap(rowView(l, 0, R.id.cart_item_add), "修改数量成功！");
		tap(rowView(l, 0, R.id.cart_item_add), "修改数量成功！");
		assertEquals("3|￥179.7", row(l, 0, R.id.cart_item_num, R.id.cart_item_all_price));
		tap(rowView(l, 0, R.id.cart_item_add), "当前库存量仅有3");
		assertEquals("1x3,2x1", cart());
		tap(rowView(l, 0, R.id.cart_item_cut), "修改数量成功！");
		tap(rowView(l, 0, R.id.cart_item_cut), "修改数量成功！");
		int n = ShadowToast.shownToastCount();
		rowView(l, 0, R.id.cart_item_cut).performClick(); // 已经是 1：不再减
		settle();
		assertEquals(n, ShadowToast.shownToastCount());
		assertEquals("1x1,2x1", cart());

		rowView(l, 1, R.id.cart_item_num).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(50, pick.getListView().getAdapter().getCount());
		n = ShadowToast.shownToastCount();
		shadowOf(pick).clickOnItem(4);
		int m = n;
		waitFor(() -> ShadowToast.shownToastCount() > m);
		settle();
		assertEquals("1x1,2x5", cart());
		assertEquals("5|￥149.5", row(l, 1, R.id.cart_item_num, R.id.cart_item_all_price));
		assertEquals("1|￥59.9", row(l, 0, R.id.cart_item_num, R.id.cart_item_all_price));
		assertEquals("￥209.4", text(cart, R.id.cart_all_count_num));
		assertEquals(6, MyApplication.getInstance().cartNum);

		rowView(l, 1, R.id.cart_item_delete).performClick();
		yes("确认删除？");
		waitFor(() -> items(l) == 1);
		assertEquals("1x1", cart());

		// 重新打开购物车：服务器上的内容
		BaseActivity again = click(four, R.id.my_cart);
		waitFor(() -> items(again.mXListView) == 1);
		assertEquals("智利车厘子 500g|1", row(again.mXListView, 0, R.id.cart_item_title, R.id.cart_item_num));
		assertEquals("￥59.9", text(again, R.id.cart_all_count_num));
		again.findViewById(R.id.cart_submit).performClick();
		assertEquals(ConfirmOrder.class.getName(), nextIntent(again).getComponent().getClassName());

		rowView(again.mXListView, 0, R.id.cart_item_delete).performClick();
		yes("确认删除？");
		waitFor(() -> again.findViewById(R.id.cart_no_data).getVisibility() == View.VISIBLE);
		assertEquals("", cart());
		again.findViewById(R.id.cart_submit).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	// 确认订单：购物车的商品、邮费、合计、服务器给的付款方式；没地址、没选付款方式都不让提交；微信、支付宝替身回答未支付
	@Test
	public void confirmOrderNeedsAddressAndPayWayThenSavesAndPays() throws Exception {
		TabActivity main = login(register("下单"), "pw1234");
		for (int g : new int[] { 4, 4, 9 })
			api("putcart", "accuntId", uid(), "goodId", g);
		Activity four = tab(main, 3);
		ConfirmOrder co = submit(four);
		waitFor(() -> co.listview.getCount() == 2);
		assertEquals("烟台红富士苹果 5斤|数量：2|￥70.0", row(co.listview, 0, R.id.order_item_title, R.id.order_item_count, R.id.order_item_all_price));
		assertEquals("每日坚果 30包|数量：1|￥89.0", row(co.listview, 1, R.id.order_item_title, R.id.order_item_count, R.id.order_item_all_price));
		assertEquals("￥159.0|￥10.0|￥169.0", text(co, R.id.confirm_all_price) + "|" + text(co, R.id.confirm_free) + "|" + text(co, R.id.confirm_pay_mon));
		for (int id : new int[] { R.id.pay_local, R.id.pay_weixin, R.id.pay_alipy, R.id.pay_vip })
			assertEquals(View.VISIBLE, co.findViewById(id).getVisibility());
		assertEquals(View.VISIBLE, co.findViewById(R.id.confirm_add_addr).getVisibility());
		assertEquals(View.GONE, co.findViewById(R.id.confirm_addr_ll).getVisibility());
		tap(co.findViewById(R.id.confirm_comit), "请选择收货地址");

		// 新增地址，结果交回确认订单
		co.findViewById(R.id.confirm_add_addr).performClick();
		Intent it = nextIntent(co);
		Activity add = start(it);
		type(add, R.id.add_addr_name, "李四");
		type(add, R.id.add_addr_phone, "13911112222");
		type(add, R.id.add_addr_addr, "上海市浦东新区世纪大道1号");
		add.findViewById(R.id.add_addr_new).performClick();
		waitFor(() -> add.isFinishing());
		shadowOf(co).receiveResult(it, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals("李四，13911112222，上海市浦东新区世纪大道1号", text(co, R.id.confirm_addr));
		assertEquals(View.VISIBLE, co.findViewById(R.id.confirm_addr_ll).getVisibility());
		tap(co.findViewById(R.id.confirm_comit), "请选择支付方式");

		// 微信：订单保存，购物车清空，替身回答未支付（广播 code != 0）
		List<Integer> codes = new ArrayList<Integer>();
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				codes.add(i.getIntExtra("code", 0));
			}
		}, new IntentFilter("com.weixin_pay"));
		((RadioButton) co.findViewById(R.id.pay_weixin)).setChecked(true);
		co.findViewById(R.id.confirm_comit).performClick();
		waitFor(() -> codes.size() == 1);
		assertTrue(co.isFinishing());
		assertTrue(codes.get(0) != BaseResp.ErrCode.ERR_OK);
		assertEquals("", cart());
		JsonObject o = order(0);
		assertEquals("2|0|169.0|李四，13911112222，上海市浦东新区世纪大道1号", o.get("payway") + "|" + o.get("goldState") + "|" + o.get("goldCount") + "|" + o.get("address").getAsString());

		// 支付宝：默认地址（唯一的地址），替身回答未支付
		api("putcart", "accuntId", uid(), "goodId", 4);
		ConfirmOrder co2 = submit(four);
		waitFor(() -> co2.listview.getCount() == 1);
		assertEquals("李四，13911112222，上海市浦东新区世纪大道1号", text(co2, R.id.confirm_addr));
		assertEquals(View.GONE, co2.findViewById(R.id.confirm_add_addr).getVisibility());
		ShadowToast.reset();
		((RadioButton) co2.findViewById(R.id.pay_alipy)).setChecked(true);
		co2.findViewById(R.id.confirm_comit).performClick();
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(MyApplication.getInstance().isPayed);
		assertEquals("", cart());
		assertEquals("3|0|45.0", order(0).get("payway") + "|" + order(0).get("goldState") + "|" + order(0).get("goldCount"));
		assertEquals(0, order(1).get("goldState").getAsInt());
	}

	// 收货地址：列表、新增（空的不收）、编辑；确认订单里选地址（设为默认）填进订单；确认后删除默认地址，再设默认
	@Test
	public void addressesAddEditPickAndDelete() throws Exception {
		TabActivity main = login(register("地址"), "pw1234");
		Activity four = tab(main, 3);
		four.findViewById(R.id.my_address).performClick();
		ActivityController<BaseActivity> ac = ctl(nextIntent(four));
		BaseActivity a = ac.get();
		ListView l = a.mXListView;
		waitFor(() -> text(a, R.id.xlistview_header_time).length() > 0);
		assertEquals(0, items(l));
		Activity add = click(a, R.id.addr_add);
		tap(add.findViewById(R.id.add_addr_new), app().getString(R.string.add_addr_null));
		for (String[] v : new String[][] { { "张三", "13900001111", "北京市东城区王府井大街1号" }, { "赵六", "13900002222", "天津市和平区南京路2号" } }) {
			Activity f = v[0].equals("张三") ? add : click(a, R.id.addr_add);
			type(f, R.id.add_addr_name, v[0]);
			type(f, R.id.add_addr_phone, v[1]);
			type(f, R.id.add_addr_addr, v[2]);
			f.findViewById(R.id.add_addr_new).performClick();
			waitFor(() -> f.isFinishing());
			int n = items(l) + 1;
			ac.pause().resume();
			waitFor(() -> items(l) == n);
		}
		assertEquals("张三，13900001111，北京市东城区王府井大街1号", row(l, 0, R.id.addr_item_addr));
		assertEquals("赵六，13900002222，天津市和平区南京路2号", row(l, 1, R.id.addr_item_addr));
		assertEquals("1,0", defaults());

		// 编辑第二个
		l.performItemClick(rowView(l, 1, R.id.addr_item_addr), 2, 2);
		Activity e = next(a);
		assertEquals("天津市和平区南京路2号", text(e, R.id.add_addr_addr));
		type(e, R.id.add_addr_addr, "天津市河西区友谊路3号");
		e.findViewById(R.id.add_addr_new).performClick();
		waitFor(() -> e.isFinishing());
		ac.pause().resume();
		waitFor(() -> row(l, 1, R.id.addr_item_addr).endsWith("友谊路3号"));

		// 确认订单：默认地址张三；点地址 → 地址列表（b）→ 把赵六设为默认 → 结果回到订单
		api("putcart", "accuntId", uid(), "goodId", 5);
		ConfirmOrder co = submit(four);
		waitFor(() -> text(co, R.id.confirm_addr).startsWith("张三"));
		co.findViewById(R.id.confirm_addr_ll).performClick();
		Intent it = nextIntent(co);
		assertTrue(it.getBooleanExtra("b", false));
		BaseActivity pick = start(it);
		waitFor(() -> items(pick.mXListView) == 2);
		rowView(pick.mXListView, 1, R.id.addr_item_select).performClick();
		yes("设置为默认收货地址？");
		waitFor(() -> pick.isFinishing());
		assertEquals("0,1", defaults());
		shadowOf(co).receiveResult(it, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("赵六，13900002222，天津市河西区友谊路3号", text(co, R.id.confirm_addr));
		((RadioButton) co.findViewById(R.id.pay_local)).setChecked(true);
		co.findViewById(R.id.confirm_comit).performClick();
		waitFor(() -> co.isFinishing());
		assertEquals("赵六，13900002222，天津市河西区友谊路3号", order(0).get("address").getAsString());

		// 从“我的”重新打开：删除默认的赵六（先问），再把张三设为默认，留在列表
		BaseActivity a2 = click(four, R.id.my_address);
		ListView l2 = a2.mXListView;
		waitFor(() -> items(l2) == 2);
		rowView(l2, 1, R.id.addr_item_delete).performClick();
		yes("确认删除？");
		waitFor(() -> items(l2) == 1);
		rowView(l2, 0, R.id.addr_item_select).performClick();
		yes("设置为默认收货地址？");
		waitFor(() -> "1".equals(defaults()));
		settle();
		assertEquals("张三，13900001111，北京市东城区王府井大街1号", row(l2, 0, R.id.addr_item_addr));
		assertFalse(a2.isFinishing());
	}

	// 我的订单：状态文字和按钮；取消等待发货的订单；“去支付”交给微信/支付宝替身，只有测试让它付了才刷新成已支付
	@Test
	public void myOrdersStatesCancelAndPay() throws Exception {
		TabActivity main = login(register("订单"), "pw1234");
		for (int pay = 1; pay <= 3; pay++) {
			api("putcart", "accuntId", uid(), "goodId", new int[] { 6, 14, 17 }[pay - 1]);
			api("saveOrder", "accuntId", uid(), "payment", pay, "address", "王五，13900003333，广州市天河路4号");
		}
		Activity four = tab(main, 3);
		four.findViewById(R.id.my_order).performClick();
		ActivityController<BaseActivity> oc = ctl(nextIntent(four));
		ListView l = oc.get().mXListView;
		waitFor(() -> items(l) == 3);
		// 新的在前：支付宝、微信、货到付款
		assertEquals("未支付|0|8|0|速溶咖啡 30条", state(l, 0));
		assertEquals("未支付|0|8|0|全麦苏打饼干", state(l, 1));
		assertEquals("等待发货|0|8|8|赣南脐橙 5斤", state(l, 2));
		List<Integer> codes = new ArrayList<Integer>();
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				codes.add(i.getIntExtra("code", 0));
			}
		}, new IntentFilter("com.weixin_pay"));
		try {
			rowView(l, 1, R.id.my_order_topay).performClick(); // 微信替身：未支付
			waitFor(() -> codes.size() == 1);
			assertTrue(codes.get(0) != BaseResp.ErrCode.ERR_OK);
			oc.pause().resume();
			settle();
			assertEquals("未支付", row(l, 1, R.id.my_order_state));
			assertEquals(0, order(1).get("goldState").getAsInt());

			WXAPIFactory.payOrders(true);
			rowView(l, 1, R.id.my_order_topay).performClick();
			waitFor(() -> codes.size() == 2);
			assertEquals(BaseResp.ErrCode.ERR_OK, (int) codes.get(1));
			oc.pause().resume();
			waitFor(() -> "等待发货".equals(row(l, 1, R.id.my_order_state)));
			assertEquals(View.GONE, rowView(l, 1, R.id.my_order_topay).getVisibility());

			PayTask.payOrders(true);
			rowView(l, 0, R.id.my_order_topay).performClick();
			waitFor(() -> MyApplication.getInstance().isPayed);
			oc.pause().resume();
			waitFor(() -> "等待发货".equals(row(l, 0, R.id.my_order_state)));
			assertEquals(View.GONE, rowView(l, 0, R.id.my_order_topay).getVisibility());
			assertEquals("1,1,0", order(0).get("goldState") + "," + order(1).get("goldState") + "," + order(2).get("goldState"));
		} finally {
			WXAPIFactory.payOrders(false);
			PayTask.payOrders(false);
		}
		rowView(l, 2, R.id.my_order_cancel).performClick();
		yes("确认取消订单？");
		waitFor(() -> items(l) == 2);
		assertEquals("取消订单成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, api("myorder", "accuntId", uid()).getAsJsonArray("data").size());
	}

	// 演示会员的已发货订单（种子订单 1）：已发货 + 确认收货 → 已确认收货
	@Test
	public void shippedSeedOrderConfirmReceipt() throws Exception {
		Activity four = tab(login("13800000000", "123456"), 3);
		BaseActivity o = click(four, R.id.my_order);
		ListView l = o.mXListView;
		waitFor(() -> items(l) >= 3);
		int p = items(l) - 1; // 最早的订单
		assertEquals("订单号：202501050001", row(l, p, R.id.my_order_num));
		assertEquals("已发货|8|0|8|烟台红富士苹果 5斤", state(l, p));
		rowView(l, p, R.id.my_order_confirm).performClick();
		yes("确认收货？");
		waitFor(() -> "已确认收货".equals(row(l, p, R.id.my_order_state)));
		assertEquals(View.GONE, rowView(l, p, R.id.my_order_confirm).getVisibility());
		assertEquals(1, order(p).get("receiveState").getAsInt());
	}

	// 服务器拒绝：别人买走了库存后再加数量；购物车在别处清空后再提交订单
	@Test
	public void serverRefusesStaleStockAndEmptyCart() throws Exception {
		TabActivity main = login(register("拒绝"), "pw1234");
		api("putcart", "accuntId", uid(), "goodId", 13);
		api("createAddress", "id", "", "accuntId", uid(), "name", "孙七", "phone", "13900004444", "address", "杭州市西湖区1号", "isDefault", "1");
		Activity four = tab(main, 3);
		BaseActivity cart = click(four, R.id.my_cart);
		ListView l = cart.mXListView;
		waitFor(() -> items(l) == 1);
		assertEquals("库存：3|1", row(l, 0, R.id.cart_item_inventory, R.id.cart_item_num));
		// 另一个会员买走 2 件，库存只剩 1
		int other = api("register", "telephone", "137" + (System.nanoTime() % 100000000L), "pwd", "pw", "name", "乙").getAsJsonObject("data").get("id").getAsInt();
		api("putcart", "accuntId", other, "goodId", 13);
		api("putcart", "accuntId", other, "goodId", 13);
		int oid = api("saveOrder", "accuntId", other, "payment", 1, "address", "乙").get("data").getAsInt();
		try {
			tap(rowView(l, 0, R.id.cart_item_add), "修改数量失败，请稍候重试....");
			assertEquals("13x1", cart());
			assertEquals("1|￥32.0", row(l, 0, R.id.cart_item_num, R.id.cart_item_all_price));
			assertEquals("￥32.0", text(cart, R.id.cart_all_count_num));
		} finally {
			api("cancelOrder", "id", oid);
		}

		ConfirmOrder co = click(cart, R.id.cart_submit);
		waitFor(() -> text(co, R.id.confirm_addr).startsWith("孙七"));
		api("delcart", "accuntId", uid(), "id", 13);
		((RadioButton) co.findViewById(R.id.pay_local)).setChecked(true);
		tap(co.findViewById(R.id.confirm_comit), "购物车是空的");
		assertFalse(co.isFinishing());
		assertEquals(0, api("myorder", "accuntId", uid()).getAsJsonArray("data").size());
	}

	// ---- 小工具

	/** 当前登录会员的 id */
	static int uid() {
		return app().getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("userid", 0);
	}

	/** 直接问商店服务器（查状态，或替别的设备/会员做事） */
	static JsonObject api(String name, Object... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode("" + kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(ShopServer.start(port()).baseUrl() + "/app_api/" + name + ".htm").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
	}

	/** 服务器上的购物车：商品id x 数量 */
	static String cart() throws Exception {
		List<String> r = new ArrayList<String>();
		for (JsonElement e : api("getshopcart", "accuntId", uid()).getAsJsonArray("data"))
			r.add(e.getAsJsonObject().get("id") + "x" + e.getAsJsonObject().get("counts"));
		return String.join(",", r);
	}

	/** 列表里的数据行数（不算 XListView 的头尾） */
	static int items(ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** 我的 → 我的购物车 → 去结算 */
	static ConfirmOrder submit(Activity four) throws Exception {
		BaseActivity cart = click(four, R.id.my_cart);
		waitFor(() -> items(cart.mXListView) > 0);
		return click(cart, R.id.cart_submit);
	}

	/** 当前会员的第 i 个订单（新的在前） */
	static JsonObject order(int i) throws Exception {
		return api("myorder", "accuntId", uid()).getAsJsonArray("data").get(i).getAsJsonObject().getAsJsonObject("order");
	}

	/** 服务器上当前会员各地址的 isDefault */
	static String defaults() throws Exception {
		List<String> r = new ArrayList<String>();
		for (JsonElement e : api("addressl", "accuntId", uid()).getAsJsonArray("data"))
			r.add(e.getAsJsonObject().get("isDefault").getAsString());
		return String.join(",", r);
	}

	/** 订单行：状态|取消、确认收货、去支付的可见性（0 可见 8 不见）|第一件商品 */
	static String state(ListView l, int pos) {
		ListView goods = (ListView) rowView(l, pos, R.id.confirm_order_listview);
		return row(l, pos, R.id.my_order_state) + "|" + rowView(l, pos, R.id.my_order_cancel).getVisibility() + "|"
				+ rowView(l, pos, R.id.my_order_confirm).getVisibility() + "|" + rowView(l, pos, R.id.my_order_topay).getVisibility()
				+ "|" + (goods.getChildCount() > 0 ? ((TextView) goods.getChildAt(0).findViewById(R.id.order_item_title)).getText() : "");
	}

	/** 第 pos 行（按需滚到它）里的控件 */
	static View rowView(ListView l, int pos, int id) {
		int i = pos + l.getHeaderViewsCount();
		if (l.getChildAt(i - l.getFirstVisiblePosition()) == null) {
			l.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return l.getChildAt(i - l.getFirstVisiblePosition()).findViewById(id);
	}

	/** 列表第 pos 行这些控件上显示的文字，用 | 连起来 */
	static String row(ListView l, int pos, int... ids) {
		List<String> r = new ArrayList<String>();
		for (int id : ids)
			r.add(((TextView) rowView(l, pos, id)).getText().toString());
		return String.join("|", r);
	}

	static void tap(View v, String toast) throws Exception {
		int n = ShadowToast.shownToastCount();
		v.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > n);
		settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** 确认对话框：看提示，按“确定” */
	static void yes(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}

package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvebex.client7adf2460128f98e0.ui.LoginActivity;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** Register, log in / out, my centre, daily sign-in, message board. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHarness {

	/** Taps a view and returns the toast it leads to (after the server answered). */
	static String toast(Activity a, int id) throws Exception {
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Back to the my tab (as returning from another screen): it resumes and loads mycenter when logged in. */
	static Activity my(TabActivity main) throws Exception {
		tab(main, 4);
		Activity my = tab(main, 3);
		if (my.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE)
			waitFor(() -> !text(my, R.id.my_name).isEmpty());
		return my;
	}

	static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static SharedPreferences user() {
		return app().getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	// 注册
	@Test
	public void registerCreatesAccountThatLogsIn() throws Exception {
		String phone = register("注册甲");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// 支付密码是填在支付密码栏里的那个
		JsonObject m = held("members").stream().filter(x -> phone.equals(x.get("phoneNum").getAsString())).findFirst().get();
		assertEquals("pay888", m.get("defrayPWD").getAsString());
		login(phone, "pw1234");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("注册甲", user().getString("nickname", null));
	}

	@Test
	public void registerRefusesEmptyFieldsBadPhoneAndTakenPhone() throws Exception {
		Activity regist = click(click(tab(launch(), 3), R.id.no_login), R.id.login_regist);
		int[] ids = { R.id.regist_name, R.id.regist_acc, R.id.regist_psd };
		for (int empty : ids) {
			type(regist, R.id.regist_name, "乙");
			type(regist, R.id.regist_acc, "13912345678");
			type(regist, R.id.regist_psd, "pw1234");
			type(regist, empty, "");
			assertEquals("请填写完整的注册信息", toast(regist, R.id.regist_comit));
		}
		type(regist, R.id.regist_acc, "139abc");
		type(regist, R.id.regist_psd, "pw1234");
		assertEquals("手机号码格式不正确", toast(regist, R.id.regist_comit));
		type(regist, R.id.regist_acc, "13800000000");
		assertEquals("该手机号已注册", toast(regist, R.id.regist_comit));
		assertFalse(regist.isFinishing());
	}

	// 登录（记住密码）、退出
	@Test
	public void loginRemembersPasswordAndLogsOut() throws Exception {
		TabActivity main = login("13800000000", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences sp = user();
		assertTrue(sp.getInt("userid", 0) > 0);
		assertEquals("13800000000", sp.getString("accont", null));
		assertEquals("演示会员", sp.getString("nickname", null));
		assertTrue(sp.getBoolean("isRemeber", false));

		Activity my = my(main);
		assertEquals(View.GONE, my.findViewById(R.id.no_login).getVisibility());
		my.findViewById(R.id.my_exit_login).performClick();
		assertEquals(View.VISIBLE, my.findViewById(R.id.no_login).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.ll_info).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.my_exit_login).getVisibility());

		Activity again = click(my, R.id.no_login);
		assertEquals("13800000000", text(again, R.id.login_accont));
		assertEquals("123456", text(again, R.id.login_psd));
		assertTrue(((CheckBox) again.findViewById(R.id.login_remeber)).isChecked());
	}

	@Test
	public void loginRefusalsAndUnrememberedPassword() throws Exception {
		TabActivity main = launch();
		Activity login = click(tab(main, 3), R.id.no_login);
		assertEquals("请输入账号和密码", toast(login, R.id.login_login));
		type(login, R.id.login_accont, "138abc");
		type(login, R.id.login_psd, "123456");
		assertEquals("手机号码格式不正确", toast(login, R.id.login_login));
		type(login, R.id.login_accont, "13800000000");
		type(login, R.id.login_psd, "654321");
		assertEquals("密码错误", toast(login, R.id.login_login));
		assertFalse(login.isFinishing());
		// 不记住密码：退出后密码不再填回
		type(login, R.id.login_psd, "123456");
		((CheckBox) login.findViewById(R.id.login_remeber)).setChecked(false);
		assertEquals("登录成功", toast(login, R.id.login_login));
		assertEquals("", user().getString("psd", ""));
		Activity my = my(main);
		my.findViewById(R.id.my_exit_login).performClick();
		Activity again = click(my, R.id.no_login);
		assertEquals("13800000000", text(again, R.id.login_accont));
		assertEquals("", text(again, R.id.login_psd));
		assertFalse(((CheckBox) again.findViewById(R.id.login_remeber)).isChecked());
	}

	// 会员中心
	@Test
	public void myCentreGatesLinksThenShowsMemberVipShareDial() throws Exception {
		Activity out = tab(launch(), 3);
		assertEquals(View.VISIBLE, out.findViewById(R.id.no_login).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.ll_info).getVisibility());
		for (int id : new int[] { R.id.my_order, R.id.my_cart, R.id.my_address, R.id.sign }) {
			out.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), nextIntent(out).getComponent().getClassName());
		}

		Activity my = my(login("13800000000", "123456"));
		// 与服务器 mycenter 的回答对照（余额、签到状态可能被别的测试改过）
		JsonObject m;
		try (Scanner s = new Scanner(new URL(ShopServer.start(port()).baseUrl() + "/app_api/mycenter.htm?accuntId="
				+ user().getInt("userid", 0)).openStream(), "UTF-8")) {
			m = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data");
		}
		String balance = m.getAsJsonObject("memberInfo").get("balance").getAsDouble() + "";
		assertEquals("演示会员", text(my, R.id.my_name));
		assertEquals("会员卡号：VIP100001", text(my, R.id.my_num));
		assertEquals(balance, text(my, R.id.my_money));
		assertEquals("1".equals(m.get("isSignin").getAsString()) ? R.drawable.my_sign_has : R.drawable.my_sign_no,
				icon(my, R.id.my_sign_img));
		assertEquals(balance, text(click(my, R.id.my_vip_ka), R.id.my_vip_mon));

		my.findViewById(R.id.share).performClick();
		Intent chooser = nextIntent(my);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("蓝唯商城"));

		assertNull(my.findViewById(R.id.tv_title_text));
		assertEquals("400-000-0000", text(my, R.id.my_phone_num));
		my.findViewById(R.id.my_phone).performClick();
		Intent dial = nextIntent(my);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	// 每日签到
	@Test
	public void signInOncePerDayRaisesScore() throws Exception {
		TabActivity main = login(register("签到丙"), "pw1234");
		Activity my = my(main);
		assertEquals(R.drawable.my_sign_no, icon(my, R.id.my_sign_img));
		Activity sign = click(my, R.id.sign);
		waitFor(() -> text(sign, R.id.sign_jilu).startsWith("累计签到天数："));
		assertEquals("0积分", text(sign, R.id.sign_score).replace(" ", ""));
		assertEquals("累计签到天数：0", text(sign, R.id.sign_jilu).trim());

		assertEquals("签到成功", toast(sign, R.id.sign_img));
		assertEquals("5积分", text(sign, R.id.sign_score).replace(" ", ""));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		waitFor(() -> text(sign, R.id.sign_jilu).equals("累计签到天数：1\n" + today));
		assertEquals("今天已经签到过了", toast(sign, R.id.sign_img));
		assertEquals("5积分", text(sign, R.id.sign_score).replace(" ", ""));

		Activity back = my(main);
		waitFor(() -> icon(back, R.id.my_sign_img) == R.drawable.my_sign_has);
	}

	// 在线留言
	@Test
	public void messageBoardListsAnswersAndSendsQuestion() throws Exception {
		Activity msg = click(my(login("13800000000", "123456")), R.id.word);
		ListView list = (ListView) msg.findViewById(R.id.message_xListView);
		ListAdapter ad = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> ad.getCount() >= 2);
		int n = ad.getCount(), answered = 0;
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < n; i++) {
			View row = ad.getView(i, null, list);
			all.append(text(row, R.id.message_right_content));
			if (row.findViewById(R.id.message_item_right).getVisibility() == View.VISIBLE)
				answered++;
		}
		assertEquals(2, answered);
		assertTrue(all.toString().contains("本周五到货"));

		type(msg, R.id.message_con, "  ");
		assertEquals("留言内容不能为空", toast(msg, R.id.message_send));
		settle();
		assertEquals(n, ad.getCount());

		type(msg, R.id.message_con, "有新鲜草莓吗？");
		assertEquals("留言成功", toast(msg, R.id.message_send));
		waitFor(() -> ad.getCount() == n + 1);
		View row = ad.getView(0, null, list);
		assertEquals("有新鲜草莓吗？", text(row, R.id.message_left_content));
		assertEquals(View.GONE, row.findViewById(R.id.message_item_right).getVisibility());
		assertEquals("", text(msg, R.id.message_con));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

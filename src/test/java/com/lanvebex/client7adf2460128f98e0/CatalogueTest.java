package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvebex.client7adf2460128f98e0.bean.Cart;
import com.lanvebex.client7adf2460128f98e0.bean.CartInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.ui.LoginActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProCateActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProDetailActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProListActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProListFragment;
import com.lanvebex.client7adf2460128f98e0.ui.SearchActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ThemeListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvebex.https.JsonGetFromHttp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Themes tab, categories and product lists, search, product detail with buying. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppHarness {
	static final List<String> THEME1 = Arrays.asList("智利车厘子 500g", "新西兰奇异果 6个装", "泰国山竹 1kg", "烟台红富士苹果 5斤",
			"海南金煌芒 3斤", "赣南脐橙 5斤");

	@Test
	public void themesTabShowsThemesAndOpensThemeListAndDetail() throws Exception {
		Activity t = tab(launch(), 2);
		ListView list = (ListView) t.findViewById(R.id.theme_xListView);
		waitFor(() -> titles(list).size() == 6);
		// 7 themes: first five buttons, the sixth gone, "more" shown
		String[] names = { "时令鲜果", "零食狂欢", "茶香四溢", "厨房必备", "居家好物" };
		int[] ids = { R.id.tab_three_1, R.id.tab_three_2, R.id.tab_three_3, R.id.tab_three_4, R.id.tab_three_5 };
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, t.findViewById(ids[i]).getVisibility());
			assertEquals(names[i], text(t, ids[i]));
		}
		assertEquals(View.GONE, t.findViewById(R.id.tab_three_6).getVisibility());
		assertEquals(View.VISIBLE, t.findViewById(R.id.tab_three_more).getVisibility());
		assertEquals(View.VISIBLE, t.findViewById(R.id.theme_2).getVisibility());
		assertEquals(THEME1, titles(list));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("59.9元", ((TextView) row.findViewById(R.id.theme_item_money)).getText().toString());
		assertEquals("原价：79.0元", ((TextView) row.findViewById(R.id.theme_item_money_old)).getText().toString());

		ThemeListActivity themeList = click(t, R.id.tab_three_2);
		assertEquals("零食狂欢", text(themeList, R.id.tv_title_text));
		ListView l2 = (ListView) themeList.findViewById(R.id.pro_list_xListView);
		waitFor(() -> titles(l2).size() == 5);
		assertEquals(Arrays.asList("每日坚果 30包", "手剥山核桃 250g", "原味腰果 500g", "黄油曲奇礼盒", "手工蛋黄酥 6枚"), titles(l2));
		ProDetailActivity detail = tapItem(themeList, l2, 3);
		waitFor(() -> text(detail, R.id.pro_detail_desc).equals("黄油曲奇礼盒"));

		// 4 themes: four buttons with the four titles, each opens its own theme
		List<JsonObject> themes = held("themes");
		List<JsonObject> rest = new ArrayList<JsonObject>(themes.subList(4, themes.size()));
		themes.removeAll(rest);
		try {
			Activity four = tab(launch(), 2);
			waitFor(() -> "厨房必备".equals(text(four, R.id.tab_three_4)));
			for (int i = 0; i < 4; i++) {
				assertEquals(View.VISIBLE, four.findViewById(ids[i]).getVisibility());
				assertEquals(names[i], text(four, ids[i]));
				assertEquals(names[i], text(click(four, ids[i]), R.id.tv_title_text));
			}
			assertEquals(View.GONE, four.findViewById(R.id.tab_three_5).getVisibility());
			assertEquals(View.GONE, four.findViewById(R.id.tab_three_6).getVisibility());
		} finally {
			themes.addAll(rest);
		}
	}

	@Test
	public void categoriesShowGridPagedListAndChildPages() throws Exception {
		ProCateActivity c = cates();
		assertEquals("商品分类", text(c, R.id.tv_title_text));
		AdapterView<?> grid = (AdapterView<?>) c.findViewById(R.id.pro_cate_gridview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.pro_cate_item_name)).getText().toString());
		assertEquals(Arrays.asList("新鲜水果", "休闲零食", "茶饮冲调", "粮油调味", "家居日用"), names);
		// all products, 20 a page; the footer loads the other 5
		ListView list = c.mXListView;
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(THEME1, titles(list).subList(0, 6));
		c.mXListView.mFooterView.performClick();
		waitFor(() -> titles(list).size() == 25);
		assertEquals("不锈钢保温杯 500ml", titles(list).get(24));
		assertEquals(0, list.getFooterViewsCount());
		// pull to refresh: page 1 again, the grid keeps its five categories
		pull(list);
		waitFor(() -> titles(list).size() == 20);
		assertEquals(5, grid.getAdapter().getCount());

		// 新鲜水果 has three children: a radio button and a page each
		ProListActivity p = tapGrid(c, grid, 0);
		assertEquals("新鲜水果", text(p, R.id.tv_title_text));
		RadioGroup group = (RadioGroup) p.findViewById(R.id.group);
		waitFor(() -> group.getChildCount() == 3);
		ViewPager pager = (ViewPager) p.findViewById(R.id.pro_viewpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, p.mXListView.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		String[] children = { "进口水果", "国产水果", "果切拼盘" };
		List<List<String>> pages = Arrays.asList(THEME1.subList(0, 3), THEME1.subList(3, 6),
				Arrays.asList("鲜切水果拼盘 中份", "西瓜切块 500g"));
		for (int i = 0; i < 3; i++) {
			RadioButton b = (RadioButton) group.getChildAt(i);
			assertEquals(children[i], b.getText().toString());
			b.performClick();
			settle();
			assertEquals(i, pager.getCurrentItem());
			ProListFragment f = (ProListFragment) p.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pro_viewpager + ":" + i);
			waitFor(() -> f.mXListView != null && titles(f.mXListView).size() > 0);
			assertEquals(pages.get(i), titles(f.mXListView));
		}
		// leaving 新鲜水果 before a page's products arrive: the answer finds the screen closed
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ActivityController<ProListActivity> left = ctl(nextIntent(c));
		waitFor(() -> {
			ProListFragment f = (ProListFragment) left.get().getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pro_viewpager + ":0");
			return f != null && f.mXListView != null;
		});
		left.pause().stop().destroy();
		settle();

		// 茶饮冲调 has no children: the plain list
		ProListActivity tea = tapGrid(c, grid, 2);
		ListView l = tea.mXListView;
		waitFor(() -> titles(l).size() > 0);
		assertEquals(Arrays.asList("西湖龙井 明前 250g", "云南普洱熟茶 357g", "速溶咖啡 30条", "蜂蜜柚子茶 1kg"), titles(l));
		assertEquals(View.GONE, tea.findViewById(R.id.pro_viewpager).getVisibility());
		assertEquals(View.GONE, tea.findViewById(R.id.h_scrollview).getVisibility());
		assertEquals(0, l.getFooterViewsCount());
	}

	@Test
	public void searchListsMatchesAndRefusesEmptyKeyword() throws Exception {
		SearchActivity s = click(cates(), R.id.search);
		ListView list = s.mXListView;
		type(s, R.id.et_search, "果");
		s.findViewById(R.id.btn_search).performClick();
		waitFor(() -> titles(list).size() > 0);
		assertEquals(Arrays.asList("新西兰奇异果 6个装", "烟台红富士苹果 5斤", "鲜切水果拼盘 中份", "每日坚果 30包",
				"原味腰果 500g"), titles(list));
		assertEquals(0, list.getFooterViewsCount());
		// a new keyword replaces the list
		type(s, R.id.et_search, "茶");
		s.findViewById(R.id.btn_search).performClick();
		waitFor(() -> titles(list).size() != 5);
		assertEquals(Arrays.asList("云南普洱熟茶 357g", "蜂蜜柚子茶 1kg", "山茶油 1L"), titles(list));
		type(s, R.id.et_search, " ");
		s.findViewById(R.id.btn_search).performClick();
		assertEquals(app().getString(R.string.search_key_null), ShadowToast.getTextOfLatestToast());
		assertEquals(3, titles(list).size());
	}

	@Test
	public void detailShowsProductAndBuyNeedsLoginThenAddsToCart() throws Exception {
		String phone = register("详情会员");
		Activity t = tab(launch(), 2);
		ListView list = (ListView) t.findViewById(R.id.theme_xListView);
		waitFor(() -> titles(list).size() == 6);
		ProDetailActivity d = tapItem(t, list, 0);
		waitFor(() -> text(d, R.id.pro_detail_desc).length() > 0);
		assertEquals("智利车厘子 500g", text(d, R.id.pro_detail_desc));
		assertEquals("￥59.9", text(d, R.id.pro_detail_price_yh));
		assertEquals("￥79.0", text(d, R.id.pro_detail_price));
		WebView web = (WebView) d.findViewById(R.id.pro_detail_webview);
		assertEquals("<p>智利车厘子 500g，品质保证。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		ImageView img = (ImageView) d.findViewById(R.id.pro_detail_img);
		String url = app().getString(R.string.app_host) + "/img/p1.png";
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		assertSame(MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).get(0),
				((BitmapDrawable) img.getDrawable()).getBitmap());

		// logged out: buy opens the login screen; log in there, buy again
		LoginActivity login = click(d, R.id.pro_detail_buy);
		type(login, R.id.login_accont, phone);
		type(login, R.id.login_psd, "pw1234");
		login.findViewById(R.id.login_login).performClick();
		waitFor(() -> login.isFinishing());
		buy(d, app().getString(R.string.add_cart_success));
		assertEquals("1", text(d, R.id.cart_num));
		assertEquals("智利车厘子 500g x1", serverCart());
	}

	@Test
	public void linkedDetailBuysUpToInventoryAndCartCountComesFromServer() throws Exception {
		TabActivity main = login(register("库存会员"), "pw1234");
		// "今日推荐" in the more tab's grid opens the detail by its link (getgoodi.htm?GoodID=1, inventory 3)
		Activity more = tab(main, 4);
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.more_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 6);
		ProDetailActivity d = tapGrid(more, grid, 6);
		waitFor(() -> text(d, R.id.pro_detail_desc).equals("智利车厘子 500g"));
		for (int i = 1; i <= 3; i++) {
			buy(d, app().getString(R.string.add_cart_success));
			assertEquals("" + i, text(d, R.id.cart_num));
		}
		buy(d, "库存不足");
		assertEquals("3", text(d, R.id.cart_num));
		assertEquals("智利车厘子 500g x3", serverCart());

		// after logging out and in again the count is unknown: the detail asks the server
		tab(main, 3).findViewById(R.id.my_exit_login).performClick();
		Activity t = tab(login(phone(), "pw1234"), 2);
		ListView list = (ListView) t.findViewById(R.id.theme_xListView);
		waitFor(() -> titles(list).size() == 6);
		ProDetailActivity d2 = tapItem(t, list, 1);
		waitFor(() -> text(d2, R.id.cart_num).equals("3"));
	}

	/** 商品分类 from the home tab's first tile. */
	private static ProCateActivity cates() throws Exception {
		Activity home = tab(launch(), 0);
		waitFor(() -> text(home, R.id.home_tv1).length() > 0);
		ProCateActivity c = click(home, R.id.home1);
		waitFor(() -> titles(c.mXListView).size() == 20);
		return c;
	}

	private static void buy(ProDetailActivity d, String toast) throws Exception {
		ShadowToast.reset();
		d.findViewById(R.id.pro_detail_buy).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String phone() {
		return app().getSharedPreferences("USER", Context.MODE_PRIVATE).getString("accont", "");
	}

	/** The logged-in member's cart on the server: "title xcounts" lines. */
	private static String serverCart() {
		RequestVo vo = new RequestVo();
		vo.requestUrl = app().getString(R.string.app_host) + "/app_api/getshopcart.htm";
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("accuntId", "" + app().getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("userid", 0));
		StringBuilder sb = new StringBuilder();
		for (CartInfo c : new Gson().fromJson((String) JsonGetFromHttp.postLoadJson(vo), Cart.class).data)
			sb.append(sb.length() > 0 ? "\n" : "").append(c.title).append(" x").append(c.counts);
		return sb.toString();
	}

	/** Titles of the product rows a list shows (between its header and footer). */
	private static List<String> titles(ListView list) {
		List<String> r = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			r.add(((TextView) a.getView(i, null, list).findViewById(R.id.theme_item_title)).getText().toString());
		return r;
	}

	private static <T extends Activity> T tapItem(Activity a, ListView list, int pos) throws Exception {
		list.performItemClick(list.getAdapter().getView(pos + 1, null, list), pos + 1, pos + 1);
		return next(a);
	}

	private static <T extends Activity> T tapGrid(Activity a, AdapterView<?> grid, int pos) throws Exception {
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		return next(a);
	}
}

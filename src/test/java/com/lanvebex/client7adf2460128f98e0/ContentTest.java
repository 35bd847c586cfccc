package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonObject;
import com.lanvebex.client7adf2460128f98e0.bean.HomeItemImg;
import com.lanvebex.client7adf2460128f98e0.method.LinkMethod;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;
import com.lanvebex.client7adf2460128f98e0.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** Branches + map, news, photo albums, about us, feedback, push messages, web page. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppHarness {

	/** Paged branch list (pull to refresh, load more), detail, map with marker popup, dial. */
	@Test
	public void branchListDetailMapAndDial() throws Exception {
		BaseActivity branches = tab(launch(), 1);
		XListView list = branches.mXListView;
		waitFor(() -> count(list) == 20);
		assertEquals("蓝维鲜望京店", row(list, 0, R.id.branch_item_title));
		// a second full page 1 (pull to refresh) keeps one footer
		Object first = item(list, 0);
		pull(list);
		waitFor(() -> item(list, 0) != first);
		assertEquals(20, count(list));
		assertEquals(1, list.getFooterViewsCount());
		list.mFooterView.performClick();
		waitFor(() -> count(list) == 22);
		assertEquals("蓝维鲜酒仙桥店", row(list, 21, R.id.branch_item_title));
		assertEquals(0, list.getFooterViewsCount());
		pull(list);
		waitFor(() -> count(list) == 20);
		assertEquals(1, list.getFooterViewsCount());

		tap(list, 1);
		Activity detail = next(branches);
		assertEquals("蓝维鲜国贸店", text(detail, R.id.tv_title_text));
		assertEquals("地址：北京市朝阳区建国门外大街1号", text(detail, R.id.branch_detail_branch_name));
		assertEquals("电话：010-65001002", text(detail, R.id.branch_detail_phone_num));
		assertEquals("<p>营业时间 8:00-22:00</p>", html(detail, R.id.branch_detail_webview));
		waitImage(detail, R.id.branch_detail_img);

		Activity map = click(detail, R.id.branch_detail_map);
		assertEquals("北京市朝阳区建国门外大街1号", text(map, R.id.tv_title_text));
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		GeoPoint centre = mapView.getController().getCenter();
		assertEquals(39909000, centre.getLatitudeE6());
		assertEquals(116460000, centre.getLongitudeE6());
		ItemizedOverlay<?> marker = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		assertEquals("北京市朝阳区建国门外大街1号", marker.getItem(0).getTitle());
		marker.onTap(centre, mapView);
		PopupOverlay popup = null;
		for (Overlay o : mapView.getOverlays())
			if (o instanceof PopupOverlay)
				popup = (PopupOverlay) o;
		assertTrue(popup != null && popup.isShowing());
		assertEquals(centre, popup.getPoint());

		detail.findViewById(R.id.branch_detail_phone).performClick();
		Intent dial = nextIntent(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65001002", dial.getDataString());
	}

	/** The news link lists its column's articles; the column link its child columns, a child its articles; an article. */
	@Test
	public void newsColumnChildColumnAndArticle() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		waitFor(() -> "店铺新闻".equals(text(home, R.id.home_tv2)));
		BaseActivity news = click(home, R.id.home2);
		waitFor(() -> count(news.mXListView) == 3);
		assertEquals("店铺新闻", text(news, R.id.zixun_list_text));
		assertEquals("望京店盛大开业", row(news.mXListView, 0, R.id.tv_title));
		assertEquals("除夕营业至18:00，初一照常营业。", row(news.mXListView, 2, R.id.tv_content));
		tap(news.mXListView, 0);
		Activity article = next(news);
		waitFor(() -> "望京店盛大开业".equals(text(article, R.id.zixun_detail_title)));
		assertEquals("<h3>望京店盛大开业</h3><p>望京店今日开业，全场九折。</p>", html(article, R.id.zixun_detail_webview));
		waitImage(article, R.id.zixun_detail_img);

		// 优惠活动 (getChildList.htm?cateid=2) in the more tab's grid
		BaseActivity cate = gridItem(main, 7);
		assertEquals("优惠活动", text(cate, R.id.tv_title_text));
		waitFor(() -> count(cate.mXListView) == 2);
		assertEquals("会员专享", row(cate.mXListView, 0, R.id.tv_title));
		assertEquals("节日促销", row(cate.mXListView, 1, R.id.tv_title));
		tap(cate.mXListView, 1);
		BaseActivity child = next(cate);
		assertEquals("节日促销", text(child, R.id.zixun_list_text));
		waitFor(() -> count(child.mXListView) == 1);
		assertEquals("中秋礼盒预订", row(child.mXListView, 0, R.id.tv_title));
		// the child column grows to 22 articles: pull to refresh shows its page 1, load more the other two
		List<JsonObject> articles = held("articles");
		List<JsonObject> added = new ArrayList<JsonObject>();
		for (int i = 0; i < 21; i++) {
			JsonObject a = articles.get(articles.size() - 1).deepCopy();
			a.addProperty("id", 100 + i);
			a.addProperty("bolgid", 5);
			a.addProperty("title", "促销 " + i);
			added.add(a);
		}
		articles.addAll(added);
		try {
			pull(child.mXListView);
			waitFor(() -> count(child.mXListView) == 20);
			assertEquals(1, child.mXListView.getFooterViewsCount());
			child.mXListView.mFooterView.performClick();
			waitFor(() -> count(child.mXListView) == 22);
			assertEquals("促销 20", row(child.mXListView, 21, R.id.tv_title));
		} finally {
			articles.removeAll(added);
		}
	}

	/** The albums link lists albums; an album shows its photos in the gallery with each title. */
	@Test
	public void photoAlbumsAndGallery() throws Exception {
		Activity home = tab(launch(), 0);
		waitFor(() -> "精彩相册".equals(text(home, R.id.home_tv3)));
		BaseActivity albums = click(home, R.id.home3);
		waitFor(() -> count(albums.mXListView) == 3);
		assertEquals("门店风采", row(albums.mXListView, 0, R.id.photo_album_item_name));
		assertEquals("新品上架", row(albums.mXListView, 1, R.id.photo_album_item_name));
		tap(albums.mXListView, 1);
		Activity show = next(albums);
		assertEquals("新品上架", text(show, R.id.tv_title_text));
		Gallery gallery = (Gallery) show.findViewById(R.id.photo_show_gallery);
		waitFor(() -> gallery.getCount() == 3 && "车厘子到货".equals(text(show, R.id.photo_show_name)));
		gallery.setSelection(2);
		waitFor(() -> "山茶油".equals(text(show, R.id.photo_show_name)));
	}

	/** About us, from the more tab and from the home tile, shows the server's text. */
	@Test
	public void aboutUsShowsServerText() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		waitFor(() -> "关于我们".equals(text(home, R.id.home_tv6)));
		Activity fromHome = click(home, R.id.home6);
		Activity fromMore = click(tab(main, 4), R.id.more_about_our);
		for (Activity about : new Activity[] { fromHome, fromMore }) {
			assertEquals("关于我们", text(about, R.id.tv_title_text));
			waitFor(() -> shadowOf((WebView) about.findViewById(R.id.about_our_webview)).getLastLoadDataWithBaseURL() != null);
			String html = html(about, R.id.about_our_webview);
			assertTrue(html, html.startsWith("<h3>蓝维鲜生活馆</h3>") && html.contains("客服电话：010-65001234"));
		}
	}

	/** Empty feedback refused; a text reaches the server and feedback_success is shown. */
	@Test
	public void feedbackRefusesEmptyAndSends() throws Exception {
		ShopServer server = ShopServer.start(port());
		int before = server.feedbacks().size();
		Activity feedback = click(tab(launch(), 4), R.id.more_feedback);
		type(feedback, R.id.feedback_con, "  ");
		feedback.findViewById(R.id.feedback_comit).performClick();
		assertEquals(app().getString(R.string.feedback_null), ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(before, server.feedbacks().size());
		assertFalse(feedback.isFinishing());
		String msg = "希望增加夜间配送" + System.nanoTime();
		type(feedback, R.id.feedback_con, msg);
		feedback.findViewById(R.id.feedback_comit).performClick();
		waitFor(() -> feedback.isFinishing());
		assertEquals(app().getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedbacks().contains(msg));
	}

	/** Push message list (3 < pageSize 15: no footer) and a message's title, time and content. */
	@Test
	public void pushMessagesListAndDetail() throws Exception {
		BaseActivity push = click(tab(launch(), 4), R.id.more_pushmsg);
		XListView list = push.mXListView;
		waitFor(() -> count(list) == 3);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("车厘子到货啦", row(list, 0, R.id.tv_title));
		assertEquals("2025-01-06 09:00:00", row(list, 0, R.id.tv_time));
		assertEquals("智利车厘子限量供应", row(list, 0, R.id.tv_content));
		tap(list, 2);
		Activity detail = next(push);
		waitFor(() -> "春节营业时间".equals(text(detail, R.id.tv_title)));
		assertEquals("时间：2025-01-20 09:00:00", text(detail, R.id.tv_time));
		assertEquals("<p>除夕营业至18:00，初一照常营业。</p>", html(detail, R.id.webView_content));
	}

	/** A link's http address opens as url; a link whose linkURL is html is shown as text. */
	@Test
	public void webPageFromUrlAndFromHtml() throws Exception {
		Activity web = gridItem(launch(), 10);
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(ShopServer.start(port()).baseUrl() + "/page/welcome.html", shadowOf(view).getLastLoadedUrl());
		// the seed has no html link: LinkMethod builds the intent for one
		HomeItemImg link = new HomeItemImg();
		link.title = "欢迎";
		link.linkURL = "&lt;h3&gt;欢迎光临&lt;/h3&gt;";
		LinkMethod.linkto(app(), Collections.singletonList(link), 1, 0);
		Activity page = next(web);
		assertEquals("<h3>欢迎光临</h3>", html(page, R.id.webview));
	}

	// ---- helpers

	/** Taps item i of the more tab's grid (after its links arrived) and returns the screen it opens. */
	private static <T extends Activity> T gridItem(TabActivity main, int i) throws Exception {
		Activity more = tab(main, 4);
		GridView grid = (GridView) more.findViewById(R.id.more_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		return next(more);
	}

	private static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static Object item(ListView list, int i) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}

	/** The text a row of the list shows (i = data position). */
	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(id)).getText().toString();
	}

	private static void tap(AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
	}

	private static String html(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** The server's image replaced the placeholder colour. */
	private static void waitImage(Activity a, int id) throws Exception {
		ImageView iv = (ImageView) a.findViewById(id);
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
	}
}

package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.bean.HomeItemImg;
import com.lanvebex.client7adf2460128f98e0.pushmsg.PushMessageActivity;
import com.lanvebex.client7adf2460128f98e0.ui.AboutOurActivity;
import com.lanvebex.client7adf2460128f98e0.ui.FeedBackActivity;
import com.lanvebex.client7adf2460128f98e0.ui.HomeActivity;
import com.lanvebex.client7adf2460128f98e0.ui.PhotoActivity;
import com.lanvebex.client7adf2460128f98e0.ui.PhotoShowActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProCateActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProDetailActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ProListActivity;
import com.lanvebex.client7adf2460128f98e0.ui.TabFourActivity;
import com.lanvebex.client7adf2460128f98e0.ui.TabTwoActivity;
import com.lanvebex.client7adf2460128f98e0.ui.WebViewActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ZiXunActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ZiXunCateActivity;
import com.lanvebex.client7adf2460128f98e0.ui.ZiXunDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import shopstub.ShopServer;

/** The home page, the "more" tab, and every home link of the seed reaching its screen through LinkMethod. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {

	@Test
	public void homeShowsCarouselAndTilesAndATileOpensItsScreen() throws Exception {
		Activity home = tab(launch(), 0);
		waitFor(() -> !text(home, R.id.home_tv1).isEmpty());
		assertEquals("商品分类", text(home, R.id.home_tv1));
		assertEquals("全部商品一览", text(home, R.id.home_tv11));
		int[] tiles = { R.id.home_tv4, R.id.home_tv2, R.id.home_tv3, R.id.home_tv5, R.id.home_tv6 };
		String[] titles = { "新鲜水果", "店铺新闻", "精彩相册", "门店查询", "关于我们" };
		for (int i = 0; i < tiles.length; i++)
			assertEquals(titles[i], text(home, tiles[i]));

		// three carousel pages, one dot each; the dot of the shown page is the current one
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.ll_point);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(R.drawable.page_now, drawableOf(dots, 0));
		pager.setCurrentItem(1);
		assertEquals(R.drawable.page, drawableOf(dots, 0));
		assertEquals(R.drawable.page_now, drawableOf(dots, 1));

		// the tile 新鲜水果 (home4) opens the fruit list with its products
		Activity list = click(home, R.id.home4);
		assertTrue(list instanceof ProListActivity);
		waitFor(() -> shows(list, "智利车厘子 500g"));
	}

	private static int drawableOf(LinearLayout dots, int i) {
		Drawable d = ((ImageView) dots.findViewWithTag(i)).getDrawable();
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void moreTabOpensAboutFeedbackPushMessagesAndListsTheHomeLinks() throws Exception {
		TabActivity main = launch();
		Activity more = tab(main, 4);
		GridView grid = (GridView) more.findViewById(R.id.more_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		assertEquals("商品分类", ((HomeItemImg) grid.getAdapter().getItem(0)).title);
		assertEquals("欢迎光临", ((HomeItemImg) grid.getAdapter().getItem(10)).title);
		View pushItem = grid.getAdapter().getView(11, null, grid);
		assertEquals("消息推送", ((TextView) pushItem.findViewById(R.id.more_item_title)).getText());

		assertTrue(click(more, R.id.more_about_our) instanceof AboutOurActivity);
		assertTrue(click(more, R.id.more_feedback) instanceof FeedBackActivity);
		assertTrue(click(more, R.id.more_pushmsg) instanceof PushMessageActivity);
		grid.performItemClick(pushItem, 11, 11);
		assertTrue(next(more) instanceof PushMessageActivity);
		// 我的 switches to the my tab
		grid.performItemClick(grid.getAdapter().getView(12, null, grid), 12, 12);
		settle();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabFourActivity);
	}

	@Test
	public void everyHomeLinkReachesItsScreenWithData() throws Exception {
		Activity more = tab(launch(), 4);
		GridView grid = (GridView) more.findViewById(R.id.more_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		Object[][] expected = { { ProCateActivity.class, "新鲜水果" }, { ProListActivity.class, "智利车厘子 500g" },
				{ ZiXunActivity.class, "望京店盛大开业" }, { PhotoActivity.class, "门店风采" },
				{ TabTwoActivity.class, "蓝维鲜望京店" }, { AboutOurActivity.class, "蓝维鲜生活馆" },
				{ ProDetailActivity.class, "智利车厘子 500g" }, { ZiXunCateActivity.class, "会员专享" },
				{ ZiXunDetailActivity.class, "望京店盛大开业" }, { PhotoShowActivity.class, "望京店外景" },
				{ WebViewActivity.class, "/page/welcome.html" } };
		for (int i = 0; i < expected.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent intent = nextIntent(more);
			assertEquals(((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
			assertEquals(((HomeItemImg) grid.getAdapter().getItem(i)).title, intent.getStringExtra("title"));
			Activity screen = start(intent);
			String want = (String) expected[i][1];
			waitFor(() -> shows(screen, want));
		}
	}

	@Test
	public void aNetworkFailureStopsTheProgressAndSaysSo() throws Exception {
		ShopServer.start(port()).stop();
		try {
			Activity branches = tab(launch(), 1);
			waitFor(() -> branches.getString(R.string.net_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			ShopServer.start(port());
		}
	}

	/** The carousel's timer thread, once its turns have begun, ends when the app is closed. */
	@Test
	public void carouselTimerEndsWhenTheAppCloses() throws Exception {
		long before = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			before = Math.max(before, t.getId());
		ActivityController<TabActivity> app = launcher();
		Thread timer = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getId() > before && t.getName().startsWith("Timer-"))
				timer = t;
		Thread carousel = timer;
		waitFor(() -> Arrays.toString(carousel.getStackTrace()).contains(HomeActivity.class.getName()));
		app.pause().stop().destroy();
		waitFor(() -> !carousel.isAlive());
	}

	/** The screen shows s: in a visible text, or in what one of its web views loaded. */
	private static boolean shows(Activity a, String s) {
		View root = a.getWindow().getDecorView();
		return dump(root, "").contains(s) || webShows(root, s);
	}

	private static boolean webShows(View v, String s) {
		if (v instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) v);
			return (web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains(s))
					|| (web.getLastLoadedUrl() != null && web.getLastLoadedUrl().contains(s));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (webShows(((ViewGroup) v).getChildAt(i), s))
					return true;
		return false;
	}
}

package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.pushmsg.PushRegisterService;
import com.lanvebex.client7adf2460128f98e0.ui.HomeActivity;
import com.lanvebex.client7adf2460128f98e0.ui.MainActivity6;
import com.lanvebex.client7adf2460128f98e0.ui.NewerGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.ShopServer;

/** First run shows the guide, then the five tabs; later runs open the tabs; push registration runs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHarness {

	@Test
	public void firstRunShowsGuideThenTabsAndRegistersForPush() throws Exception {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity main = start(launcher);
		assertTrue(main.isFinishing());
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(PushRegisterService.class.getName(), service.getComponent().getClassName());
		int before = ShopServer.start(port()).pushRegistrations().size();
		Robolectric.buildService(PushRegisterService.class, service).create().startCommand(0, 1);
		waitFor(() -> ShopServer.start(port()).pushRegistrations().size() == before + 1);

		NewerGuideActivity guide = next(main);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		settle();
		guide.getWindow().getDecorView().findViewById(R.id.open).performClick();
		TabActivity tabs = next(guide);
		assertTabs(tabs);

		// a later run goes straight to the tabs
		assertTabs(start(launcher));
	}

	private static void assertTabs(TabActivity tabs) {
		assertTrue(tabs instanceof MainActivity6);
		TabWidget widget = tabs.getTabWidget();
		assertEquals(5, widget.getTabCount());
		String[] labels = { "首页", "分店", "专题", "我的", "更多" };
		for (int i = 0; i < 5; i++)
			assertEquals(labels[i], ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.tab_item_tv)).getText());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
	}
}

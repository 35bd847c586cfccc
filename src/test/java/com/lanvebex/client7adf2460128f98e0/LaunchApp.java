package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertNotNull;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, against the stand-in shop server: the manifest's LAUNCHER activity, the user
 * guide of a first run, then its "open" button and the five tabs. Prints each screen, writes target/launch-*.png.
 *   mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppHarness {

	@Test
	public void startTheApp() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull("no LAUNCHER activity in the manifest", launch);
		Activity main = start(launch);
		Activity guide = next(main);
		show(guide, "guide");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		guide.getWindow().getDecorView().findViewById(R.id.open).performClick();
		TabActivity tabs = next(guide);
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> !text(home, R.id.home_tv1).isEmpty());
		settle();
		show(tabs, "tabs");
	}

	private static void show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("=== " + a.getClass().getSimpleName() + " (" + a.getString(R.string.app_name) + ")");
		System.out.print(dump(root, "  "));
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File out = new File("target/launch-" + name + ".png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}

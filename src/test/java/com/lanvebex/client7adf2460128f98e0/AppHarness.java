package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/** Shared test plumbing: the stand-in shop server on app_host's port, starting screens, waiting for the network. */
public abstract class AppHarness {
	public static final int PORT = 18080;

	@BeforeClass
	public static void startServer() {
		ShopServer.start(PORT);
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until cond holds (network answers arrive as main-thread posts). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end)
				fail("timeout");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Lets pending network work finish for a moment. */
	public static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen that a finished action asked for. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			fail("no activity was started");
		return start(intent);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Visible texts of a view tree, one per line, for looking at a screen. */
	public static String dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder sb = new StringBuilder();
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				sb.append(dump(g.getChildAt(i), indent + "  "));
		}
		return sb.toString();
	}
}

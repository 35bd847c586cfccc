package com.lanvebex.client7adf2460128f98e0;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.app.TabActivity;
import android.widget.EditText;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;

/** Shared test plumbing: the stand-in shop server on app_host's port, starting screens, waiting for the network. */
public abstract class AppHarness {
	/** The stand-in listens where app_host points. */
	@Before
	public void startServer() {
		ShopServer.start(port());
	}

	public static int port() {
		return Uri.parse(app().getString(R.string.app_host)).getPort();
	}

	public static Application app() {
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
	public static <T extends Activity> T start(Intent intent) throws Exception {
		return AppHarness.<T>ctl(intent).get();
	}

	/** Starts the activity an intent names and keeps its controller, for a test that closes or resumes it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> ctl(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The intent of the screen that the last action asked for. */
	public static Intent nextIntent(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			fail("no activity was started");
		return intent;
	}

	/** Starts the screen that the last action asked for. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		return start(nextIntent(from));
	}

	/** Taps a view and starts the screen it asks for. */
	public static <T extends Activity> T click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return next(a);
	}

	/** The app's start for a returning user (guide already seen): the launcher with its five tabs. */
	public static TabActivity launch() throws Exception {
		return launcher().get();
	}

	/** The same start, with the launcher's controller. */
	public static ActivityController<TabActivity> launcher() throws Exception {
		app().getSharedPreferences("first_start", Context.MODE_PRIVATE).edit().putBoolean("is_first_start", true).commit();
		return ctl(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Switches the launcher to tab index and returns that tab's activity. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(TabActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	public static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Logs in through the "my" tab and LoginActivity, as a user does; returns the launcher. */
	public static TabActivity login(String phone, String password) throws Exception {
		TabActivity main = launch();
		Activity login = click(tab(main, 3), R.id.no_login);
		type(login, R.id.login_accont, phone);
		type(login, R.id.login_psd, password);
		login.findViewById(R.id.login_login).performClick();
		waitFor(() -> login.isFinishing());
		return main;
	}

	/** Registers a new member through RegistActivity (reached from LoginActivity) and returns its phone. */
	public static String register(String name) throws Exception {
		String phone = "139" + (System.nanoTime() % 100000000L);
		Activity login = click(tab(launch(), 3), R.id.no_login);
		Activity regist = click(login, R.id.login_regist);
		type(regist, R.id.regist_name, name);
		type(regist, R.id.regist_acc, phone);
		type(regist, R.id.regist_psd, "pw1234");
		type(regist, R.id.regist_pay_psd, "pay888");
		regist.findViewById(R.id.regist_comit).performClick();
		waitFor(() -> regist.isFinishing());
		return phone;
	}

	/** Drags the laid-out list down by 400px and lets go (pull to refresh). */
	public static void pull(ListView list) throws Exception {
		settle();
		assertTrue(list.getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 410, 0));
	}

	/** The stand-in server's live list of a kind (themes, articles…), for a test to change what the shop holds; the test puts it back. */
	@SuppressWarnings("unchecked")
	public static List<JsonObject> held(String kind) throws Exception {
		Field f = ShopServer.class.getDeclaredField(kind);
		f.setAccessible(true);
		return (List<JsonObject>) f.get(ShopServer.start(port()));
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

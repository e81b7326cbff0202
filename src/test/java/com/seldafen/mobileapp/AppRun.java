package com.seldafen.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.MyTabWidget;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app from its start as a phone would, against the stub server on a free port (AppStart and the tests). */
public class AppRun {
	public final StubServer server;
	public final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
	/** The activity in front. */
	public Activity front;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** The request code each activity of the stack was started with (-1: startActivity). */
	private final List<Integer> requestCodes = new ArrayList<>();
	/** The last activity the app asked for that the build does not hold (not in the manifest), or an outside app's action. */
	public String missing;

	public AppRun() throws Exception {
		server = new StubServer(0, "stubs/stubserver/data.json");
		System.setProperty("seldafen.server", "127.0.0.1:" + server.port());
	}

	public void prefs(String... keyValues) {
		android.content.SharedPreferences.Editor e = app.getSharedPreferences("perference", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keyValues.length; i += 2)
			e.putString(keyValues[i], keyValues[i + 1]);
		e.commit();
	}

	/** Launches the manifest's launcher activity. */
	public AppRun launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(launcher, -1);
	}

	private AppRun open(Intent intent, int requestCode) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> next = Robolectric.buildActivity(c, intent).setup();
		if (below != null)
			below.stop();
		stack.add(next);
		requestCodes.add(requestCode);
		front = next.get();
		return this;
	}

	/** Closes the activities in front that finished, handing a result to the one below as Android does, and resumes it. */
	private void back() {
		while (stack.size() > 1 && front.isFinishing()) {
			Activity done = front;
			int requestCode = requestCodes.remove(stack.size() - 1);
			ActivityController<? extends Activity> closed = stack.remove(stack.size() - 1);
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			front = below.get();
			if (requestCode >= 0 && !front.isFinishing())
				shadowOf(front).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			closed.pause();
			if (!front.isFinishing())
				below.restart().resume();
			closed.stop().destroy();
		}
	}

	/** Destroys the screens behind the front that finished (as they started another, or closed by an event), as Android does. */
	private void destroyFinished() {
		for (int i = stack.size() - 2; i >= 0; i--)
			if (stack.get(i).get().isFinishing()) {
				stack.remove(i).destroy();
				requestCodes.remove(i);
			}
	}

	/** Ends the run as the phone ends the app: destroys its screens, the front first, and stops the server. */
	public void close() {
		if (front != null && !front.isFinishing())
			stack.get(stack.size() - 1).pause().stop();
		for (int i = stack.size() - 1; i >= 0; i--)
			stack.remove(i).destroy();
		server.stop();
	}

	/** Presses the back key on the screen in front. */
	public AppRun pressBack() throws Exception {
		front.onBackPressed();
		return step();
	}

	/** Taps the view of the screen in front. */
	public AppRun click(int viewId) throws Exception {
		front.findViewById(viewId).performClick();
		return step();
	}

	/** Lets the app go on until the screen in front shows the text; fails if it never does. */
	public AppRun see(String text) throws Exception {
		until(() -> texts().contains(text));
		Assert.assertTrue(text + " in " + texts(), texts().contains(text));
		return this;
	}

	/** Launches signed in as the stored account and lets the app go on until the main tabs are in front with its session. */
	public AppRun launchSignedIn(String account, String password) throws Exception {
		prefs("isone", "false", "user", account, "pwa", password);
		return launch().until(() -> front instanceof MainFragmentTabActivity && app.getSessionId() != null);
	}

	/** Taps a tab of the main tabs' bar as a user does (0: home ... 3: the my tab). */
	public AppRun tab(int index) {
		MyTabWidget bar = (MyTabWidget) front.findViewById(R.id.tab_widget);
		((View) bar.getCheckedTextView(index).getParent()).performClick();
		return this;
	}

	/** The one fragment shown in the main tabs' tab area, or null. */
	public Fragment shown() {
		Fragment shown = null;
		for (Fragment f : ((MainFragmentTabActivity) front).getSupportFragmentManager().getFragments())
			if (f != null && f.isVisible()) {
				Assert.assertNull("one fragment shown", shown);
				shown = f;
			}
		return shown;
	}

	/** Lets the app go on until an activity of the class is in front; fails if none comes. */
	public AppRun opens(Class<?> screen) throws Exception {
		until(() -> screen.isInstance(front));
		Assert.assertTrue(screen.getSimpleName() + " in front, not " + front, screen.isInstance(front));
		return this;
	}

	/** Presses back and lets the screen below come to the front. */
	public AppRun goBack() throws Exception {
		Activity closing = front;
		pressBack().until(() -> front != closing);
		Assert.assertNotSame(closing, front);
		return this;
	}

	/** Lets the app go on for a second (answers that change nothing on the screen). */
	public AppRun settle() throws Exception {
		long end = System.currentTimeMillis() + 1000;
		return until(() -> System.currentTimeMillis() > end);
	}

	/** Types the text into the field of the screen in front. */
	public void type(int viewId, String text) {
		((EditText) front.findViewById(viewId)).setText(text);
	}

	/** Pulls the list down from its top well past its refresh header and lets go, as a finger does. */
	public AppRun pull(View list) throws Exception {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f, y = at[1] + 5;
		float[] ys = { y, y + 40, y + 1000, y + 1000 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			front.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, ys[i], 0));
		return settle();
	}

	/** The text that the view of the screen in front shows. */
	public String text(int viewId) {
		return ((TextView) front.findViewById(viewId)).getText().toString();
	}

	/** The first shown view of the screen in front with the text, on screen or scrolled off; null if none. */
	public View find(String text) {
		return find(front.getWindow().getDecorView(), text);
	}

	/** The first shown view under v with the text, or null. */
	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the view that shows the text (or its nearest parent that takes taps) once the screen shows it. */
	public AppRun tapText(String text) throws Exception {
		until(() -> find(text) != null);
		View v = find(text);
		Assert.assertNotNull("no " + text + " in " + texts(), v);
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		return this;
	}

	/** The view (id) in the row (or item) of the screen in front that shows the text. */
	public View inRow(String text, int viewId) throws Exception {
		until(() -> find(text) != null);
		View v = find(text);
		while (v.findViewById(viewId) == null)
			v = (View) v.getParent();
		return v.findViewById(viewId);
	}

	/** An account's shop data on the server (orders, coupons, addresses, history ...). */
	@SuppressWarnings("unchecked")
	public Map<String, Object> shopAccount(String account) {
		return (Map<String, Object>) ((Map<String, Object>) server.map("shop").get("accounts")).get(account);
	}

	/** Lets the app go on by itself (its clock, its looper, the server's answers, the activities it starts) until done, at most 10 s. */
	public AppRun until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
			step();
		return this;
	}

	/** One step of the app: 100 ms of its clock and looper, then the activity it started or finished. */
	private AppRun step() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowActivity.IntentForResult started = shadowOf(front).getNextStartedActivityForResult();
		Intent next = started == null ? null : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && app.getPackageManager().resolveActivity(next, 0) != null)
			open(next, started.requestCode);
		else if (next != null) // an activity this build lacks, or an outside app's (a picker, a browser)
			missing = next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
		back();
		destroyFinished();
		Thread.sleep(10);
		return this;
	}

	/** The visible texts of the screen in front. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(front.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect()))
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}

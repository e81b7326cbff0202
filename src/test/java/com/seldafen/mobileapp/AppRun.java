package com.seldafen.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldafen.mobileapp.util.storage.MyApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app from its start as a phone would, against the stub server on a free port (AppStart and the tests). */
public class AppRun {
	public final StubServer server;
	public final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
	/** The activity in front. */
	public Activity front;
	/** An activity the app asked for that the build does not hold yet (not in the manifest). */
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
		return open(launcher);
	}

	private AppRun open(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		front = Robolectric.buildActivity(c, intent).setup().get();
		return this;
	}

	/** Lets the app go on by itself (its clock, its looper, the server's answers, the activities it starts) until done, at most 10 s. */
	public AppRun until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && app.getPackageManager().resolveActivity(next, 0) != null)
				open(next);
			else if (next != null)
				missing = next.getComponent().getClassName();
			Thread.sleep(10);
		}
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

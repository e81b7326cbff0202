package com.seldafen.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.framentTab.YHTHomePageFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (mvn -q -B test -Dtest=AppStart): starts the stub server, launches the launcher activity
 * as on a new phone, lets the app go on (splash, guide: its pages swiped and its button tapped as a user would,
 * automatic log-in, the main tabs on the home tab), prints each screen and the log-in's result, and writes
 * target/start.png of the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		System.out.println("stub server on 127.0.0.1:" + run.server.port());
		print(run.launch());
		run.until(() -> run.front instanceof GuideActivity);
		if (run.front instanceof GuideActivity) {
			ViewPager pager = (ViewPager) run.front.findViewById(R.id.guide_pager);
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				pager.setCurrentItem(i, false);
				shadowOf(Looper.getMainLooper()).idle();
				print(run);
			}
			run.front.findViewById(R.id.guide_start).performClick();
		}
		run.until(() -> run.app.getSessionId() != null || ShadowToast.getTextOfLatestToast() != null);
		print(run);
		System.out.println("log-in: account=" + run.app.getMyaccount() + " user=" + run.app.getUserName()
				+ " session=" + run.app.getSessionId() + " toast=" + ShadowToast.getTextOfLatestToast());
		// the main tabs open on the home tab, which loads its cards and products from the server
		run.until(() -> run.front instanceof MainFragmentTabActivity && home(run) != null && !home(run).plist.isEmpty());
		print(run);
		if (home(run) != null)
			System.out.println("home tab: " + home(run).plist.size() + " products");
		long images = System.currentTimeMillis() + 2000;
		run.until(() -> System.currentTimeMillis() > images);
		View decor = run.front.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	private static YHTHomePageFragment home(AppRun run) {
		if (!(run.front instanceof MainFragmentTabActivity))
			return null;
		Object f = ((MainFragmentTabActivity) run.front).getSupportFragmentManager().findFragmentById(R.id.center_layout);
		return f instanceof YHTHomePageFragment && ((YHTHomePageFragment) f).isVisible() ? (YHTHomePageFragment) f : null;
	}

	private static void print(AppRun run) {
		Activity a = run.front;
		System.out.println("screen: " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : "")
				+ " " + run.texts());
	}
}

package com.cybebex.property24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybebex.property24.activities.connecting.Connecting;
import com.cybebex.property24.activities.home.Home;
import com.cybebex.property24.views.ListingResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.searchservice.SearchServiceStandIn;

/**
 * Runs the app as a user starts it, under Robolectric, against the stand-in search service: the
 * service address setting points at the stand-in, the launcher screen starts, and each screen that
 * a screen starts is brought up from its intent. A test class that extends it has the stand-in
 * running for its tests.
 */
public class AppRun {

	public static SearchServiceStandIn service;

	@BeforeClass
	public static void startService() throws Exception {
		service = SearchServiceStandIn.start(0);
		Constants.WebService.SEARCH_URI = service.getUri();
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	/** Runs the main looper, and lets the background work go on, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Waits for the intent of the screen that the app starts next (not brought up). */
	public static Intent started(Class<?> type) throws Exception {
		final Intent[] intent = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		assertNotNull(intent[0].getComponent());
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	/** Waits for the screen that the app starts next, and brings it up. */
	public static <T extends Activity> T next(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** The launcher screen connects to the service, then opens Home. */
	public static Home start() throws Exception {
		Robolectric.buildActivity(Connecting.class).setup();
		return next(Home.class);
	}

	/** The texts shown on the screen, in view order. */
	public static ArrayList<String> texts(Activity activity) {
		ArrayList<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	static void collect(View view, ArrayList<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The listing rows on the screen, in view order. */
	public static ArrayList<ListingResult> rows(View view, ArrayList<ListingResult> rows) {
		if (view instanceof ListingResult)
			rows.add((ListingResult) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				rows(((ViewGroup) view).getChildAt(i), rows);
		return rows;
	}

	/** Saves a picture of the screen as a PNG file. */
	public static void picture(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

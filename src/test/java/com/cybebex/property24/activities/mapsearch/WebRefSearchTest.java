/*
 * Tests Home's Ref Search icon under SearchesOnApp, whose settings turn this search on. Home's
 * static icon list is cleared before and after the test, so Home builds its icons from this app's
 * settings and the next test's app starts with an empty list. The test scrolls to the icon, waits
 * for the Search dialog, checks that OK stays disabled while the text is blank, and expects OK to
 * start Listing with the typed reference.
 */
package com.cybebex.property24.activities.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.cybebex.property24.AppRun;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.home.Home;
import com.cybebex.property24.activities.search.Listing;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Web-reference search from Home's "Ref Search" icon, under an app whose settings turn it on:
 * the "Search" dialog takes a listing's reference and opens it; OK waits for a non-blank text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchesOnApp.class)
public class WebRefSearchTest extends AppRun {

	/**
	 * Runs both before and after the test, so neither this test nor the next one sees icons left
	 * by another app's settings.
	 */
	@Before
	@After
	public void icons() throws Exception {
		// Reuses the reflection that empties Home's ICONS list; a fresh instance is made only to
		// call that instance method.
		new MapSearchTest().icons();
	}

	@Test
	public void referenceOpensTheListing() throws Exception {
		Home home = AppRun.start();
		// the fifth icon lies below the screen's fold: scroll to it
		((GridView) home.findViewById(R.id.dashboard_grid)).setSelection(4);
		// Runs 100 ms of main-looper work so the grid lays out the scrolled-to icon before it is
		// looked up by id.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		home.findViewById(Home.EButtonID.REF_SEARCH.getID()).performClick();
		// The dialog may show only after posted UI work, so the test polls until one exists.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Search", shadowOf(dialog).getTitle().toString());
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		EditText reference = (EditText) dialog.findViewById(R.id.edittext);
		assertFalse(ok.isEnabled());
		reference.setText("   ");
		// A reference of spaces only counts as blank, so OK stays disabled.
		assertFalse(ok.isEnabled());
		reference.setText("100001");
		assertTrue(ok.isEnabled());
		ok.performClick();
		// OK starts Listing with the typed reference as its ListingNumber extra.
		assertEquals("100001", AppRun.started(Listing.class).getStringExtra("ListingNumber"));
	}
}

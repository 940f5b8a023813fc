/*
 * Tests the Connecting start screen when the search service is down or answers HTTP 410. The
 * connect runs on a background thread, so dialog(title) polls through AppRun.waitFor until the
 * expected dialog shows. Both tests point the static SEARCH_URI elsewhere or stop AppRun.service,
 * and then put a working service and its address back for later tests.
 */
package com.cybebex.property24.activities.connecting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cybebex.property24.AppRun;
import com.cybebex.property24.Constants;
import com.cybebex.property24.activities.home.Home;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.searchservice.SearchServiceStandIn;

/**
 * The start screen when the service cannot be reached or answers 410: the connect runs in the
 * background and waits there until the dialog it shows is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectingTest extends AppRun {

	/** Waits until a dialog with this title shows. */
	static AlertDialog dialog(final String title) throws Exception {
		// Polls until the latest alert dialog is showing with this title; String.valueOf turns a
		// CharSequence title into a String, giving "null" when there is none, so the comparison
		// cannot throw.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void serviceDownAsksAndTryAgainConnectsOnceUp() throws Exception {
		// The port is kept so that a service restarted on it answers at the address the app
		// already uses.
		int port = AppRun.service.getPort();
		Constants.WebService.SEARCH_URI = AppRun.service.getUri();
		// With the service stopped, the first connect fails and the app asks the user what to do.
		AppRun.service.stop();
		Robolectric.buildActivity(Connecting.class).setup();
		AlertDialog dialog = dialog("Unable to connect...");
		assertEquals("Please check your network connection and try again.", String.valueOf(shadowOf(dialog).getMessage()));

		// The new service replaces AppRun.service, so later tests and the @After resets use a live
		// instance.
		AppRun.service = SearchServiceStandIn.start(port);
		// Try Again repeats the connect, which now succeeds; next() waits until Home starts.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.next(Home.class);
	}

	@Test
	public void gone410AsksForUpdate() throws Exception {
		// Port 0 lets the system pick a free port, and backlog 0 uses the system's default queue
		// length.
		HttpServer gone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gone.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Length -1 sends the 410 status with no response body.
				exchange.sendResponseHeaders(410, -1);
				exchange.close();
			}
		});
		gone.start();
		try {
			// Only the port differs from the usual service address shape, so only the status code
			// changes.
			Constants.WebService.SEARCH_URI = "http://127.0.0.1:" + gone.getAddress().getPort() + "/SearchService.asmx";
			Robolectric.buildActivity(Connecting.class).setup();
			AlertDialog dialog = dialog("Update Required");
			// back leaves the update dialog up: the start still waits on Exit or Update
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("market://details?id=co.za.obrorel", update.getDataString());
		} finally {
			// Stops at once with no grace delay, then puts back the address of the working
			// service.
			gone.stop(0);
			Constants.WebService.SEARCH_URI = AppRun.service.getUri();
		}
	}
}

/*
 * Robolectric tests that drive Home through its Feedback dialog, About dialog, Event Log and Web
 * Service URL dialog, then check the mail, view and lead intents these produce. The static helpers
 * chain: dialog() is the latest alert dialog, press() clicks one of its buttons and runs the main
 * looper, and started() pops the next started activity intent. So each helper opens the dialogs
 * before it in the chain, and intents must be taken in the order they were started. Some tests
 * change the static Constants.WebService.SEARCH_URI, which later tests share.
 */
package com.cybebex.property24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.home.Home;
import com.cybebex.property24.searchservice.LeadType;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.searchservice.SearchServiceStandIn;

/**
 * Feedback, About, the event log, the service address setting, crashes and tracking, from Home.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndLogTest extends AppRun {

	/**
	 * Runs after every test: serviceAddressSendsNewCallsElsewhere points SEARCH_URI at a second
	 * service it then stops, and later tests would keep calling that dead address without this
	 * reset.
	 */
	@After
	public void address() {
		Constants.WebService.SEARCH_URI = AppRun.service.getUri();
	}

	@Test
	public void feedbackMailsTheErrorLogToSupport() throws Exception {
		Home home = AppRun.start();
		// Error (negative) mails the error log, while Comment (positive) below mails feedback;
		// both go through the same Send Feedback dialog.
		Intent error = feedback(home, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("support@listings.example"), Arrays.asList(error.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals(home.getString(R.string.email_subj_error), error.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(home.getString(R.string.email_error_body), error.getStringExtra(Intent.EXTRA_TEXT));
		// The attachment is the log file, read from disk through its EXTRA_STREAM Uri; it opens
		// with a version header line.
		assertTrue(attached(error).startsWith("Application Version: 2.0\n"));
		// The second report needs its own chooser: started() already took the first one, so this
		// call gets the new intent.
		Intent comment = feedback(home, AlertDialog.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.email_subj_feedback), comment.getStringExtra(Intent.EXTRA_SUBJECT));
		// A comment mail carries a subject but no body text; nothing has been logged yet, so its
		// log says it is empty.
		assertNull(comment.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(attached(comment).contains("The error log is empty."));
	}

	@Test
	public void aboutShowsTheVersionAndItsPictureOpensTheEventLog() throws Exception {
		Home home = AppRun.start();
		// Stores an exception so the event log has an entry to look for below.
		ErrorLog.log(home, new IllegalStateException("stored for the log"));
		assertEquals("2.0", ((TextView) about(home).findViewById(R.id.version)).getText().toString());
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findMenuItem("About")).click();
		assertEquals("2.0", ((TextView) dialog().findViewById(R.id.version)).getText().toString());
		assertTrue(viewLog(home).contains("IllegalStateException: stored for the log"));
		eventLog(home);
		// Clear empties the saved log, so the next View shows only the empty-log message at its
		// end.
		press(AlertDialog.BUTTON_NEGATIVE); // Clear
		assertTrue(viewLog(home).endsWith("The error log is empty."));
	}

	@Test
	public void serviceAddressSendsNewCallsElsewhere() throws Exception {
		// Port 0 lets the system pick a free port.
		SearchServiceStandIn other = SearchServiceStandIn.start(0);
		try {
			EditText input = addressDialog(AppRun.start());
			// The dialog opens filled with the address in use.
			assertEquals(AppRun.service.getUri(), input.getText().toString());
			input.setText(other.getUri());
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(other.getUri(), Constants.WebService.SEARCH_URI);
			assertEquals("Web Service URL Changed", ShadowToast.getTextOfLatestToast());
			// A client created after OK has been pressed sends its lead to the new address, so the
			// second service counts one lead and the first counts none.
			BaseActivity.createSearchClient().LogLeadForListing("100001", LeadType.Email, null, "N", "1", "n@mail.example");
			assertEquals(1, other.leads.size());
			assertEquals(0, AppRun.service.leads.size());
		} finally {
			// Stopped even when an assertion fails, so its port and thread do not outlive the
			// test.
			other.stop();
		}
	}

	@Test
	public void blankServiceAddressKeepsOkDisabled() throws Exception {
		EditText input = addressDialog(AppRun.start());
		// OK stays disabled until the text holds a non-blank character; "x" enables it and two
		// spaces disable it again.
		assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		input.setText("x");
		assertTrue(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		input.setText("  ");
		assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(AppRun.service.getUri(), Constants.WebService.SEARCH_URI);
	}

	@Test
	public void crashIsStoredAndShownInTheLogAndTheNextReport() throws Exception {
		Home home = AppRun.start();
		// The exception is left uncaught in a worker thread; the test expects it to reach the log
		// by the time join() returns.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				throw new RuntimeException("crash in a worker");
			}
		});
		thread.start();
		thread.join();
		assertTrue(viewLog(home).contains("RuntimeException: crash in a worker"));
		assertTrue(attached(feedback(home, AlertDialog.BUTTON_NEGATIVE)).contains("crash in a worker"));
	}

	@Test
	public void screensAndEventsAreTracked() throws Exception {
		// The tracker keeps the views and events it records in lists; they are cleared because
		// earlier tests in the same process also add to them.
		Tracker tracker = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTracker("YOUR_TRACKING_CODE");
		tracker.views.clear();
		tracker.events.clear();
		about(AppRun.start());
		// Starting the app records the Connecting screen and then Home, in that order.
		assertEquals(Arrays.asList("Connecting", "Home"), tracker.views);
		assertEquals(Arrays.asList("Home|About|MenuClick|0"), tracker.events);
	}

	static void idle() {
		// Moves the main looper's clock on by one second, so posted and delayed UI tasks run
		// before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static Intent started() {
		// Each call removes one intent from the queue, so a second call returns the next intent,
		// not the same one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The common frame's Feedback link, then Error (negative) or Comment (positive): the mail in the chooser. */
	static Intent feedback(Home home, int button) {
		home.findViewById(R.id.comments).performClick();
		assertEquals("Send Feedback", shadowOf(dialog()).getTitle());
		press(button);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual mail intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static String attached(Intent mail) throws Exception {
		return read((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	static String read(Uri uri) throws Exception {
		// Reads the Uri's path as a local file, so this only works for file Uris; the bytes are
		// decoded as UTF-8.
		return new String(Files.readAllBytes(new File(uri.getPath()).toPath()), "UTF-8");
	}

	/** Home's About icon (the grid scrolled to it): the About dialog. */
	static AlertDialog about(Home home) {
		GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
		// Selecting the last position scrolls the About icon into the grid's shown rows before it
		// is looked up by id.
		grid.setSelection(grid.getCount() - 1);
		idle();
		home.findViewById(Home.EButtonID.ABOUT.getID()).performClick();
		idle();
		return dialog();
	}

	/** A long press on the About picture opens the Event Log. */
	static AlertDialog eventLog(Home home) {
		// The About dialog is opened again each time; its picture takes the long press.
		about(home).findViewById(R.id.image).performLongClick();
		idle();
		assertEquals("Event Log", shadowOf(dialog()).getTitle());
		return dialog();
	}

	/** The Event Log's View: the saved log, opened as text. */
	static String viewLog(Home home) throws Exception {
		eventLog(home);
		// The neutral button is View, which opens the saved log as plain text.
		press(AlertDialog.BUTTON_NEUTRAL);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		return read(view.getData());
	}

	/** A long press on the Event Log's text opens the Web Service URL dialog. */
	static EditText addressDialog(Home home) {
		// The Event Log dialog's own view is its text, which takes the long press.
		shadowOf(eventLog(home)).getView().performLongClick();
		idle();
		assertEquals("Web Service URL", shadowOf(dialog()).getTitle());
		return (EditText) dialog().findViewById(R.id.edittext);
	}
}

/*
 * Drives the Listing activity under Robolectric and checks what the shared AppRun.service records.
 * Tests reach a listing either through a Results row or by building the activity with open, and
 * shown then waits until its content view turns visible. They act through the action list or the
 * callback dialog. The helpers chain: send(Listing, ...) picks the callback action through action
 * and hands the newest dialog to send(AlertDialog, ...), which fills the three fields and presses
 * the positive button. lead polls the service's leads for one listing number, and tests that read
 * contact messages clear that shared list first.
 */
package com.cybebex.property24.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.property24.AppRun;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.searchservice.LeadType;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.searchservice.LogLeadForListingMessage;
import com.cybebex.property24.searchservice.SendContactMessageMessage;
import com.cybebex.property24.views.LayeredImage;
import com.cybebex.property24.views.ListingResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.contacts.ContactsStandIn;

/** A listing from Results: its details, photos, and contacting its agent, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class ListingJobTest extends AppRun {

	@Test
	public void resultsRowShowsListingAndCallbackRequestReachesService() throws Exception {
		// Results is started from the Home activity that AppRun.start returns, and AppRun.next
		// then yields the Results activity it launched.
		Results.start(AppRun.start(), "Sea Point", 100, -1, -1, ListingType.Sale);
		final Results results = AppRun.next(Results.class);
		// Rows arrive asynchronously, and row returns null until one carries a listing summary, so
		// this wait ends once a real listing row exists.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return row(results.getWindow().getDecorView()) != null; }
		});
		ListingResult row = row(results.getWindow().getDecorView());
		// performItemClick needs the owning list and the row's position, which getPositionForView
		// works out from the row's place in that parent.
		ListView rows = (ListView) row.getParent();
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		Listing listing = shown(AppRun.next(Listing.class));
		List<String> texts = AppRun.texts(listing);
		// the highest price comes first: 100002, its web reference, features with Bedrooms first, agent
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("R 6 900 000", "HH100002", "Anna Botha", "Harbour Homes")));
		// The label right after "Features" must be Bedrooms; if "Features" were missing, indexOf
		// gives -1 and the label at index 0 would be checked instead.
		assertEquals("Bedrooms", texts.get(texts.indexOf("Features") + 1));

		// The list is shared across tests, so it is emptied here so that get(0) below is the
		// message this test sends.
		AppRun.service.contactMessages.clear();
		AlertDialog form = send(listing, "Jo Smith", "jo@example.com", "0821234567");
		// The toast is the only signal that the send finished, so the service's list is read only
		// after it appears.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return "Message sent.".equals(ShadowToast.getTextOfLatestToast()); }
		});
		SendContactMessageMessage message = AppRun.service.contactMessages.get(0);
		// Joining the four fields into one string lets a single assertion show every mismatch at
		// once.
		assertEquals("100002 Jo Smith jo@example.com 0821234567", message.listingNumber + " " + message.name + " " + message.emailAddress + " " + message.phone);
		assertTrue(message.comment.contains("web reference HH100002 in Sea Point, Cape Town"));
		// On success the dialog closes; the next test relies on the opposite, that it stays open
		// when a field fails.
		assertTrue(!form.isShowing());
	}

	@Test
	public void callbackFormShowsEachFailureOnItsField() throws Exception {
		Listing listing = shown(open("100001"));
		AppRun.service.contactMessages.clear();
		// name, e-mail, phone; the field that fails and its message
		String[][] cases = { { "", "", "", "Name is a required field." }, { "Jo", "jo@", "", "E-mail is not a valid address." },
				{ "Jo", "jo@example.com", "", "Phone number is a required field." },
				{ "Jo", "jo@example.com", "082123456", "Phone number is not a valid phone number." } };
		// failing[c] is the field expected to carry the error for cases[c]; the last two cases
		// both fail on the phone field.
		int[] failing = { R.id.name, R.id.email, R.id.phone, R.id.phone };
		AlertDialog form = null;
		for (int c = 0; c < cases.length; c++) {
			// The first pass opens the dialog through the action list; later passes refill the
			// same dialog, because a failed check leaves it showing.
			form = form == null ? send(listing, cases[c][0], cases[c][1], cases[c][2]) : send(form, cases[c][0], cases[c][1], cases[c][2]);
			assertTrue(form.isShowing());
			for (int id : new int[] { R.id.name, R.id.email, R.id.phone }) {
				CharSequence error = ((TextView) form.findViewById(id)).getError();
				// For each field the expected error is the case's message if it is the failing
				// field, otherwise null. For example, ("Jo", "jo@", "") flags only the e-mail
				// field even though phone is empty too. The first argument labels a failed
				// assertion with the case.
				assertEquals(cases[c][3], id == failing[c] ? cases[c][3] : null, error == null ? null : error.toString());
			}
		}
		// No invalid case may reach the service.
		assertTrue(AppRun.service.contactMessages.isEmpty());
	}

	@Test
	public void unknownListingShowsNotFound() throws Exception {
		// shown is not used here because content stays GONE; the wait is on the not-found view
		// instead.
		final Listing listing = open("999999");
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return listing.notFound.getVisibility() == View.VISIBLE; }
		});
		assertEquals(View.GONE, listing.content.getVisibility());
	}

	@Test
	public void callAgentDialsAndLogsLead() throws Exception {
		Listing listing = shown(open("200001"));
		// the action rows are built twice as the listing shows, and keep one height listener
		int listeners = 0;
		// The framework's private listener list is read by reflection (mOnGlobalLayoutListeners,
		// then its mData). Only listeners whose class name starts with "Listing$", meaning classes
		// nested in Listing, are counted, so listeners the framework adds itself are ignored.
		for (Object listener : (List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(listing.actions.getViewTreeObserver(), "mOnGlobalLayoutListeners"), "mData"))
			listeners += listener.getClass().getName().startsWith(Listing.class.getName() + "$") ? 1 : 0;
		assertEquals(1, listeners);
		action(listing, "Call agent");
		// getNextStartedActivity pops the intent the action just started.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " tel:011 555 0404", dial.getAction() + " " + dial.getData());
		// lead polls until the lead for 200001 has been logged, because logging happens after the
		// dial intent is fired.
		assertEquals(LeadType.PhoneCall, lead("200001").leadType);
	}

	@Test
	public void onShowPhotoHasOverlayAndOpensFullScreen() throws Exception {
		Listing listing = shown(open("100001"));
		// The first child of the gallery is the first photo.
		final LayeredImage first = (LayeredImage) listing.imageGallery.getChildAt(0);
		// The photo loads asynchronously; the foreground drawable becomes a LayerDrawable only
		// once the overlay has been applied.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return first.getForegroundImageView().getDrawable() instanceof LayerDrawable; }
		});
		listing.imageGallery.performItemClick(first, 0, 0);
		Image image = AppRun.next(Image.class);
		// Paging right then left returns to "1 of 4", and on the first photo the left container is
		// hidden.
		assertEquals("1 of 4", image.page.getText().toString());
		image.right.performClick();
		assertEquals("2 of 4", image.page.getText().toString());
		image.left.performClick();
		assertEquals("1 of 4 " + View.GONE, image.page.getText() + " " + image.leftContainer.getVisibility());
	}

	@Test
	public void mapShowsPhotoUntilTappedAndFollowsLocation() throws Exception {
		// The map marker on the shown listing opens the Map activity.
		shown(open("100001")).mapMarker.performClick();
		final Map map = AppRun.next(Map.class);
		// icon stays null until the listing's photo has arrived.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return map.icon != null; }
		});
		// the overlays drawn again once the photo is in: its framed icon marks the listing
		assertEquals(map.icon, ((BitmapDrawable) ReflectionHelpers.getField(map.mapView.getOverlays().get(1), "defaultMarker")).getBitmap());
		// the location overlay that onResume turned on is the one on the map
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The set of registered location listeners must be exactly the overlay, with no other
		// listener left registered.
		assertEquals(Collections.singleton(map.myLocationOverlay), new HashSet<LocationListener>(shadowOf(locations).getLocationUpdateListeners()));
		// a tap on it shows the pin instead
		Point pixel = map.mapView.getProjection().toPixels(Helpers.toGeoPoint(map.state.latLong), null);
		// The touch lands 5 pixels above the listing's projected point, with down and up 100 ms
		// apart.
		long time = SystemClock.uptimeMillis();
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pixel.x, pixel.y - 5, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, pixel.x, pixel.y - 5, 0));
		// After the tap, the second overlay's marker bitmap is no longer the framed photo.
		assertTrue(((BitmapDrawable) ReflectionHelpers.getField(map.mapView.getOverlays().get(1), "defaultMarker")).getBitmap() != map.icon);
	}

	@Test
	public void addContactWritesAgentOnceThenOpensIt() throws Exception {
		// ContactsStandIn is registered under the contacts authority, so the contact rows the
		// activity inserts land in its rawContacts and data.
		ContactsStandIn contacts = Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		Listing listing = shown(open("300001"));
		action(listing, "Add agent to phonebook");
		assertEquals(1, contacts.rawContacts.size());
		assertTrue(contacts.data.toString().contains("Priya Naidoo"));
		assertEquals(LeadType.AddAsContact, lead("300001").leadType);
		action(listing, "Add agent to phonebook");
		// A second press writes no new raw contact; it opens the existing one instead.
		assertEquals(1, contacts.rawContacts.size());
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The opened URI is the contacts lookup URI followed by "raw1".
		assertEquals(ContactsContract.Contacts.CONTENT_LOOKUP_URI + "/raw1", opened.getData() + "");
	}

	static Listing open(String number) {
		// Both extras are strings: the listing number, and the listing type as "Sale".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Listing.class).putExtra("ListingNumber", number).putExtra("ListingType", "Sale");
		// setup runs the activity through create, start and resume, but the listing may still be
		// loading, so callers wrap the result in shown.
		return Robolectric.buildActivity(Listing.class, intent).setup().get();
	}

	/**
	 * Returns the same listing so it can be chained after open or AppRun.next.
	 */
	static Listing shown(final Listing listing) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return listing.content.getVisibility() == View.VISIBLE; }
		});
		return listing;
	}

	/** The first listing row that shows a listing. */
	static ListingResult row(View view) {
		// AppRun.rows gathers the ListingResult views under view into the given list. Rows whose
		// summary is still null are skipped, and null is returned when none has one, which the
		// wait in the first test relies on.
		for (ListingResult row : AppRun.rows(view, new ArrayList<ListingResult>()))
			if (row.getListingSummary() != null)
				return row;
		return null;
	}

	/** Waits for the stand-in to receive a lead for the listing. */
	static LogLeadForListingMessage lead(final String number) throws Exception {
		// A one-element array holds the result because the anonymous Callable can only capture
		// final locals.
		final LogLeadForListingMessage[] lead = new LogLeadForListingMessage[1];
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Iterates a snapshot made by toArray; a later match overwrites an earlier one, so
				// the last lead logged for the number is returned.
				for (LogLeadForListingMessage l : AppRun.service.leads.toArray(new LogLeadForListingMessage[0]))
					if (l.listingNumber.equals(number))
						lead[0] = l;
				return lead[0] != null;
			}
		});
		return lead[0];
	}

	static void action(Listing listing, String text) {
		ListAdapter actions = listing.actions.getAdapter();
		// Each row's view is built through the adapter so its R.id.text label can be compared; the
		// click passes no view, with the row index as both position and id.
		for (int i = 0; i < actions.getCount(); i++)
			if (((TextView) actions.getView(i, null, listing.actions).findViewById(R.id.text)).getText().toString().equals(text)) {
				listing.actions.performItemClick(null, i, i);
				return;
			}
		// Fails with the label as the message when no action row matches.
		fail(text);
	}

	static AlertDialog send(Listing listing, String name, String eMail, String phone) throws Exception {
		action(listing, "Request agent callback");
		// The latest alert dialog is the callback form that the action just opened.
		return send(ShadowAlertDialog.getLatestAlertDialog(), name, eMail, phone);
	}

	static AlertDialog send(AlertDialog form, String name, String eMail, String phone) throws Exception {
		((TextView) form.findViewById(R.id.name)).setText(name);
		((TextView) form.findViewById(R.id.email)).setText(eMail);
		((TextView) form.findViewById(R.id.phone)).setText(phone);
		// Pressing the positive button runs the form's checks: either field errors are set and the
		// dialog stays open, or the message is sent.
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The condition is true from the start, so this wait is only for what AppRun.waitFor does
		// before its first check, before the caller reads the form.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return true; }
		});
		return form;
	}
}

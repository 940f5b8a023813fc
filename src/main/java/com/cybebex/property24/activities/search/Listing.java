/*
 * Shows the details of one listing and the actions a user can take on it. start() passes the
 * listing number and type as intent extras. onCreate binds the views, then either restores the
 * listing from the saved state bundle or fetches it in the background. After that it calls
 * loadListing, which fills the views, builds the actions and reveals the content once the first
 * photo is cached. The action array is shared by the action list view, the map and street view
 * markers, and the options menu through loadedActions. state holds the loaded listing, which the
 * favourite star reads and which onSaveInstanceState serializes.
 */
package com.cybebex.property24.activities.search;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cybebex.android.App;
import com.cybebex.data.Ref;
import com.cybebex.property24.Constants;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.ErrorHandler;
import com.cybebex.property24.searchservice.LeadType;
import com.cybebex.property24.searchservice.ListingDetails;
import com.cybebex.property24.searchservice.ListingImage;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.ImageGallery;
import com.cybebex.property24.views.LayeredImage;
import com.cybebex.property24.views.ListingIcons;
import com.cybebex.property24.views.LoadingBox;
import com.cybebex.soap.ServiceClientSoapFaultException;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Listing extends BaseActivity {
	ListingIcons listingIcons;
	TextView quickPrice;
	TextView propertyType;
	TextView suburb;
	TableLayout features;
	TextView description;
	ImageGallery imageGallery;
	TextView agency;
	LayeredImage agencyLogo;
	TextView agent;
	ListView actions;
	ImageView favouriteStar;
	TextView listingNumber;
	/**
	 * Read from the "ListingNumber" extra. It is used both for the fetch and for the analytics
	 * name.
	 */
	private String propertyId;
	private String listingType;
	/**
	 * Holds the listing once loadListing has run. It is serialized on save, and the favourite star
	 * and the listing number click read it.
	 */
	ListingState state;
	/**
	 * Stays null until loadActions first runs, so any options menu built before then has no action
	 * items.
	 */
	IAction[] loadedActions;
	/**
	 * Kept so that the next loadActions call can detach the previous layout listener before adding
	 * its own.
	 */
	ViewTreeObserver.OnGlobalLayoutListener actionsLayoutListener;
	TextView price;
	View content;
	View notFound;
	ImageView mapMarker;
	ImageView streetViewMarker;
	ImageView swipeGesture;
	LoadingBox loadingBox;
	public static void start(Context context, ListingSummary summary) {
		start(context, summary.ListingNumber, summary.ListingType);
	}
	
    /**
     * The extra keys must match the getString keys in onCreate. The type travels as its toString
     * form.
     */
    public static void start(Context context, String listingNumber, ListingType listingType){
		Intent intent = new Intent(context, Listing.class);
		intent.putExtra("ListingNumber", listingNumber);
		intent.putExtra("ListingType", listingType.toString());
		context.startActivity(intent);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);

        listingIcons = (ListingIcons) findViewById(R.id.listing_icons);
        listingNumber = (TextView) findViewById(R.id.listing_number);
        
        // Attached only when the config enables it. The click opens the listing URL only after a
        // listing has loaded and URLUtil accepts the URL.
        if(App.getConfig().webRefClickEnabled())
			listingNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Helpers.giveHapticFeedback(v);
					if(state != null && state.listing != null && URLUtil.isValidUrl(state.listing.ListingUrl)){
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(state.listing.ListingUrl));
						startActivity(browserIntent);
						ErrorLog.info("going to url: "+ state.listing.ListingUrl);
					}
				}
			});
        
        mapMarker = (ImageView) findViewById(R.id.map_marker);
        streetViewMarker = (ImageView) findViewById(R.id.street_view);
        agent = (TextView) findViewById(R.id.agent_name);
        agency = (TextView) findViewById(R.id.agency_name);
        agencyLogo = (LayeredImage) findViewById(R.id.agency_logo);
        agencyLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        description = (TextView) findViewById(R.id.description);
        quickPrice = (TextView) findViewById(R.id.quick_facts_price);
        propertyType = (TextView) findViewById(R.id.property_type);
        suburb = (TextView) findViewById(R.id.suburb);
        features = (TableLayout) findViewById(R.id.features);
        price = (TextView) findViewById(R.id.price);
        imageGallery = (ImageGallery) findViewById(R.id.gallery);
		actions = (ListView) findViewById(R.id.actions);
		actions.setDivider(getResources().getDrawable(R.layout.shape_divider));
		actions.setDividerHeight(1);
		swipeGesture = (ImageView) findViewById(R.id.swipe_gesture);
		swipeGesture.setVisibility(View.INVISIBLE);
		favouriteStar = (ImageView) findViewById(R.id.favourite_star);
		favouriteStar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helpers.giveHapticFeedback(v);
		    	// The result of toggle picks the star: true is tracked as an add and shows yellow,
		    	// false as a removal and shows grey.
		    	if(getDataAccess().getFavourites().toggle(state.listing.ListingNumber)){
		    		track("Listing", "Add Favourite", "Favourites");
		    		favouriteStar.setImageResource(R.drawable.star_small_yellow);
		    	} else {
		    		track("Listing", "Remove Favourite", "Favourites");
		    		favouriteStar.setImageResource(R.drawable.star_small_grey);
		    	}
			}
		});
		content = findViewById(R.id.content);
		// The content stays hidden and the loading box visible until the first medium image is
		// cached in loadListing, or until the not-found view replaces the box.
		content.setVisibility(View.GONE);
		notFound = findViewById(R.id.notFound);
		loadingBox = ((LoadingBox) findViewById(R.id.loading));
		loadingBox.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        propertyId = bundle.getString("ListingNumber");
        listingType = bundle.getString("ListingType");
        
		// Restores the serialized state. A serializer failure becomes an unchecked exception, and
		// a state without a listing is dropped so that the listing is fetched again.
		if(savedInstanceState != null){
			try {
				state = Serializer.deserialize(ListingState.class, savedInstanceState.getByteArray(Constants.State.KEY), Constants.State.COMPRESSION);
			} catch (SerializerException e) {
				throw new RuntimeException(e);
			}
			if(state != null && state.listing == null)
				state = null;
    	}

		// The fetch runs in background(). foreground() runs afterwards and either fades to the
		// not-found view or loads the listing with animation.
		if(state == null){
			state = new ListingState();
			async(new AsyncWork() {
				com.cybebex.property24.searchservice.Listing listing;

				@Override
				public void foreground() {
					// listing is still null here when the fetch threw (and was logged) or when the
					// error handler matched a known client fault.
					if(listing == null){
						Helpers.fade(loadingBox, notFound, 500);
					}
					else
						loadListing(listing, true);
				}

				@Override
				public void cancelled() {
				}

				@Override
				public void background() throws Throwable {
					try {
						// Returns true only for a SOAP fault whose code contains "soap:client" and
						// whose reason is a known phrase. In that case it also clears listing.
						// Every other error returns false.
						listing = createSearchClient(new ErrorHandler() {
							@Override
							public boolean handleError(Throwable t) {
								if(t instanceof ServiceClientSoapFaultException){
									ServiceClientSoapFaultException sfe = (ServiceClientSoapFaultException)t;
									if(sfe.getCode().toLowerCase().contains("soap:client")){
										String reason = sfe.getReason();
										if(isKnownError(reason)){
											listing = null;
											return true;
										}
									}
								}
								return false;
							}
						}).FetchListing(propertyId, true);
					}
					catch(Throwable t){
						ErrorLog.log(t);
					}
				}
				
				// Case-insensitive substring test. For example, "Invalid Listing Number: 5"
				// matches the second phrase.
				private boolean isKnownError(String reason){
					String str = reason.toLowerCase();
					return str.contains("listing is not available") || str.contains("invalid listing number");
				}
			});
		}
		else
			loadListing(state.listing, false);
	}
	
	@Override
	protected String getAnalyticsActivityName() {
		// For example, type "X" and number "123" give "X/Listing/123".
		return listingType + "/Listing/" + propertyId;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * A deferred UI step. Validation queues these, and they run after the dialog has been
	 * dismissed.
	 */
	private interface IOperation { void operation(); }
	/**
	 * One action on the listing. getText labels its row in the action list, getShortText labels
	 * its menu item, and both use the drawable. click receives a source label for tracking.
	 */
	private interface IAction {
		void click(String source);
		int getDrawableId();
		String getShortText();
		String getText();
	}

	/**
	 * Must run on the UI thread. It dereferences Suburb, City, Details, Description and Photos
	 * without null checks. It can run again for the same activity, so the features table is
	 * cleared before rows are added.
	 */
	private void loadListing(final com.cybebex.property24.searchservice.Listing listing, final boolean animate) {
		state.listing = listing;
		
		agent.setText(listing.AgentName);
		agency.setText(listing.AgencyName);
		
		// For example, agency "A" and agent "B" give the tracking label "A - B".
		final String trackUser = listing.AgencyName + " - " + listing.AgentName;
		// The reference shown here comes from getListingNumber, so it may be the listing number,
		// the source reference or "-".
		final String defaultMessage = "Please send me more information about web reference " + getListingNumber(listing) + " in " + listing.Suburb.Name + ", " + listing.City.Name + ".";
		final ArrayList<IAction> actions = new ArrayList<IAction>();
		
		// The call action is offered only when an agent phone number exists.
		if(listing.AgentTelephoneHtml != null)
			actions.add(new IAction() {
				@Override
				public String getText() { return "Call agent"; }
				@Override
				public String getShortText() { return "Call Agent"; }
				@Override
				public int getDrawableId() { return R.drawable.mobilephone3; }
				@Override
				public void click(String source) {
					track("Listing", getAnalyticsId(), trackUser);

					try {
						Intent callIntent = new Intent(Intent.ACTION_VIEW);
						// ACTION_VIEW on a tel: URI opens the dialer with the number filled in. It
						// does not place the call.
						callIntent.setData(Uri.parse("tel:" + listing.AgentTelephoneHtml));
						startActivity(callIntent);
						
						// The lead is logged in the background after the dialer has started, using
						// whatever name, phone and e-mail the settings hold. There is no UI
						// feedback for this step.
						async(new AsyncWork() {
							@Override
							public void foreground() { }
							@Override
							public void cancelled() { }
							@Override
							public void background() throws Throwable {
								Settings settings = new Settings(getBaseContext());
								getClient().LogLeadForListing(listing.ListingNumber, LeadType.PhoneCall, null, settings.getName(), settings.getPhone(), settings.getEMail());
							}
						});
					} catch (Throwable t) {
						// Any failure, including failure to start the dialer, is logged and shown
						// as a short toast that includes the number.
						log(t);
						Toast.makeText(getBaseContext(), "Unable to make call to " + listing.AgentTelephoneHtml + ".", Toast.LENGTH_SHORT).show();
					}
				}
				
				public String getAnalyticsId(){
					return "Call Agent";
				}
			});
		
		// The callback action is always offered. It opens a dialog that validates the user's
		// details before sending a contact message.
		actions.add(new IAction() {
			@Override
			public String getText() { return "Request agent callback"; }
			@Override
			public String getShortText() { return "Request Callback"; }
			@Override
			public int getDrawableId() { return R.drawable.phone_recall; }
			@Override
			public void click(String source) {
				track("Listing", getShortText(), trackUser);

				View view = View.inflate(getBaseContext(), R.layout.dialog_sendcontactmessage, null);
				view.requestFocus();
				final TextView name = ((TextView) view.findViewById(R.id.name));
				final TextView eMail = ((TextView) view.findViewById(R.id.email));
				final TextView phone = ((TextView) view.findViewById(R.id.phone));
				final TextView comment = ((TextView) view.findViewById(R.id.comment));
				final Settings settings = new Settings(getBaseContext());

				// The e-mail and phone fields are prefilled from settings, and the comment is
				// prefilled with the default message.
				eMail.setText(settings.getEMail());
				phone.setText(settings.getPhone());
				comment.setText(defaultMessage);
				// The Ref is needed because the dialog is created only after the listeners that
				// refer to it. The failure path uses it to reopen the same dialog.
				final Ref<AlertDialog> alertDialog = new Ref<AlertDialog>();
				
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Listing.this);
				dialogBuilder.setTitle(getText());
				dialogBuilder.setView(view);
				dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					// Per-click queue of field error updates. It is cleared at the start of every
					// click, so only the latest validation is applied.
					final ArrayList<IOperation> operations = new ArrayList<IOperation>();
					@Override
					public void onClick(DialogInterface dialog, int which) {
						operations.clear();

						// The && chain stops at the first failure, so fields after it get no
						// queued update. For example, an empty name queues only the name's
						// required-field error. Phone is checked for emptiness twice, which just
						// queues its clear step twice.
						if(confirmHasValue(getBaseContext(), name) 
								&& confirmIsEMail(getBaseContext(), eMail)
								&& confirmHasValue(getBaseContext(), phone)
								&& confirmIsNumber(getBaseContext(), phone)){
							track("Listing", getShortText(), "Success");
							// The message is sent in the background. The entered details are saved
							// and a toast is shown only after the send returns without throwing.
							async(new AsyncWork() {
								
								@Override
								public void foreground() {
									// Runs after background() has returned, so the user's details
									// are only remembered once the send call has completed.
									settings.setName(name.getText().toString());
									settings.setEMail(eMail.getText().toString());
									settings.setPhone(phone.getText().toString());
									Toast.makeText(getBaseContext(), "Message sent.", Toast.LENGTH_SHORT).show();
								}
								
								@Override
								public void cancelled() { }
								
								@Override
								public void background() throws Throwable {
									
									try {
										getClient().SendContactMessage(listing.ListingNumber, eMail.getText().toString(), name.getText().toString(), phone.getText().toString(), comment.getText().toString());
									} catch (Throwable t) {
										// Rethrown unchecked so the failure propagates out of
										// background(), where the exception handling of AsyncWork
										// takes it over.
										throw new RuntimeException(t);		
									}
								}
							});
						} else	{
							// The button press dismisses the dialog. This listener runs on that
							// dismissal, applies the queued errors and shows the same dialog
							// again, so the typed text survives. The listener removes itself
							// first, so a later cancel or a successful send does not reopen the
							// dialog.
							alertDialog.value.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									alertDialog.value.setOnDismissListener(null);
									for (IOperation operation : operations) {
										operation.operation();
									}
									alertDialog.value.show();
								}
							});
						}
							
						
					}
					// Returns true only when the field is non-empty and Helpers.isValidEMail
					// accepts it. An empty field keeps the required-field error queued by
					// confirmHasValue. For example, a field hinted "E-mail" holding "abc" gets
					// "E-mail is not a valid address."
					private boolean confirmIsEMail(Context baseContext, final TextView textView) {
						boolean success = false;
						if(confirmHasValue(baseContext, textView))
							if(!Helpers.isValidEMail(textView.getText().toString())){
								operations.add(new IOperation() {
									@Override
									public void operation() {
										textView.setError(textView.getHint() + " is not a valid address.");
										textView.requestFocus();
									}
								});
							}
							else {
								operations.add(new IOperation() {
									@Override
									public void operation() {
										textView.setError(null);
									}
								});
								success = true;
							}
								
						return success;
					}
					// Same pattern as confirmIsEMail, using Helpers.isValidMobileNumber and a
					// phone-number message.
					private boolean confirmIsNumber(Context baseContext, final TextView textView) {
						boolean success = false;
						if(confirmHasValue(baseContext, textView))
							if(!Helpers.isValidMobileNumber(textView.getText().toString())){
								operations.add(new IOperation() {
									@Override
									public void operation() {
										textView.setError(textView.getHint() + " is not a valid phone number.");
										textView.requestFocus();
									}
								});
							}
							else {
								operations.add(new IOperation() {
									@Override
									public void operation() {
										textView.setError(null);
									}
								});
								success = true;
							}
								
						return success;
					}
					// Only null or "" fails. A whitespace-only value passes. Each call queues
					// either a clear step or a required-field error, and on failure the field also
					// takes focus.
					private boolean confirmHasValue(Context baseContext, final TextView textView) {
						boolean isValid = false;
						CharSequence text = textView.getText();
						if(text != null && !text.toString().equals("")){
							operations.add(new IOperation() {
								@Override
								public void operation() {
									textView.setError(null);
								}
							});
							isValid = true;	
						}
						else
							operations.add(new IOperation() {
								@Override
								public void operation() {
									textView.setError(textView.getHint() + " is a required field.");
									textView.requestFocus();
								}
							});
							
						return isValid;
					}
				});
				// Cancelling only dismisses the dialog. Any dismiss listener set by a failed send
				// has already removed itself, so the dialog does not reopen.
				dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Helpers.giveHapticFeedback(content);					
						dialog.cancel();}
				});
				// The dialog is created after both buttons are set, and the Ref is filled before
				// the first click can happen.
				alertDialog.value = dialogBuilder.create();
				alertDialog.value.show();
			}
		});

		// The e-mail action is offered only when an agent e-mail exists. It composes a message
		// with the listing reference in the subject and the default message as the body, then logs
		// an e-mail lead.
		if(listing.AgentEmailHtml != null)
			actions.add(new IAction() {
				@Override
				public String getText() { return "Send e-mail to agent"; }
				@Override
				public String getShortText() { return "Email Agent"; }
				@Override
				public int getDrawableId() { return R.drawable.mail_forward; }
				@Override
				public void click(String source) {
					track("Listing", getAnalyticsId(), trackUser);
					Helpers.sendEMail(
							Listing.this,
							listing.AgentEmailHtml, 
							"Listing Query: " + getListingNumber(listing),
							defaultMessage
					);
					
					async(new AsyncWork() {
						@Override
						public void foreground() { }
						@Override
						public void cancelled() { }
						@Override
						public void background() throws Throwable {
							Settings settings = new Settings(getBaseContext());
							getClient().LogLeadForListing(listing.ListingNumber, LeadType.Email, null, settings.getName(), settings.getPhone(), settings.getEMail());
						}
					});
				}
				
				public String getAnalyticsId(){
					return getShortText();
				}
			}); 
		
		// Always offered. When the agent's phone number already matches a contact, that contact is
		// opened instead of a new one being inserted.
		actions.add(new IAction() {
			
			@Override
			public String getText() { return "Add agent to phonebook"; }
			
			@Override
			public String getShortText() { return "Add Contact"; }
			
			@Override
			public int getDrawableId() { return R.drawable.address_book3; }
			
			@Override
			public void click(String source) {
				track("Listing", "Add To Phonebook", trackUser);

				// Looks the phone number up in the contacts. On the first match, the contact is
				// opened by its lookup key and the method returns, so nothing is inserted and no
				// lead is logged.
				if(listing.AgentTelephoneHtml != null) {

					Uri contactUri = null;
					ContentResolver resolver = getContentResolver();
					Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(listing.AgentTelephoneHtml)), new String[] { ContactsContract.PhoneLookup.LOOKUP_KEY }, null, null, null);
		
					try {
						if (cursor.moveToNext()) {
							contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
									String.valueOf(cursor.getString(0)));
		
							Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
							startActivity(intent);
		
							return;
						}
				    } finally {
				        // The cursor is closed on both the early return and the fall-through path.
				        cursor.close();
				    }
				}
				
				// The raw contact insert goes first, at index 0. Every data row then refers back
				// to it through rawContactInsertIndex, so the whole contact is created in one
				// batch. The null account type and name leave the contact unattached to any sync
				// account.
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				int rawContactInsertIndex = ops.size();
				ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
						.withValue(RawContacts.ACCOUNT_TYPE, null)
						.withValue(RawContacts.ACCOUNT_NAME, null).build());
				// Each data row is added only when its value is non-null, so the batch holds
				// between one and six operations.
				if(listing.AgentName != null)
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
							.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
							.withValue(StructuredName.DISPLAY_NAME, listing.AgentName).build());
				if(listing.AgentTelephoneHtml != null)
					ops.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, listing.AgentTelephoneHtml)
							.withValue(Phone.TYPE, Phone.TYPE_WORK).build()
						);
				if(listing.AgentEmailHtml != null)
					ops.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									Email.CONTENT_ITEM_TYPE)
							.withValue(Email.DATA, listing.AgentEmailHtml)
							.withValue(Email.TYPE, Email.TYPE_WORK).build());
				if(listing.AgencyName != null)
					ops.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(
									Data.MIMETYPE,
									Organization.CONTENT_ITEM_TYPE)
							.withValue(Organization.COMPANY, listing.AgencyName)
							.withValue(Organization.TYPE,
									Organization.TYPE_WORK).build());
				// A photo row is added only when the agency logo currently holds a BitmapDrawable.
				// PNG is lossless, so the quality value 75 has no effect.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				Drawable drawable = agencyLogo.getForegroundImageView().getDrawable();
				if(drawable instanceof BitmapDrawable){
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
					ops.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
							.withValue(Data.MIMETYPE,
									Photo.CONTENT_ITEM_TYPE)
							.withValue(Photo.PHOTO, stream.toByteArray()).build());
				}

				try {
					ContentResolver resolver = getContentResolver();
					// Result 0 belongs to the first operation, the raw contact insert. Its URI is
					// turned into a contact lookup URI so the new contact can be opened.
					Uri uri = resolver.applyBatch(ContactsContract.AUTHORITY, ops)[0].uri;
					Intent intent;
					intent = new Intent(Intent.ACTION_VIEW, ContactsContract.RawContacts.getContactLookupUri(resolver, uri));
					startActivity(intent);
					
					async(new AsyncWork() {
						@Override
						public void foreground() { }
						@Override
						public void cancelled() { }
						@Override
						public void background() throws Throwable {
							Settings settings = new Settings(getBaseContext());
							getClient().LogLeadForListing(listing.ListingNumber, LeadType.AddAsContact, null, settings.getName(), settings.getPhone(), settings.getEMail());
						}
					});
				} catch (Throwable t) {
					// A failure in the batch or in opening the contact is logged and toasted, and
					// no lead is logged.
					log(t);
					Helpers.toast(getBaseContext(), "An error occured adding contact.", Helpers.ToastLength.SHORT);
				}
		}});
		
		
		// The map action and its marker exist only when the listing has a location. Tapping the
		// marker runs the same action with source "ActionListView".
		if(listing.GeographicLocation != null){
			mapMarker.setVisibility(View.VISIBLE);
			final IAction mapAction = new IAction() {
				@Override
				public String getText() { return "Show listing on map"; }
				@Override
				public String getShortText() { return "Map"; }
				@Override
				public int getDrawableId() { return  R.drawable.navigate; }
				void startMap(String url){
					Map.start(Listing.this, listing.GeographicLocation.Latitude, listing.GeographicLocation.Longitude, listing.Price, listing.Description.trim(), url);
				}
				@Override
				public void click(String source) {
					track("Listing", getShortText(), source);
					// By the time any click can happen, loadListing has already added a blank
					// ListingImage to an empty photo list. This branch therefore always takes the
					// first photo's ImageUrl.
					if(listing.Photos.size() > 0)
					{
						startMap(listing.Photos.get(0).ImageUrl);
					}
					else
						startMap(null);
				}
			};
			actions.add(mapAction);
			mapMarker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Helpers.giveHapticFeedback(v);
					mapAction.click("ActionListView");
				}
			});
		} else
			mapMarker.setVisibility(View.GONE);

		// Same condition as the map. The street view action and its marker appear together.
		if(listing.GeographicLocation != null){
			streetViewMarker.setVisibility(View.VISIBLE);
			final IAction streetViewAction = new IAction() {

				@Override
				public String getText() { return "Open Street View"; }
				@Override
				public String getShortText() { return "Street View"; }
				@Override
				public int getDrawableId() { return  R.drawable.street_view_grey; }

				@Override
				public void click(String source) {
					track("Listing", getShortText(), source);
					StreetView.start(Listing.this, listing.GeographicLocation.Latitude, listing.GeographicLocation.Longitude);
				}
			};
			actions.add(streetViewAction);
			streetViewMarker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Helpers.giveHapticFeedback(v);
					streetViewAction.click("ActionListView");
				}
			});
		} else
			streetViewMarker.setVisibility(View.GONE);
		
		// Offered only when the config enables it. The listing URL is parsed and opened without a
		// URLUtil check.
		if (App.getConfig().browseOnSiteEnabled()) {
			actions.add(new IAction() {
				@Override
				public String getText() {
					return "Browse on website";
				}
	
				@Override
				public String getShortText() {
					return "Website";
				}
	
				@Override
				public int getDrawableId() {
					return R.drawable.earth_find;
				}
	
	
				@Override
				public void click(String source) {
					track("Listing", getShortText(), source);
					Intent browseIntent = new Intent(android.content.Intent.ACTION_VIEW);
					browseIntent.setData(Uri.parse(listing.ListingUrl));
					startActivity(browseIntent);
				}
			});
		}
		// This single array drives the action list rows, the options menu and the reload after the
		// first image is cached.
		final IAction[] actionsArray = actions.toArray(new IAction[actions.size()]);
		// Loading the actions now makes the list and the menu usable while the first image is
		// still being fetched.
		loadActions(actionsArray);
		features.removeAllViews();
		
		for (ListingDetails details : listing.Details) {
			TableRow row = (TableRow) View.inflate(this, R.layout.include_listing_row, null);
			TextView key = (TextView)row.findViewById(R.id.key);
			TextView value = (TextView)row.findViewById(R.id.value);
			
			key.setText(details.Name);
			StringBuilder valueText = new StringBuilder();
			valueText.append(details.Value);
			// Options are appended in parentheses. For example, value "3" with options ["en
			// suite", "bath"] becomes "3 (en suite, bath)".
			if(details.Options.size() > 0){
				boolean first = true;
				valueText.append(" (");
				for (String option : details.Options) {
					if(first)
						first = false;
					else
						valueText.append(", ");
					
					valueText.append(option);
				}
				valueText.append(")");
			}
			value.setText(valueText.toString());
			// A row named "bedrooms", in any case, is inserted at the top. All other rows keep the
			// order in which the service returned them.
			if(details.Name.toLowerCase().equals("bedrooms"))
				features.addView(row, 0);
			else
				features.addView(row);
		}

		listingIcons.setListingSummary(listing);
		
		description.setText(listing.Description.trim());
		quickPrice.setText(Helpers.toCurrency( listing.Price, listing.ListingType));
		propertyType.setText(Helpers.toPropertyType(listing.ListingType, listing.BuyPropertyCategory, listing.RentPropertyCategory));
		suburb.setText(listing.Suburb.Name + ", " + listing.City.Name);
		listingNumber.setText(getListingNumber(listing));
		// Both the quick facts price and the main price end up showing DisplayPrice.
		quickPrice.setText(listing.DisplayPrice);
		price.setText(listing.DisplayPrice);
		
		// Guarantees that get(0) below succeeds. For a listing without photos, the gallery then
		// has one item.
		if(listing.Photos.size() == 0)
			listing.Photos.add(new ListingImage());		
		
		ListingImage image = listing.Photos.get(0);		
		
		// A value of -1 means no custom logo. Anything else is a resource id shown in place of the
		// agency's image.
		if(App.getConfig().getCustomAgencyLogo() != -1){
			agencyLogo.setImageResource(App.getConfig().getCustomAgencyLogo());
		}else{
			ErrorLog.info("Agent Logo: " + listing.AgencyImageUrl);
			lazyLoadImage(agencyLogo, listing.AgencyImageUrl, ImageSize.SMALL);
		}

		// The content is revealed only once the first photo's medium image is cached. The gallery
		// is built at the same moment.
		lazyLoadCache(Helpers.convertToMediumImageUrl(image.ImageUrl), ImageSize.MEDIUM, new LazyLoadComplete() {
			public void complete(Bitmap bitmap) {
				loadGallery(listing);
				// Rebuilds the action rows, and their height listener in place of the first, now
				// that the content is about to become visible.
				loadActions(actionsArray);
				// animate is true after a fresh fetch, giving a 1000 ms fade, and false after a
				// restore, giving an instant switch. Both paths then enlarge the marker touch
				// areas.
				if(animate){
					Helpers.fade(loadingBox, content, 1000, new Helpers.OnAnimationComplete() {
						@Override
						public void complete() {
							increaseTouchableSizes();
						}
					});
				} else {
					loadingBox.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					increaseTouchableSizes();
				}
			}
		});
		
		// The swipe hint appears only when it has never been shown and there is more than one
		// photo. The first selection past position 0 fades the hint and records it in settings.
		// The tag makes that happen once per activity, while every selection is tracked as a
		// swipe.
		if(!getSettings().getShownSwipeGesture() && listing.Photos.size() > 1){
			swipeGesture.setVisibility(View.VISIBLE);
			imageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if(position > 0){
						track("Listing", "GalleryFistSwipe", "Gallery");
						if(swipeGesture.getTag() == null){
							swipeGesture.setTag(Boolean.valueOf(true));
							getSettings().setShownSwipeGesture(true);
							Helpers.fadeOut(swipeGesture, 500);
						} 
					}
					track("Listing", "Gallery Swipe", "Gallery");
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) { }
			});
		}
		updateFavouriteStar();
	}

	/**
	 * The config decides which reference to show. Without the listing number, a non-blank source
	 * reference is used, otherwise "-". For example, a source reference of "  " gives "-".
	 */
	private CharSequence getListingNumber(
			com.cybebex.property24.searchservice.Listing listing) {
		return App.getConfig().useP24ListingNumber()?listing.ListingNumber: 
			(listing.SourceReference != null && listing.SourceReference.trim().length() != 0)?listing.SourceReference: "-";
	}

	/**
	 * Called only after the content has been made visible, on both the animated and the instant
	 * path.
	 */
	private void increaseTouchableSizes() {
		Helpers.increaseTouchableSize(streetViewMarker);
		Helpers.increaseTouchableSize(mapMarker);
		Helpers.increaseTouchableSize(favouriteStar);
	}

	/**
	 * One row view is inflated per action up front. The adapter returns these views and ignores
	 * convertView, and a click at position i runs actions[i]. Each call replaces both the listener
	 * and the adapter.
	 */
	private void loadActions(final IAction... actions){
		final View[] views = new View[actions.length];
		for (int i = 0; i < views.length; i++) {
			View view = View.inflate(getBaseContext(), R.layout.include_actionitem, null);
			TextView textView = (TextView)view.findViewById(R.id.text);
			textView.setText(actions[i].getText());
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageDrawable(getResources().getDrawable(actions[i].getDrawableId()));
			views[i] = view;
			
		}
		{
			this.actions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Helpers.giveHapticFeedback(parent);
					actions[position].click("ActionListView");
				}
			});
			this.actions.setAdapter(new ListAdapter() {
				@Override public void unregisterDataSetObserver(DataSetObserver observer) { }
				@Override public void registerDataSetObserver(DataSetObserver observer) { }
				@Override public boolean isEmpty() { return false; }
				@Override public boolean hasStableIds() { return true; }
				@Override public int getViewTypeCount() { return 1; }
				@Override public View getView(int position, View convertView, ViewGroup parent) { return views[position]; }
				@Override public int getItemViewType(int position) { return 0; }
				@Override public long getItemId(int position) { return position; }
				@Override public Object getItem(int position) { return null; }
				@Override public int getCount() { return actions.length; }
				@Override public boolean isEnabled(int position) { return true; }
				@Override public boolean areAllItemsEnabled() { return true; }
			});
		}

		// The large temporary height gives the list room to lay out every row, so the layout
		// listener can read real row heights.
		final ViewGroup.LayoutParams layoutParams = this.actions.getLayoutParams();
		layoutParams.height = 2000;
		this.actions.setLayoutParams(layoutParams);
		ViewTreeObserver observer = this.actions.getViewTreeObserver();
		// This listener runs on every global layout pass until the next call replaces it. Each
		// pass recomputes the height from the rows' current sizes.
		observer.removeOnGlobalLayoutListener(actionsLayoutListener);
		observer.addOnGlobalLayoutListener(actionsLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			int laidOutHeight = -1;
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int totalHeight = 0;
				for (int i = 0; i < views.length; i++) {
					totalHeight += views[i].getHeight();
				}
				// For example, 3 rows of 60 px with 1 px dividers give 180 + 2 = 182 px. 10 dp,
				// converted to pixels, is then added.
				totalHeight += (views.length - 1) * Listing.this.actions.getDividerHeight();
				// Setting the same height again would ask for another layout pass, without end.
				if(totalHeight == laidOutHeight)
					return;
				laidOutHeight = totalHeight;
				layoutParams.height = totalHeight + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, App.res().getDisplayMetrics());
				Listing.this.actions.setLayoutParams(layoutParams);
			}
		});
		// onCreateOptionsMenu reads this to build one menu item per action.
		loadedActions = actions;
	}
	
	/**
	 * Requires state.listing to be set, so it runs only at the end of loadListing.
	 */
	private void updateFavouriteStar() {		
		if(getDataAccess().getFavourites().isFavourite(state.listing.ListingNumber))
			favouriteStar.setImageResource(R.drawable.star_small_yellow);			
		else
			favouriteStar.setImageResource(R.drawable.star_small_grey);
	}

	/**
	 * A gallery click passes every photo URL to the Image screen along with a 1-based position.
	 * For example, tapping the third photo passes 3.
	 */
	private void loadGallery(final com.cybebex.property24.searchservice.Listing listing){
		imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				track("Listing", "Gallery Click", "Gallery");
				LayeredImage layeredImage = (LayeredImage)view;
				Helpers.giveHapticFeedback(layeredImage);
				int len = listing.Photos.size();
				if(len > 0){
					String[] urls = new String[len];
					for (int i = 0; i < len; i++) {
						ListingImage photo = listing.Photos.get(i);
						urls[i] = photo.ImageUrl;
					}

					Image.start(Listing.this, position + 1, urls);
					
				}
			}
		});
		
		imageGallery.setAdapter(new SpinnerAdapter() {
			Set<DataSetObserver> observers = new HashSet<DataSetObserver>();
			@Override public void unregisterDataSetObserver(DataSetObserver observer) { observers.remove(observer); }
			@Override public void registerDataSetObserver(DataSetObserver observer) { observers.add(observer); }
			@Override public boolean isEmpty() { return listing.Photos.size() == 0; }
			@Override public boolean hasStableIds() { return true; }
			@Override public int getViewTypeCount() { return 1; }
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A recycled LayeredImage is reused. Otherwise a new one is created with a medium
				// loading placeholder, wrapping its width and filling the gallery's height.
				LayeredImage image = convertView instanceof LayeredImage? (LayeredImage)convertView: null;
				if(image == null) {
					image = new LayeredImage(parent.getContext());
					image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					image.setTemporaryImage(toLoadingBitmap(ImageSize.MEDIUM));
					Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.MATCH_PARENT);
					image.setLayoutParams(layoutParams);
				}
				final LayeredImage finalLayeredImage = image;
				// Each photo loads at medium size with high priority. When the first photo
				// finishes, an overlay may be layered over it.
				lazyLoadImage(image, Helpers.convertToMediumImageUrl(listing.Photos.get(position).ImageUrl), ImageSize.MEDIUM, new LazyLoadComplete() {
					@Override
					public void complete(Bitmap bitmap) {
						if(position == 0){
							ImageView imageView = new ImageView(Listing.this);
							// When loadOverlay fills the view, the overlay is inset into a 125 dp
							// square at the top left. For example, a 400x300 image with a 250 px
							// square gives a right inset of 150 and a bottom inset of 50.
							if(Helpers.loadOverlay(listing, imageView)){
								Drawable[] array = new Drawable[] {finalLayeredImage.getForegroundImageView().getDrawable(), imageView.getDrawable()};
								LayerDrawable la = new LayerDrawable(array);
								int size = Helpers.toPx(Listing.this, 125);
								la.setLayerInset(1, 0, 0, array[0].getIntrinsicWidth() - size, array[0].getIntrinsicHeight() - size);
								finalLayeredImage.getForegroundImageView().setImageDrawable(la);
							}
						}
					}
				}, LazyLoadPriority.HIGH);
				
				// Posted so that the neighbouring photos are prefetched after this view is
				// returned. The bounds check skips missing neighbours, so position 0 caches only
				// photo 1.
				imageGallery.post(new Runnable() {
					@Override
					public void run() {
						cacheImage(position + 1);
						cacheImage(position - 1);
					}
	
					private void cacheImage(int position) {
						if(position >= 0 && position <= listing.Photos.size() - 1){
							final ListingImage image = listing.Photos.get(position);
							lazyLoadCache(Helpers.convertToMediumImageUrl(image.ImageUrl), ImageSize.MEDIUM);
						}
					}
				});
				return image;
			}
			@Override public int getItemViewType(int position) { return 0; }
			@Override public long getItemId(int position) { return position; }
			@Override public Object getItem(int position) { return listing.Photos.get(position); }
			@Override public int getCount() { return listing.Photos.size(); }
			@Override public View getDropDownView(int position, View convertView, ViewGroup parent) { return null; }
		});
	}

	/**
	 * The state is saved with its listing, so onCreate can redisplay it without fetching again. A
	 * serializer failure becomes an unchecked exception.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		try {
			savedInstanceState.putByteArray(Constants.State.KEY, Serializer.serialize(ListingState.class, state, Constants.State.COMPRESSION));
		} catch (SerializerException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The menu is rebuilt from scratch on each call, with one item per loaded action labelled by
	 * its short text. Clicks use the source "Listing Menu".
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		menu.clear();
		super.onCreateOptionsMenu(menu);
		if(loadedActions != null)
			for (final IAction action : loadedActions) {
				final MenuItem item = menu.add(action.getShortText());
				item.setIcon(Helpers.loadMenuIcon(this, action.getDrawableId()));
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem i) {
						Helpers.giveHapticFeedback(content);
						action.click("Listing Menu");
						return true;
					}
				});
			}

	    return true;
	}
}

/*
 * Dashboard screen showing a grid of launcher icons. A static ICONS list is filled once with
 * entries, and the map and reference-search entries are added only when the app config enables
 * them. ImageAdapter draws each entry and sets its ImageView id to the entry's EButtonID value.
 * onDashbuttonClick maps a clicked view's id back to a screen after the click animation.
 * setupScreenLayout picks grid columns from the icon count and orientation. The options menu and
 * the About and reference-search dialogs give other ways into the same actions.
 */
package com.cybebex.property24.activities.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.android.App;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.BackgroundActivity;
import com.cybebex.property24.activities.favourites.Favourites;
import com.cybebex.property24.activities.mapsearch.MapSearch;
import com.cybebex.property24.activities.search.Listing;
import com.cybebex.property24.activities.search.Search;
import com.cybebex.property24.animations.AnimationFinished;
import com.cybebex.property24.animations.ButtonAnimation;
import com.cybebex.property24.searchservice.ListingType;

import java.util.ArrayList;

public class Home extends BackgroundActivity {
	
	// Fields
	GridView gridview;
	/**
	 * Static, so the list is shared by every Home instance for the life of the process; config
	 * flags are only read while it is empty.
	 */
	static ArrayList<LauncherIcon> ICONS = new ArrayList<LauncherIcon>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Filled only when empty, so it holds four fixed entries plus up to two optional ones,
		// giving a count of 4, 5 or 6.
		if (ICONS.size() == 0) {
			ICONS.add(new LauncherIcon(R.drawable.for_sale_icon, "For Sale", EButtonID.FOR_SALE.getID()));
			ICONS.add(new LauncherIcon(R.drawable.to_rent_icon, "To Rent", EButtonID.TO_RENT.getID()));
			if (App.getConfig().mapSearchEnabled()) {
				ICONS.add(new LauncherIcon(R.drawable.map_icon_home, "Map Search", EButtonID.MAP_SEARCH.getID()));
			}
			ICONS.add(new LauncherIcon(R.drawable.favourites_icon, "Favourites", EButtonID.FAVOURITES.getID()));
			if (App.getConfig().webRefSearchEnabled()) {
				ICONS.add(new LauncherIcon(R.drawable.web_ref_search_big, "Ref Search", EButtonID.REF_SEARCH.getID()));
			}
			ICONS.add(new LauncherIcon(R.drawable.about_menu_icon, "About", EButtonID.ABOUT.getID()));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		gridview = (GridView) findViewById(R.id.dashboard_grid);
		// A new adapter is created on every start and reads ICONS directly.
		gridview.setAdapter(new ImageAdapter(this));
		// Column layout must follow setAdapter here because setupScreenLayout writes to the
		// gridview field assigned just above.
		setupScreenLayout(this.getResources().getConfiguration().orientation, Home.ICONS.size());
		this.showFeedback();
	}

	@Override
	public int getViewId() {
		return R.layout.view_gridview_home;
	}
	
	/**
	 * The id values double as Android view ids; getView stamps them onto each icon, and
	 * onDashbuttonClick compares against them.
	 */
	public enum EButtonID {
		FOR_SALE(1), 
		TO_RENT(2),
		MAP_SEARCH(3),
		FAVOURITES(4), 
		REF_SEARCH(5), 
		ABOUT(6);
		
		private final int id;
		
		private EButtonID(int id){
			this.id = id;
		}
		
		public int getID() { 
			return this.id; 
		}
	}
	
	/**
	 * Matching works only when v is an icon ImageView whose id getView has set; a view with any
	 * other id falls through every branch and nothing happens.
	 */
	public void onDashbuttonClick(final View v) {
		ButtonAnimation.click(v, new AnimationFinished() {
			@Override
			public void finished() {
				
				// For Sale
				if (v.getId() == EButtonID.FOR_SALE.getID()) {
					// Each branch records a tracking event before opening its screen.
					track("Home", ListingType.Sale.toString(), "Button");
					Search.start(Home.this, ListingType.Sale);
				}
				// To Rent
				else if (v.getId() == EButtonID.TO_RENT.getID()) {
					track("Home", ListingType.Rental.toString(), "Button");
					Search.start(Home.this, ListingType.Rental);
				}
				// Favourites
				else if (v.getId() == EButtonID.FAVOURITES.getID()) {
					track("Home", "Favourites", "Button");
					Favourites.start(Home.this);
				}
				// Map Search
				else if (v.getId() == EButtonID.MAP_SEARCH.getID()){
					track("Home", "Map Search", "Button");
					MapSearch.start(Home.this);
				}
				// Ref Search
				else if (v.getId() == EButtonID.REF_SEARCH.getID()){
					track("Home", "Listing No Search", "Button");
					startWebRefSearch();
				}
				// About
				else if (v.getId() == EButtonID.ABOUT.getID()) {
					openAboutDialog();
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		super.onCreateOptionsMenu(menu);
		
		// Controlled by listingNoSearchEnabled, a different flag from webRefSearchEnabled, which
		// decides whether the grid shows the Ref Search icon.
		if (App.getConfig().listingNoSearchEnabled()) {
	        menu.add(R.string.web_ref_search)
	        .setIcon(Helpers.loadMenuIcon(this, R.drawable.find))
	        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	            public boolean onMenuItemClick(MenuItem menuItem) {
	            	startWebRefSearch();
	                return true;
	            }
	        });
		}

		MenuItem about = menu.add("About");
		about.setIcon(Helpers.loadMenuIcon(this, R.drawable.about));
		about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
			    // Builds the same About dialog as openAboutDialog, including the long-press on the
			    // image that opens the error log.
			    Helpers.giveHapticFeedback(getRootView());
				track("Home", "About", "MenuClick");

				final Context context = Home.this;
				final View menuExpanderView = View.inflate(context, R.layout.dialog_about, null);
				final ImageView land = (ImageView) menuExpanderView.findViewById(R.id.image);
				final TextView version = (TextView) menuExpanderView.findViewById(R.id.version);
				version.setText(Helpers.getVersion(App.getInstance()));
				
				land.setLongClickable(true);
				land.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
					    Helpers.giveHapticFeedback(getRootView());
						ErrorLog.view(Home.this);
						// Returning false leaves the long-click unconsumed after the error log is
						// opened.
						return false;
					}
				});
				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Home.this);
				dialogBuilder.setView(menuExpanderView);
				dialogBuilder.setNegativeButton("OK", null);
				final AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.show();
				return true;
			}
		});
		
		return true;
	}
	
	private void startWebRefSearch() {
		Helpers.giveHapticFeedback(getRootView());
		track("Home", "Listing No Search", "MenuClick");
		// Set an EditText view to get user input
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Search");
		
		final View view = View.inflate(Home.this, R.layout.include_listing_search, null);
		final EditText input = (EditText) view.findViewById(R.id.edittext);
		alert.setView(view);
		
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Helpers.giveHapticFeedback(getRootView());
				Editable value = input.getText();
				// The text is passed untrimmed, and the listing is always opened as a Sale
				// whatever number was entered.
				Listing.start(Home.this, value.toString(), ListingType.Sale);
			}
		});
		
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
                Helpers.giveHapticFeedback(getRootView());
			}
		});
		
		final AlertDialog alertDialog = alert.create();
		// The positive button only exists once the dialog is shown, so disabling it and attaching
		// the watcher happen in onShow.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				okButton.setEnabled(false);
				input.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String text = input.getText().toString().trim();
						// Whitespace is trimmed before the check, so input "  " keeps OK disabled
						// while " 123 " enables it.
						okButton.setEnabled((text != null) && (text.length() > 0));
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
			}
		});
		alertDialog.show();	
	}
	
	static class LauncherIcon {
		final int imgId;
		final String text;
		final int buttonID;
		
		public LauncherIcon(int imgId, String text, int buttonID){
			this.imgId = imgId;
			this.text = text;
			this.buttonID = buttonID;
		}
	}
	
	static class ImageAdapter extends BaseAdapter 
	{
		private Context mContext;
	
		public ImageAdapter(Context c) {
			mContext = c;
		}
	
		public int getCount() {
			return ICONS.size();
		}
	
		public LauncherIcon getItem(int position) {
			return null;
		}
	
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views reuse the ViewHolder stored in their tag, and only fresh views are
			// inflated and looked up.
			View v = convertView;
			ViewHolder holder;
			
			if(v == null) {
				LayoutInflater vi;
				vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.dashboard_icon, null);
	
				holder = new ViewHolder();
				holder.text = (TextView) v.findViewById(R.id.dashboard_icon_text);		
				holder.icon = (ImageView) v.findViewById(R.id.dashboard_icon_img);

				v.setTag(holder);
	        } 
			else 
				holder = (ViewHolder)v.getTag();
	
			holder.icon.setImageResource(ICONS.get(position).imgId );
			holder.text.setText(ICONS.get(position).text);
			// Overwriting the icon's id on every bind keeps recycled views matched to the entry
			// now at this position.
			holder.icon.setId(ICONS.get(position).buttonID);
			
			return v;
		}
	  
		static class ViewHolder {
			public TextView text;
			public ImageView icon;
		}
	
    }
	
	// screen orientation changes
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);		    
	    // Reapplies the column layout for the new orientation using the current icon count.
	    setupScreenLayout(newConfig.orientation, Home.ICONS.size()); 	    
	}
	
	private void setupScreenLayout(int orientation, int iconCount){
		// With the list as filled above, the count is 4, 5 or 6; a count of 3 falls through into
		// case 4, so landscape ends with 4 columns, not 3. A count of 6 in landscape sets 6
		// columns and falls through to centring, portrait keeps the layout's columns, and 5 only
		// centres.
		switch (iconCount)
		{
			case 3:
				if(orientation == Configuration.ORIENTATION_PORTRAIT){
					gridview.setNumColumns(1);
				}
				else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					gridview.setNumColumns(3);
				}
			// Don't break here - cascade to 4
			case 4:
				if(orientation == Configuration.ORIENTATION_PORTRAIT){
					gridview.setNumColumns(1);
					gridview.setVerticalSpacing(10);
				}
				else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					gridview.setNumColumns(4);
				}				
				gridview.setGravity(Gravity.CENTER);
				break;
				
			case 6:
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					gridview.setNumColumns(6);
				}
			case 5:
			default:
				gridview.setGravity(Gravity.CENTER);
				break;			
		}
	}
	
	/**
	 * Long-pressing the About image opens the error log viewer; the OK button only dismisses the
	 * dialog.
	 */
	protected void openAboutDialog() {
		Helpers.giveHapticFeedback(getRootView());
		track("Home", "About", "MenuClick");

		final View menuExpanderView = View.inflate(Home.this, R.layout.dialog_about, null);
		final ImageView land = (ImageView) menuExpanderView.findViewById(R.id.image);
		final TextView version = (TextView) menuExpanderView.findViewById(R.id.version);
		version.setText(Helpers.getVersion(App.getInstance()));
		
		land.setLongClickable(true);
		land.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
			    Helpers.giveHapticFeedback(getRootView());
				ErrorLog.view(Home.this);
				return false;
			}
		});
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Home.this);
		dialogBuilder.setView(menuExpanderView);
		dialogBuilder.setNegativeButton("OK", null);
		final AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}
}

/*
 * Favourites screen built around a FavouriteResults view. onCreate binds the view with begin, and
 * onResume refreshes it each time the screen becomes visible. The Clear menu item deletes all
 * stored favourites and calls begin again to rebuild the list. Other screens open it through the
 * static start method.
 */
package com.cybebex.property24.activities.favourites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.views.FavouriteResults;

public class Favourites extends BaseActivity {
	
	// Fields
	FavouriteResults favouriteResults;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourites);
		favouriteResults = (FavouriteResults)findViewById(R.id.results);
		favouriteResults.begin(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one straight after onCreate's begin.
        favouriteResults.refresh();
    }
	
	// Methods
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, Favourites.class);
		activity.startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared before the superclass adds its items, so rebuilding the menu does not stack a
		// second Clear entry.
		menu.clear();
		super.onCreateOptionsMenu(menu);
		MenuItem clear = menu.add("Clear");
		clear.setIcon(Helpers.loadMenuIcon(this, R.drawable.clear));
		clear.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				Helpers.giveHapticFeedback(getRootView());
				track("Favourites", "Clear Favourites", "MenuClick");
				getDataAccess().getFavourites().delete();
				// begin is called rather than refresh, so the view is rebuilt from the now-empty
				// favourites store.
				favouriteResults.begin(Favourites.this); // rebuild
				
				return true;
			}
		});
		
		return true;
	}
}

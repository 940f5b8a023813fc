// Stand-in for Maps v1 (com.google.android.maps, not served by any registry here): the activity
// that holds a MapView; here a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}

/*
 * Reads the page as UTF-8 text, puts the coordinates into its {latitude} and {longitude}
 * placeholders, and loads it into a WebView with JavaScript on.
 */
package com.cybebex.property24.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cybebex.property24.R;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.utilities.IOUtils;

import java.io.IOException;

/**
 * Shows the street view page of R.raw.street_view at the position given by the Latitude and
 * Longitude extras.
 */
public class StreetView extends BaseActivity {

	public static void start(Context context, double latitude, double longitude) {
		Intent intent = new Intent(context, StreetView.class);
		intent.putExtra("Latitude", latitude);
		intent.putExtra("Longitude", longitude);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_streetview);

		String html;
		try {
			// The resource ships with the app, so an IOException is rethrown unchecked and
			// onCreate fails.
			html = new String(IOUtils.toByteArray(getResources().openRawResource(R.raw.street_view)), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// A missing extra becomes 0; Double.toString writes a value such as -33.9249 into the page
		// text.
		html = html.replace("{latitude}", Double.toString(getIntent().getDoubleExtra("Latitude", 0)))
				.replace("{longitude}", Double.toString(getIntent().getDoubleExtra("Longitude", 0)));

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page is loaded from the string with no base URL.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}

package com.cybebex.property24.activities.mapsearch;

import co.za.obrorel.ObroRelApp;

/** The app with map search and web-reference search turned on in its settings. */
public class SearchesOnApp extends ObroRelApp {

	@Override
	public boolean mapSearchEnabled() {
		return true;
	}

	@Override
	public boolean webRefSearchEnabled() {
		return true;
	}
}

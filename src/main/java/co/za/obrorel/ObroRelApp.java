/*
 * Configures the app by overriding App's defaults: it supplies the service login and tracking
 * code, turns off web-reference and map search, sorts by descending price and sets a custom agency
 * logo.
 */
package co.za.obrorel;

import com.cybebex.android.App;
import com.cybebex.property24.searchservice.OrderType;

public class ObroRelApp extends App {

	@Override
	public String getServiceUsername() {
		return "mobile.user@listings.example";
	}

	@Override
	public String getServicePassword() {
		return "YOUR_SERVICE_PASSWORD";
	}

	@Override
	public String getTrackingCode() {
		// Because this is non-null, App.trackingEnabled returns true.
		return "YOUR_TRACKING_CODE";
	}

	@Override
	public boolean webRefSearchEnabled() {
		return false;
	}

	@Override
	public boolean mapSearchEnabled() {
		return false;
	}

	@Override
	public OrderType getDefaultSortOrder() {
		return OrderType.PriceDescending;
	}

	@Override
	public int getCustomAgencyLogo() {
		return R.drawable.pam_golding_logo;
	}

}

/*
 * Builds a shared frame around each subclass's own screen. onCreate sets the common layout and
 * applies the configured background if there is one. It then writes a debug line about
 * orientation, density and screen size, and sets up the login status view and an optional feedback
 * button. Last, it inflates the layout from getViewId into the content container. showFeedback
 * later reveals the feedback and login views.
 */
package com.cybebex.property24.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybebex.android.App;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.auth.LoginStatus;

public abstract class BackgroundActivity extends BaseActivity {

	View feedback;
	LoginStatus loginStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_background);
		Drawable d = App.getConfig().getCustomBackground();
		if (d != null) {
			getRootView().setBackgroundDrawable(d);
		}
	
		Configuration config = getResources().getConfiguration();
		DisplayMetrics dms = getResources().getDisplayMetrics();
		
		// A portrait, medium-density, normal-size screen gives "ORIENTATION: PORT - DPI: MED -
		// SIZE: NORMAL"; any density other than low, medium or high leaves the DPI part empty.
		String cfg = "";
		cfg += "ORIENTATION: "+(config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "LAND" : "PORT"); 
		cfg += " - ";
		cfg += "DPI: ";
		if (dms.densityDpi == DisplayMetrics.DENSITY_LOW) cfg+="LOW";
		if (dms.densityDpi == DisplayMetrics.DENSITY_HIGH) cfg+="HIGH";
		if (dms.densityDpi == DisplayMetrics.DENSITY_MEDIUM) cfg+="MED";
		cfg += " - ";
		cfg += "SIZE: ";
		// The size is a value inside the mask, not a set of flags
		int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) cfg+="LARGE";
		if (size == Configuration.SCREENLAYOUT_SIZE_NORMAL) cfg+="NORMAL";
		if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) cfg+="SMALL";
		if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) cfg+="XLARGE";
		
		TextView tv =(TextView)findViewById(R.id.cfg_dbg);
		tv.setText(cfg);

		// loginStatus is assigned even when login is disabled, so showFeedback can still reach it;
		// in that case it is hidden rather than given a context.
		loginStatus = (LoginStatus) findViewById(R.id.login_status);
		if(App.getConfig().isLoginEnabled())
			loginStatus.setContext(this);
		else
			loginStatus.setVisibility(View.GONE);
		

		// The layout may lack the feedback view; when it is null, no dialog is wired up.
		feedback = findViewById(R.id.comments);
		if (feedback != null ) {
			feedback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Helpers.giveHapticFeedback(v);
					AlertDialog.Builder builder = new AlertDialog.Builder(BackgroundActivity.this);
					builder.setTitle("Send Feedback");
					builder.setMessage("What type of feedback would you like to send?");
					// Both choices save the error log and attach it to the email, but only Error
					// adds a body text.
					builder.setNegativeButton("Error", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Send error
							Helpers.sendEMail(
								BackgroundActivity.this,
								App.getSupportEmail(),
								App.str(R.string.email_subj_error),
								getString(R.string.email_error_body),
								ErrorLog.saveErrorLog(BackgroundActivity.this));
							
						}
					});
					builder.setPositiveButton("Comment", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Send comment
							Helpers.sendEMail(
									BackgroundActivity.this,
									App.getSupportEmail(),
									App.str(R.string.email_subj_feedback),
									null,
									ErrorLog.saveErrorLog(BackgroundActivity.this));
						}
					});
							
					builder.create().show();
				}
			});
		}
		
		// getViewId is called from onCreate, so subclasses must return a valid layout id before
		// their own setup after super.onCreate runs.
		ViewGroup content = (ViewGroup) findViewById(R.id.content);
		content.addView(View.inflate(this, getViewId(), null));
		content.requestLayout();
		// A zero spec is UNSPECIFIED with size zero in both directions, so the content is measured
		// at its wanted size at once.
		content.measure(0, 0);
	}
	
	/**
	 * Layout resource that onCreate inflates into the content container.
	 */
	public abstract int getViewId();
	
	/**
	 * The login check matters because onCreate hides loginStatus when login is disabled, and this
	 * must not show it again.
	 */
	protected void showFeedback() {
		if(feedback != null) 
			feedback.setVisibility(View.VISIBLE);
		if(App.getConfig().isLoginEnabled())
			loginStatus.setVisibility(View.VISIBLE);
	}
}

package com.cybebex.property24.auth;

import android.content.Context;

import com.cybebex.android.App;
import com.cybebex.property24.Constants;
import com.cybebex.property24.Settings;
import com.cybebex.property24.searchservice.UserCredentials;

/**
 * The signed-in user, kept across starts in the preferences named by Constants.Prefs and read
 * again by init. Sign-in is off in this build, so nothing stores a user and isLoggedIn stays false.
 */
public class AuthManager {

	private static boolean loggedIn;
	private static String firstName;
	private static UserCredentials userCredentials;

	/**
	 * Reads the stored user. The credentials are the user's e-mail address (Settings) with the
	 * service's token standing in for the password.
	 */
	public static void init(Context context) {
		loggedIn = App.pref(Constants.Prefs.LoggedIn, false, Boolean.class);
		firstName = null;
		userCredentials = null;
		if (loggedIn) {
			firstName = App.pref(Constants.Prefs.FirstName, null, String.class);
			userCredentials = new UserCredentials();
			userCredentials.EMail = new Settings(context).getEMail();
			userCredentials.Password = App.pref(Constants.Prefs.AuthToken, null, String.class);
		}
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static String getFirstName() {
		return firstName;
	}

	/**
	 * Null when no user is signed in.
	 */
	public static UserCredentials getUserCredentials() {
		return userCredentials;
	}
}

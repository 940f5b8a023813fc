package com.cybebex.property24.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cybebex.property24.activities.BaseActivity;

/**
 * Says who is signed in, as AuthManager knows it. Shown only when the config enables login.
 */
public class LoginStatus extends TextView {

	public LoginStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContext(BaseActivity activity) {
		setText(AuthManager.isLoggedIn() ? "Signed in as " + AuthManager.getFirstName() : "Not signed in");
	}
}

// Stand-in for the Facebook SDK's login manager. Facebook's sign-in service can't be reached here,
// so a request for permissions is never granted and nothing is called back.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() { return instance; }

	public void logInWithPublishPermissions( Activity activity, Collection<String> permissions ) {}
}

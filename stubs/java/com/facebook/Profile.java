// Stand-in for the Facebook SDK's profile. Facebook's sign-in service can't be reached here,
// so no profile exists: getCurrentProfile() answers null.
package com.facebook;

public class Profile {
	public static Profile getCurrentProfile() { return null; }
}

// Stand-in for the Facebook SDK's access token. Facebook's sign-in service can't be reached here,
// so no token is ever given: getCurrentAccessToken() answers null.
package com.facebook;

import java.util.Set;

public class AccessToken {
	private final Set<String> permissions;

	private AccessToken( Set<String> permissions ) { this.permissions = permissions; }

	public static AccessToken getCurrentAccessToken() { return null; }

	public Set<String> getPermissions() { return permissions; }
}

/*
 * Checks the Facebook bridge through the renderer. Login and logout must update facebookIsLogged
 * and queue matching engine calls. Posting an achievement must start a share screen, and the
 * result of that screen must raise an alert only on error.
 */
package com.gardeza.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends EngineTest {

	@Test
	public void loginTellsTheEngine() throws Exception {
		renderer.facebookLogin();
		assertEquals( 1, renderer.facebookIsLogged() );
		waitForGameThread();
		// The engine call is queued, so the log is read only after waiting for the game thread.
		assertEquals( Arrays.asList( "nativeFacebookDidLogin()" ), engine() );
	}

	@Test
	public void logoutTellsTheEngine() throws Exception {
		renderer.facebookLogin();
		renderer.facebookLogout();
		assertEquals( 0, renderer.facebookIsLogged() );
		waitForGameThread();
		assertEquals( Arrays.asList( "nativeFacebookDidLogin()", "nativeFacebookDidLogout()" ), engine() );
	}

	@Test
	public void postSharesTheLinkAndAlertsOnlyOnError() {
		renderer.facebookPostAchievement( "a1", "http://example.com/game", "http://example.com/a1.png", "Champion", "[USERNAME] did it", "msg", "play" );
		Intent share = shadowOf( activity ).getNextStartedActivityForResult().intent;
		// The description is expected without "[USERNAME]", which leaves " did it" with its
		// leading space. The ID, message and action link are not among the checked extras.
		assertEquals( Arrays.asList( "Champion", " did it", "http://example.com/game", "http://example.com/a1.png" ), Arrays.asList(
				share.getStringExtra( "title" ), share.getStringExtra( "description" ), share.getStringExtra( "link" ), share.getStringExtra( "picture" ) ) );
		// A cancelled share must show no alert.
		shadowOf( activity ).receiveResult( share, Activity.RESULT_CANCELED, null );
		assertNull( ShadowAlertDialog.getLatestAlertDialog() );
		// A result that carries an "error" extra counts as an error even with RESULT_OK, and it
		// must raise this alert.
		shadowOf( activity ).receiveResult( share, Activity.RESULT_OK, new Intent().putExtra( "error", "offline" ) );
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( alert.isShowing() );
		assertEquals( "Error", shadowOf( alert ).getTitle() );
		assertEquals( "There was an error. Make sure you are connected to the internet.", shadowOf( alert ).getMessage() );
	}
}

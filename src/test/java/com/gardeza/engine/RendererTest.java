/*
 * Covers the renderer's calls into the activity and the engine: surface sizing, the soft keyboard,
 * opening links, sleeping, and keys and lifecycle events reaching the engine.
 */
package com.gardeza.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendererTest extends EngineTest {

	/**
	 * A GL10 proxy whose methods all return null, so the surface callbacks can be called without a
	 * GL context.
	 */
	static final GL10 GL = (GL10)Proxy.newProxyInstance( GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, ( proxy, method, args ) -> null );

	@Test
	public void surfaceStaysLandscapeAndResizesOnlyOnChange() throws Exception {
		// The surface callbacks run on the game thread, where GLSurfaceView itself calls them.
		activity.runOnGameThread( () -> {
			renderer.onSurfaceCreated( GL, null );
			// A portrait 600 x 1024 surface must still give a landscape 1024 x 600 game.
			renderer.onSurfaceChanged( GL, 600, 1024 );
			renderer.onSurfaceChanged( GL, 600, 1024 );
			renderer.onDrawFrame( GL );
		});
		waitForGameThread();
		assertEquals( 1024, activity.width );
		assertEquals( 600, activity.height );
		assertEquals( 1024f / 600f, activity.aspect, 1e-6 );
		// Four callbacks give three engine calls, because the repeated size sends no second 1024 x
		// 600 resize.
		assertEquals( Arrays.asList( "nativeResize(470, 320, 0)", "nativeResize(1024, 600, 1)", "nativeRender()" ), engine() );
	}

	@Test
	public void keyboardShowsAndHides() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		renderer.showKeyboard( 1 );
		assertTrue( shadowOf( imm ).isSoftInputVisible() );
		renderer.showKeyboard( 0 );
		assertFalse( shadowOf( imm ).isSoftInputVisible() );
	}

	@Test
	public void browserOpensShopDetailsOrTheUrl() {
		renderer.openBrowser( "nook://9781234567890$rest" );
		Intent shop = shadowOf( activity ).getNextStartedActivity();
		assertEquals( "com.bn.sdk.shop.details", shop.getAction() );
		assertEquals( "9781234567890", shop.getStringExtra( "product_details_ean" ) );
		renderer.openBrowser( "http://example.com/game" );
		Intent view = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, view.getAction() );
		assertEquals( "http://example.com/game", view.getDataString() );
	}

	@Test
	public void sleepSendsTheAppToTheBackground() {
		renderer.goSleep();
		assertTrue( shadowOf( activity ).isTaskMovedToBack() );
	}

	@Test
	public void keysAndPauseResumeReachTheEngine() throws Exception {
		// Key down must reach the engine as 0 and key up as 1, followed by pause and resume in the
		// order they were queued.
		activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A ) );
		activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A ) );
		controller.pause().resume();
		waitForGameThread();
		assertEquals( Arrays.asList( "nativeKey(29, 97, 0)", "nativeKey(29, 97, 1)", "nativePause()", "nativeResume()" ), engine() );
	}
}

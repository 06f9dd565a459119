/*
 * Hosts the game in one layout that holds the OpenGL game view, a video view, a subtitle text and
 * a skip button. onCreate finds these views, attaches the renderer, measures the screen as
 * landscape and passes the sizes and storage folders to nativeInit, then creates the Facebook and
 * store helpers. Work for the engine goes through runOnGameThread, the GL view's event queue, so
 * native calls from lifecycle, key and movie-end events run on the renderer's thread rather than
 * the UI thread. StartMovieClip and RestoreOpenGL swap which views are visible around a movie. The
 * movie field, when not null, gets pause, resume and key events first.
 */
package com.gardeza.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

//====================================
//
// Activity
//
//====================================


public class KissEngineActivity extends Activity {

	static {
		// Loads the native library while the class initialises, so every native call below can be
		// used; if loading fails, the class does not load.
		System.loadLibrary( "kissengine" );
	}

	/**
	 * Landscape screen size in pixels, with width the longer side. onCreate sets these first, and
	 * RendererTest expects a surface change to update them.
	 */
	public int width;
	public int height;
	public float aspect;
	public int isFacebookLogged = 0;
	/**
	 * The movie being played, or null; pause, resume and key handling all check it for null before
	 * use.
	 */
	public KissEngineMovie movie;
	public TextView subtitlesView;
	public VideoView videoView;
	public KissEngineStore store;

	GLSurfaceView glView;
	View skipButton;
	KissEngineRenderer renderer;
	KissEngineFacebook facebook;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.main );
		glView = (GLSurfaceView)findViewById( R.id.game );
		videoView = (VideoView)findViewById( R.id.video );
		subtitlesView = (TextView)findViewById( R.id.subtitles );
		skipButton = findViewById( R.id.skipbutton );
		// Stops the movie; MovieTest expects this to end playback just as releasing the back key
		// does.
		skipButton.setOnClickListener( new View.OnClickListener() { public void onClick( View v ) {
			movie.stop();
		}});

		renderer = new KissEngineRenderer( this );
		// setRenderer starts the GL thread that runOnGameThread posts its work to.
		glView.setRenderer( renderer );

		// The game is landscape: width is the longer side.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, a portrait 800 x 1280 display gives width 1280, height 800 and aspect 1.6.
		width = Math.max( dm.widthPixels, dm.heightPixels );
		height = Math.min( dm.widthPixels, dm.heightPixels );
		aspect = (float)width / height;
		Kiss.Log( "KissEngineActivity created: %d x %d", width, height );

		String androidId = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );
		// Called on the UI thread before any game-thread work is queued. Folders that are
		// unavailable arrive as empty strings, and the density is truncated, so 1.5 is passed as
		// 1.
		KissEngineRenderer.nativeInit( width, height, path( getExternalFilesDir( null ) ), path( getFilesDir() ), path( getObbDir() ),
				(int)dm.density, "", "", false, androidId, "" );

		// These helpers are created after nativeInit; facebookLogin, onActivityResult and the
		// store calls rely on them being non-null.
		facebook = new KissEngineFacebook( this );
		store = new KissEngineStore( this );
	}

	// Storage may be missing: an empty path then.
	static String path( File folder ) {
		return (folder == null) ? "" : folder.getPath();
	}

	/**
	 * Returns the manifest meta-data string stored under name, or null when the app's own package
	 * info cannot be found or the key is absent.
	 */
	public String readMeta( String name ) {
		try {
			return getPackageManager().getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA ).metaData.getString( name );
		}
		catch( PackageManager.NameNotFoundException e ) {
			return null;
		}
	}

	/**
	 * Runnables run on the GL thread in the order they are queued, after earlier events; the tests
	 * rely on this ordering to wait for queued work with a latch.
	 */
	public void runOnGameThread( Runnable r ) {
		glView.queueEvent( r );
	}

	public boolean isTabletDevice() {
		// Compares the screen-size class with LARGE, so both large and xlarge screens count as
		// tablets.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// The game's content folder, where movies and their .srt files lie.
	public String contentURL() {
		// MovieTest expects a movie named intro.mp4 to play from this URL followed by
		// "/intro.mp4".
		return "file://" + getFilesDir().getPath();
	}

	/**
	 * Hides the game view and shows the movie views; RestoreOpenGL reverses exactly these four
	 * visibility changes.
	 */
	public void StartMovieClip() {
		glView.setVisibility( View.GONE );
		videoView.setVisibility( View.VISIBLE );
		subtitlesView.setVisibility( View.VISIBLE );
		skipButton.setVisibility( View.VISIBLE );
	}

	public void RestoreOpenGL() {
		videoView.setVisibility( View.GONE );
		subtitlesView.setVisibility( View.GONE );
		skipButton.setVisibility( View.GONE );
		glView.setVisibility( View.VISIBLE );
		// The engine hears that the video ended only after the views are swapped back, and it
		// hears this on its own thread.
		runOnGameThread( new Runnable() { public final void run() { KissEngineRenderer.nativeVideoEnd(); } } );
	}

	/**
	 * Any nonzero value focuses the GL view and forces the soft keyboard up; zero hides the
	 * keyboard through the GL view's window token.
	 */
	public void showKeyboard( int show ) {
		InputMethodManager imm = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE );
		if( show != 0 ) {
			glView.requestFocus();
			imm.showSoftInput( glView, InputMethodManager.SHOW_FORCED );
		}
		else {
			imm.hideSoftInputFromWindow( glView.getWindowToken(), 0 );
		}
	}

	public void goSleep() {
		// Sends the whole task to the background without finishing the activity.
		moveTaskToBack( true );
	}

	public void facebookLogin() {
		facebook.login();
	}

	public void facebookLogout() {
		facebook.logout();
	}

	public void facebookPostAchievement( String ID, String link, String picture, String name, String description, String message, String actionLink ) {
		facebook.post( ID, link, picture, name, description, message, actionLink );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Results reach the Facebook helper after the framework's own handling; FacebookTest
		// delivers share results through this path.
		facebook.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The GL view is paused first and the engine's pause is queued after it; a playing movie
		// is paused too.
		glView.onPause();
		runOnGameThread( new Runnable() { public final void run() { KissEngineRenderer.nativePause(); } } );
		if( movie != null ) { movie.onPause(); }
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		runOnGameThread( new Runnable() { public final void run() { KissEngineRenderer.nativeResume(); } } );
		if( movie != null ) { movie.onResume(); }
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		return onKey( keyCode, event, 1 );
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		return onKey( keyCode, event, 0 );
	}

	// The playing movie takes its keys first; the engine gets the rest.
	boolean onKey( final int keyCode, final KeyEvent event, final int pressed ) {
		// The engine receives 1 - pressed, so a key down arrives as 0 and a key up as 1.
		// RendererTest expects A down as nativeKey(29, 97, 0). The event is read on the game
		// thread.
		if( (movie != null) && movie.onKey( keyCode, event, pressed ) ) { return true; }
		runOnGameThread( new Runnable() { public final void run() {
			KissEngineRenderer.nativeKey( keyCode, event.getUnicodeChar(), 1 - pressed );
		}});
		// Every key is reported as handled, so the framework's default handling, such as the back
		// key finishing the activity, never runs.
		return true;
	}
}

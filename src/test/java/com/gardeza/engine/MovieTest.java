/*
 * Exercises movie playback through the renderer's playMovie. The tests cover which views are
 * shown, the video URL, subtitles timed from an .srt next to the movie, the margins of the
 * prepared video, skipping by back key or button, pause and resume, and a missing .srt. The
 * helpers set up a 1280 x 800 game, fire the video's prepared listener with chosen sizes, and read
 * the subtitle text after running the main looper.
 */
package com.gardeza.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MovieTest extends EngineTest {

	VideoView video;
	TextView subtitles;

	// Plays intro.mp4 in a 1280 x 800 game, with a two-line intro.srt or none.
	void play( boolean withSubtitles ) throws Exception {
		if( withSubtitles ) {
			Files.writeString( new File( activity.getFilesDir(), "intro.srt" ).toPath(),
					"1\n00:00:01,000 --> 00:00:02,000\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nTwo\nlines\n" );
		}
		// Sets the 1280 x 800 game size that the margin expectations below are worked out from.
		renderer.onSurfaceChanged( null, 1280, 800 );
		ShadowLog.clear();
		renderer.playMovie( "intro.mp4" );
		video = activity.videoView;
		subtitles = activity.subtitlesView;
	}

	void prepare( int width, int height ) {
		shadowOf( video ).getOnPreparedListener().onPrepared( new MediaPlayer() {
			public int getVideoWidth() { return width; }
			public int getVideoHeight() { return height; }
		});
	}

	// The subtitles shown at a position, after runSubs' next turn.
	String subtitleAt( int ms ) {
		video.seekTo( ms );
		// Runs the main-looper tasks that fall due within 50 ms.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 50 ) );
		return subtitles.getText().toString();
	}

	boolean showing( int id ) {
		return activity.findViewById( id ).getVisibility() == View.VISIBLE;
	}

	@Test
	public void playsWithSubtitlesInTimeThenRestoresTheGame() throws Exception {
		play( true );
		assertEquals( activity.contentURL() + "/intro.mp4", shadowOf( video ).getVideoURIString() );
		assertTrue( showing( R.id.video ) && showing( R.id.subtitles ) && showing( R.id.skipbutton ) );
		assertFalse( showing( R.id.game ) );
		// Before the video is prepared, no subtitle appears, even at a cue's time.
		assertEquals( "", subtitleAt( 1500 ) );
		prepare( 1920, 1080 );
		// Between cues, at 2500 ms, the view holds a single space rather than empty text, and the
		// second cue keeps its line break.
		assertEquals( Arrays.asList( "Hello", " ", "Two\nlines" ), Arrays.asList( subtitleAt( 1500 ), subtitleAt( 2500 ), subtitleAt( 3500 ) ) );
		shadowOf( video ).getOnCompletionListener().onCompletion( null );
		assertFalse( showing( R.id.video ) || showing( R.id.subtitles ) || showing( R.id.skipbutton ) );
		assertTrue( showing( R.id.game ) );
		waitForGameThread();
		assertEquals( Arrays.asList( "nativeVideoEnd()" ), engine() );
	}

	@Test
	public void preparedVideoOverflowsTheGameEvenly() throws Exception {
		play( true );
		prepare( 1920, 1080 );
		FrameLayout.LayoutParams wide = (FrameLayout.LayoutParams)video.getLayoutParams();
		// At 800 high, 1920 x 1080 is about 1422 wide (1920 * 800 / 1080 = 1422.2). That is 142
		// past 1280, so the margins are -71 on each side.
		assertEquals( Arrays.asList( -71, 0, -71, 0 ), Arrays.asList( wide.leftMargin, wide.topMargin, wide.rightMargin, wide.bottomMargin ) );
		prepare( 1024, 768 );
		FrameLayout.LayoutParams tall = (FrameLayout.LayoutParams)video.getLayoutParams();
		// At 1280 wide, 1024 x 768 is 960 high (a factor of 1.25). That is 160 past 800, so the
		// margins are -80 at top and bottom.
		assertEquals( Arrays.asList( 0, -80, 0, -80 ), Arrays.asList( tall.leftMargin, tall.topMargin, tall.rightMargin, tall.bottomMargin ) );
	}

	@Test
	public void backKeyOnReleaseAndSkipControlSkipTheMovie() throws Exception {
		play( true );
		// Pressing back alone must not skip: the movie keeps playing and the engine hears nothing,
		// because the movie takes the key.
		activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		waitForGameThread();
		assertTrue( showing( R.id.video ) );
		assertEquals( Arrays.asList(), engine() );
		activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		assertSkipped();
		// Plays the movie again to check that the skip button gives the same result.
		play( true );
		activity.findViewById( R.id.skipbutton ).performClick();
		assertSkipped();
	}

	void assertSkipped() throws Exception {
		assertEquals( ShadowVideoView.STOP, shadowOf( video ).getCurrentVideoState() );
		assertFalse( showing( R.id.video ) );
		assertTrue( showing( R.id.game ) );
		waitForGameThread();
		// Skipping reports the end of the video first and then that it was skipped.
		assertEquals( Arrays.asList( "nativeVideoEnd()", "VideoSkipped()" ), engine() );
	}

	@Test
	public void pauseAndResumeKeepThePosition() throws Exception {
		play( true );
		prepare( 1920, 1080 );
		// The position is kept across pause. A seek to 0 while paused must not lose it, since
		// resume must restart playback at 4200.
		video.seekTo( 4200 );
		controller.pause();
		assertEquals( ShadowVideoView.PAUSE, shadowOf( video ).getCurrentVideoState() );
		video.seekTo( 0 );
		controller.resume();
		assertEquals( ShadowVideoView.START, shadowOf( video ).getCurrentVideoState() );
		assertEquals( 4200, video.getCurrentPosition() );
	}

	@Test
	public void playsWithoutSubtitlesWhenTheSrtIsMissing() throws Exception {
		play( false );
		prepare( 1920, 1080 );
		assertEquals( activity.contentURL() + "/intro.mp4", shadowOf( video ).getVideoURIString() );
		assertTrue( showing( R.id.video ) );
		// With no .srt, the subtitle view still shows a single space once the video is prepared.
		assertEquals( " ", subtitleAt( 1500 ) );
	}
}

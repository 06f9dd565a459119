/*
 * Plays a cutscene in the activity's VideoView with optional SRT subtitles and reports a skip to
 * the game. playMovie loads subtitles, starts playback and a 50 ms handler loop that calls runSubs
 * until movieEnd is set. onPrepared sizes the view to cover the screen and sets movieReady, which
 * runSubs waits for. Completion or the back key sets movieEnd, which ends the subtitle loop and
 * makes the activity restore OpenGL. onPause and onResume keep the playback position across
 * activity pauses.
 */
package com.gardeza.engine;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//====================================
//
// Movie
//
//====================================


public class KissEngineMovie implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	private VideoView videoView;
	private MediaPlayer mMediaPlayer;
	private String url;
	private KissEngineActivity activity;
    
    // Refreshes the subtitles every 50 ms until the movie ends
    private Runnable mUpdateTimeTask = new Runnable() {
    	public void run() {
    		runSubs();
    		if( movieEnd == 0 ) {
    			// Rescheduling stops once movieEnd is 1; runSubs blanks the subtitle text on that
    			// last pass.
    			subsHandler.postDelayed(this, 50);
    		}
		}
	};

    Handler subsHandler;
    /**
     * Cues in playback order; it stays an empty list when the .srt file cannot be opened.
     */
    List<SubtitleLine> subs = null;
    
    /**
     * 0/1 flags. movieEnd, set by completion or skip, ends the subtitle loop and key handling.
     * movieReady, set by onPrepared, gates runSubs.
     */
    int movieEnd = 0;
    int movieReady = 0;
    int subIndex = 0;
    
    boolean musicWasPlaying;

    public void runSubs() {
    	if( movieReady == 0 ) { return; }

    	if( movieEnd == 1 ) {
    		activity.subtitlesView.setText( " " );
    		return;
    	}
    	
    	long t = videoView.getCurrentPosition();
    	SubtitleLine line;
    	String s = " ";
    	
    	// Only the cue at subIndex is checked, and at most one cue is passed per tick, so cues
    	// must be sorted by time. For a cue from 1000 to 3000 ms, t=2000 shows its text; at t=3050
    	// the text blanks and subIndex advances. Exact boundary times show nothing.
    	if( subIndex < subs.size() )
    	{
    		line = subs.get( subIndex );
    		if( (line.from < t) && (line.to > t) ) {
    			s = line.text;
    		}
    		if( line.to < t ) {
    			subIndex++;
    		}
    	}
        activity.subtitlesView.setText( s );
    }
    
    public KissEngineMovie( KissEngineActivity activity_ ) {
    	activity = activity_;
    	activity.movie = this;
		// Subtitle size scales with screen height against a 768 px base. At height 1536 the scale
		// is 2, giving 48 px on tablets and 60 px otherwise.
		float scale = activity.height/768.0f;
		if( activity.isTabletDevice() ) {
			activity.subtitlesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24.0f*scale));
		}
		else {
			activity.subtitlesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30.0f*scale));
		}
    }
    
    /**
     * Handles the back-key skip. It stops playback, marks the end so the loop and key handling
     * stop, restores the GL view and reports VideoSkipped on the game thread. onCompletion does
     * the same except for that report.
     */
    public void stop() {
    	Kiss.Log( "!!!! Skip pressed" );
    	videoView.stopPlayback();
		movieEnd = 1;
		activity.RestoreOpenGL();
		activity.runOnGameThread( new Runnable() { public final void run() { VideoSkipped(); } } );
    }
    
    public void playMovie( String url_ ) {
    	url = url_;
    	
    	// replaceFirst takes a regex in which "." matches any character; for "intro.mp4" the
    	// result is "intro.srt".
    	String sub = url.replaceFirst( ".mp4", ".srt" );
    	
    	subs = new ArrayList<SubtitleLine>();
		try {
    		Uri suburl = Uri.parse( (activity.contentURL()+"/"+sub) );
			Kiss.Log( "Try load subtitles: %s", suburl );
			subs = SubtitleParser.parse( activity.getContentResolver().openInputStream(suburl) );
		}
		catch( IOException|NullPointerException e ) {
			Kiss.Log( "Subtitles not found: "+sub );
		}
        videoView = activity.videoView;
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(activity.contentURL()+"/"+url));
        videoView.start();

        // State is reset before the first loop pass. That pass returns early in runSubs because
        // movieReady is 0, and only schedules the next pass.
        movieEnd = 0;
        movieReady = 0;
        subIndex = 0;
        
        // The Handler binds to the calling thread's looper, which is the UI thread when playback
        // is started through the renderer.
        subsHandler = new Handler();
		mUpdateTimeTask.run();
		
		activity.StartMovieClip();
    }


	public static native void VideoSkipped();

    
    public boolean equalsAnyOf( String s, String... find ) {
    	for( String f : find ) {
    		if( s.equals(f) ) { return true; }
    	}
    	return false;
    }
    
    public boolean isNoMarginDevice() {
    	String device = Build.MODEL;
    	Kiss.Log("Device: %s", device);
    	return equalsAnyOf( device, "Kindle Fire", "LT15a", "LT15i", "LT18i", "SO-01C" );
    }

	@Override
	public void onPrepared(MediaPlayer mp) {
		float videoWidth = mp.getVideoWidth();
		float videoHeight = mp.getVideoHeight();
		float videoAspect = videoWidth/videoHeight;
		float gameAspect = activity.aspect;
		float gameWidth = activity.width;
		float gameHeight = activity.height;

		Kiss.Log( "movie ready: %f x %f (aspect = %f), game [%d x %d] aspect = %f", videoWidth, videoHeight, videoAspect, activity.width, activity.height, gameAspect );

		FrameLayout.LayoutParams lp;
		float m;
		// Negative margins let the video overflow the screen on the tighter axis so it fills it.
		// Example: game 1280x720 (aspect 1.778) with 4:3 video goes to the else branch; m =
		// (1280/1.333 - 720)/2 = 120, so the view extends 120 px past top and bottom.
		if( videoAspect > gameAspect ) {
			lp = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER );
			m = (gameHeight*videoAspect - gameWidth) / 2f;
			Kiss.Log( "add negative margin left/right: %d", (int)m );
			// The listed models keep a zero margin and show the video without overflow.
			if( isNoMarginDevice() ) {
				Kiss.Log( "Margin device: skip negative margin" );
				m = 0;
			}
			lp.setMargins( (int)-m, 0, (int)-m, 0 );
		}
		else {
			lp = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER );
			m = (gameWidth/videoAspect - gameHeight) / 2f;
			Kiss.Log( "add negative margin top/bottom: %d", (int)m );
			if( isNoMarginDevice() ) {
				Kiss.Log( "Margin device: skip negative margin" );
				m = 0;
			}
			lp.setMargins( 0, (int)-m, 0, (int)-m );
		}
		videoView.setLayoutParams( lp );

		
       // From here runSubs starts reading the playback position.
       movieReady = 1;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Kiss.Log("movie completed");
		movieEnd = 1;
		activity.RestoreOpenGL();
	}
	
	boolean videoPause = false;
	int videoPos = 0;

	/**
	 * Saves the position and pauses only while a movie is still running and a VideoView exists;
	 * videoPause pairs each resume with one earlier pause.
	 */
	public void onPause() {
		if( (videoPause == false) &&(movieEnd==0) && (videoView!=null) ) {
			videoPause = true;
			videoPos = videoView.getCurrentPosition();
			Kiss.Log( "Video paused at %d", videoPos );
			videoView.pause();
		}
	}
	public void onResume() {
		if( (videoPause == true) && (movieEnd==0) && (videoView!=null) ) {
			videoPause = false;
			// Playback restarts first and then seeks back to the position saved in onPause.
			videoView.start();
			videoView.seekTo( videoPos );
			Kiss.Log( "Video resumed at %d", videoPos );
		}
	}
	
		/**
		 * While a movie runs, the back key is consumed on both press and release, and the skip
		 * happens only on release (pressed == 0). Other keys, and every key after the end, return
		 * false.
		 */
		boolean onKey( int keyCode, KeyEvent event, int pressed ) {
			if( movieEnd == 1 ) { return false; }
			
			if( keyCode == KeyEvent.KEYCODE_BACK ) {
				if( pressed == 0 ) {
					stop();
				}
				return true;
			}
			return false;
	}


	
}

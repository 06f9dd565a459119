/*
 * Checks that after start the four views of the main layout exist, the game is landscape, and the
 * engine's first call is nativeInit with that width and height.
 */
package com.gardeza.engine;

import static org.junit.Assert.*;

import android.opengl.GLSurfaceView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends EngineTest {

	@Test
	public void startShowsMainAndInitialisesTheEngine() {
		assertTrue( activity.findViewById( R.id.game ) instanceof GLSurfaceView );
		assertTrue( activity.findViewById( R.id.video ) instanceof VideoView );
		assertTrue( activity.findViewById( R.id.subtitles ) instanceof TextView );
		assertNotNull( activity.findViewById( R.id.skipbutton ) );
		assertTrue( activity.width >= activity.height );
		// startLog was captured before the log was cleared, so it still holds the start-up calls.
		assertTrue( startLog.get( 0 ).startsWith( "nativeInit(" + activity.width + ", " + activity.height + ", " ) );
	}
}

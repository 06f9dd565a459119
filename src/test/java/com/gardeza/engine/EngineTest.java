package com.gardeza.engine;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The running app, as Android starts it, with the engine stand-in's log.
public abstract class EngineTest {
	protected ActivityController<KissEngineActivity> controller;
	protected KissEngineActivity activity;
	protected KissEngineRenderer renderer;
	protected List<String> startLog;

	// Starts the app; the engine's log then holds only what a test causes.
	@Before
	public void start() throws InterruptedException {
		// setup() runs create, start and resume, so onResume's nativeResume is already queued at
		// this point.
		controller = Robolectric.buildActivity( KissEngineActivity.class ).setup();
		activity = controller.get();
		renderer = activity.renderer;
		// Waits so that start-up calls land in startLog and not in a test's log.
		waitForGameThread();
		startLog = engine();
		ShadowLog.clear();
	}

	// Waits for the work queued on the game thread so far.
	protected void waitForGameThread() throws InterruptedException {
		CountDownLatch done = new CountDownLatch( 1 );
		// The queue runs in order, so the latch counts down only after everything queued before
		// it.
		activity.runOnGameThread( done::countDown );
		// Fails rather than hangs if the game thread never runs the task.
		assertTrue( done.await( 10, TimeUnit.SECONDS ) );
	}

	// What the engine received, a line a call.
	protected List<String> engine() {
		List<String> lines = new ArrayList<>();
		// Kiss.Log writes under "Kiss", so only lines tagged "KissEngine" count here.
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( "KissEngine" ) ) { lines.add( item.msg ); }
		return lines;
	}
}

package com.game.mengxl.baidu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.LoopbackServers;

/** Starts the game the way Android does: the manifest's application, then its launcher activity. */
public class Game {
	public static ActivityController<? extends Activity> start() throws Exception {
		// The servers start before the activity, so any request it makes has a server to reach.
		LoopbackServers.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity is read from the manifest rather than named here.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, launch).setup();
	}

	/** Runs the main looper until the condition holds, waiting for background work up to 10 s. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// A deadline of 10 s on the monotonic clock, unaffected by wall-clock changes.
		long end = System.nanoTime() + 10_000_000_000L;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Gives background threads time to post their results between idles.
			Thread.sleep(20);
		} while (System.nanoTime() < end);
		// One last check after the deadline; if the condition still fails, this fails with "timed
		// out".
		assertTrue("timed out", condition.call());
	}
}

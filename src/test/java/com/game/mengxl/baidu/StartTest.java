/*
 * Runs the game under Robolectric and checks two paths. The first checks that start-up yields the
 * expected application and activity, and that the same application reached the SDK. It then checks
 * that the SDK logs lifecycle calls in order. The second checks that the back key opens an exit
 * dialog where cancelling only closes it and confirming kills the process.
 */
package com.game.mengxl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void gameStartsFromManifestAndLifecycleReachesSdk() throws Exception {
		ActivityController<? extends Activity> game = Game.start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertSame(RuntimeEnvironment.getApplication(), BDGameSDK.getApplication());
		assertTrue(game.get() instanceof Thefirstmyth);
		System.out.println("started: " + RuntimeEnvironment.getApplication().getClass().getName()
				+ ", " + game.get().getClass().getName());
		// The SDK's call log is static and already holds entries from start-up, such as onResume,
		// so only the entries after this count are compared.
		int before = BDGameSDK.calls().size();
		game.pause().stop().destroy();
		game.get().finish();
		List<String> calls = BDGameSDK.calls();
		assertEquals("[onPause, onStop, destroy, closeFloatView]",
				calls.subList(before, calls.size()).toString());
		assertTrue(calls.contains("onResume"));
	}

	@Test
	public void backKeyShowsExitDialogWhereOnlyConfirmEndsTheProcess() throws Exception {
		Activity game = Game.start().get();
		// The back press is expected not to be reported as handled; its effect is the exit dialog
		// read next.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Work posted by the click only runs once the main looper is idled, so the checks below
		// would see the old state without this.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Robolectric's process shadow records kills by pid, so a kill from cancelling would show
		// here.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

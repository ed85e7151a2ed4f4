package com.game.mengxl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		int before = BDGameSDK.calls().size();
		game.pause().stop().destroy();
		game.get().finish();
		List<String> calls = BDGameSDK.calls();
		assertEquals("[onPause, onStop, destroy, closeFloatView]",
				calls.subList(before, calls.size()).toString());
		assertTrue(calls.contains("onResume"));
	}
}

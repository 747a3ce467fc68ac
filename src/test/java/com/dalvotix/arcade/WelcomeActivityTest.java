/*
 * Robolectric tests for the welcome screen's startup. On a normal launch it must open
 * IndexTabActivity, finish itself and leave config.json saved with four recommends loaded. With
 * the server unreachable it goes on only while a saved config exists; otherwise it finishes with a
 * toast and starts nothing. A config body that does not parse must never be written to disk.
 */
package com.dalvotix.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvotix.arcade.api.ConfigManager;
import com.dalvotix.arcade.api.GameApi;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends MarketFixture {

	private static final File SAVED_CONFIG = new File(AppPaths.dataDir + "config.json");

	@Test
	public void startFetchesAndSavesTheConfigThenOpensTheTabs() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
		assertEquals(IndexTabActivity.class.getName(), nextActivity(welcome));
		assertTrue(welcome.isFinishing());
		assertTrue(SAVED_CONFIG.exists());
		assertEquals(4, ConfigManager.getInstance().getRecommends().size());
	}

	@Test
	public void serverDownGoesOnWithTheSavedConfigOrStops() {
		startApp();
		// Port 1 on localhost is meant to make the config fetch fail, so this first launch can
		// only go on through the config already saved.
		GameApi.serverUrl = "http://localhost:1/";
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// getNextStartedActivity takes the intent off the queue, unlike peek.
		assertTrue(Host.waitFor(() -> shadowOf(welcome).getNextStartedActivity() != null));

		// Without the saved file the second launch has nothing to fall back on, so it must stop.
		// Even after a further second of run time, it must have started no activity.
		SAVED_CONFIG.delete();
		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(Host.waitFor(second::isFinishing));
		assertEquals("Analytic server data anomalies, please restart this App！", toast());
		Host.run(1000);
		assertNull(shadowOf(second).peekNextStartedActivity());
	}

	@Test
	public void aConfigThatDoesNotParseIsNeverSaved() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		// A body holding only an empty banners list is expected to fail parsing, so the callback
		// finishes the activity and writes no config.json.
		new WelcomeLoginCallback(welcome).onLoginResult(new JSONObject("{\"banners\":[]}"));
		assertFalse(SAVED_CONFIG.exists());
		assertTrue(welcome.isFinishing());
	}
}

/*
 * Checks the tab screen the welcome screen opens: the bottom buttons and tab host, quitting with
 * two back presses, the web page of the more tab, ad slots that stay empty, and the update flow.
 * Two seconds of looper time after start, the fixture's server config leads to a "Find new
 * version!" prompt. offering() rewrites the config's update version and URL through ConfigManager
 * before that delay, so a test can choose whether a prompt appears and where the APK comes from. A
 * confirmed download ends with an install intent, and a failed or short one must leave no APK
 * behind.
 */
package com.dalvotix.arcade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.api.ConfigManager;
import com.dalvotix.arcade.util.FileUtils;
import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class IndexTabActivityTest extends MarketFixture {

	/**
	 * The APK that the default offer downloads into the upgrade directory.
	 */
	private static final File APK = new File(AppPaths.upgradeDir + "150.apk");

	@Test
	public void theBottomButtonsSwitchTabsAndBackTwiceQuits() {
		IndexTabActivity tabs = startApp();
		// The arrays run in parallel: the i-th button must select the i-th tag and start the i-th
		// screen, ending back on the market.
		int[] buttons = {R.id.raidoMyGames, R.id.raidoSearch, R.id.radioVip, R.id.radioMarket};
		String[] tags = {"home", "search", "more", "index"};
		Class<?>[] screens = {MyGameActivity.class, SearchActivity.class, MoreActivity.class, IndexActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], tabs.tabHost.getCurrentTabTag());
			assertEquals(screens[i], Host.openCurrentTab(tabs).getClass());
		}
		// The same key-down event is sent twice; the first only shows a toast, the second finishes
		// the tab screen.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		tabs.dispatchKeyEvent(back);
		assertEquals("Press the return key again to quit!", toast());
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(back);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void theMoreTabLoadsTheMoreGamesPageWithJavaScript() {
		MoreActivity more = openTab(startApp(), R.id.radioVip);
		// The web view is the first child of the screen's content view.
		WebView web = (WebView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("http://games.example/moregames/moregame.htm", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void adsNeverHaveOneReadySoNoneIsShown() throws Exception {
		// The detail screen is built with game 1 selected and the results screen with a tag search
		// for "space", then the tab screen, so each of them had a chance to show an ad.
		GameSelection.getInstance().setSelectedGame(serverGame(1));
		Robolectric.buildActivity(GameDetailActivity.class).setup();
		Robolectric.buildActivity(SearchResultsActivity.class,
				new Intent().putExtra("is_tag", true).putExtra("keyword", "space")).setup();
		IndexTabActivity tabs = startApp();
		ViewGroup banner = (ViewGroup) tabs.findViewById(R.id.adView);
		assertEquals(0, ((AdView) banner.getChildAt(0)).getChildCount());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(tabs).peekNextStartedActivity());
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		IndexTabActivity tabs = startApp();
		// Running the looper 2 s lets the delayed update check show its prompt.
		Host.run(2000);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Find new version!", shadowOf(prompt).getTitle());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs off the main thread, so the install intent is awaited.
		assertTrue(Host.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null));
		Intent install = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(APK.getPath(), install.getData().getPath());
		// The file on disk must be as long as what the server serves for that path.
		byte[] served = FileUtils.readStream(new URL(server.baseUrl() + "upgrade/150.apk").openStream());
		assertEquals(served.length, APK.length());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
	}

	/** The tab screen, 2 s after it opened, with the config announcing this update. */
	private static IndexTabActivity offering(int version, String url) throws Exception {
		IndexTabActivity tabs = startApp();
		// Reads the server's config, overrides the update entry, and parses it so the delayed
		// check sees the new values.
		JSONObject config = new JSONObject(new String(FileUtils.readStream(new URL(server.baseUrl() + "config").openStream()), "UTF-8"));
		config.getJSONObject("update").put("version", version).put("update_url", url);
		ConfigManager.getInstance().parseConfig(config);
		Host.run(2000);
		return tabs;
	}

	@Test
	public void remindMeLaterClosesThePrompt() {
		IndexTabActivity tabs = startApp();
		Host.run(2000);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must close the prompt, fetch nothing and start nothing.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.run(1000);
		assertFalse(prompt.isShowing());
		assertFalse(APK.exists());
		assertNull(shadowOf(tabs).peekNextStartedActivity());
	}

	@Test
	public void aVersionNotAbove149AsksNothing() throws Exception {
		// 149 is not treated as newer, so no prompt appears.
		offering(149, server.baseUrl() + "upgrade/150.apk");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFailedDownloadIsDeletedWithAToast() throws Exception {
		// Version 151 at a path where the download fails; the partial file must be deleted.
		offering(151, server.baseUrl() + "upgrade/151.apk");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> "Download failed,Please try again！".equals(toast())));
		assertFalse(new File(AppPaths.upgradeDir + "151.apk").exists());
	}

	@Test
	public void aDownloadWhoseLengthDiffersFromTheAnnouncedOneIsDeleted() throws Exception {
		// Port 0 takes any free port; the handler announces 1000 bytes but writes only 100 before
		// closing, so the received length differs from the announced one.
		HttpServer shortBody = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		shortBody.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 1000);
			exchange.getResponseBody().write(new byte[100]);
			exchange.close();
		});
		shortBody.start();
		try {
			offering(150, "http://127.0.0.1:" + shortBody.getAddress().getPort() + "/150.apk");
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(Host.waitFor(() -> "Download failed,Please try again!".equals(toast())));
			assertFalse(APK.exists());
		} finally {
			shortBody.stop(0);
		}
	}
}

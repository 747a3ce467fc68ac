package com.dalvotix.arcade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalvotix.arcade.api.ConfigManager;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.update.IdCache;
import com.dalvotix.arcade.update.UpdateManager;
import com.dalvotix.arcade.util.FileUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;

import market.MarketServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against the market server stand-in, with the app's files and singletons gone, as
 * on a new process of a freshly installed app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MarketFixture {

	/**
	 * One server for the whole run, started by the first test on a free port.
	 */
	static MarketServer server;

	@Before
	public void newApp() throws Exception {
		if (server == null) {
			server = MarketServer.start(0);
		}
		GameApi.serverUrl = server.baseUrl();
		// The DAO singleton from a previous test holds a helper. It is released before the
		// reflection below drops the singleton.
		if (field(MyGameDao.class, "instance").get(null) != null) {
			OpenHelperManager.releaseHelper();
		}
		// Each of these classes must declare a static field named "instance". Otherwise
		// getDeclaredField throws and every test fails in setup.
		for (Class<?> type : new Class<?>[] {MyGameDao.class, ConfigManager.class, GameSelection.class, IdCache.class}) {
			field(type, "instance").set(null, null);
		}
		// The DAO's static games cache goes too, so no game outlives its test.
		field(MyGameDao.class, "games").set(null, null);
		field(UpdateManager.class, "updateManager").set(null, null);
		// Cleared so the update check runs again in this test.
		UpdateManager.checking = false;
		// Depth first: a directory's files are deleted before the directory itself. listFiles
		// gives null for plain files and missing paths, which ends the recursion.
		deleteAll(new File(AppPaths.rootDir));
		// Recreated after the wipe, since the app expects it to exist.
		FileUtils.createDirs(AppPaths.dataDir);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}

	/** Starts the app at its launcher and returns the tab screen it opens. */
	static IndexTabActivity startApp() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity[] next = new Activity[1];
		// Polls until the welcome screen has started its next activity.
		Host.waitFor(() -> (next[0] = Host.startNext(welcome)) != null);
		return (IndexTabActivity) next[0];
	}

	/** Switches the tab screen with one of its bottom buttons and starts that tab's activity. */
	static <T extends Activity> T openTab(IndexTabActivity tabs, int buttonId) {
		tabs.tabGroup.check(buttonId);
		return Host.openCurrentTab(tabs);
	}

	static IndexActivity openMarket(IndexTabActivity tabs) {
		IndexActivity market = Host.openCurrentTab(tabs);
		// Returns once the first page has arrived and the refresh is over. The wait's result is
		// not asserted.
		Host.waitFor(() -> !market.listItems.isEmpty() && !market.pullRefreshList.isRefreshing());
		return market;
	}

	/** The game as the server describes it, read through the app's own JSON constructor. */
	static Game serverGame(int id) throws Exception {
		byte[] body = FileUtils.readStream(new URL(server.baseUrl() + "game?id=" + id).openStream());
		return new Game(new JSONObject(new String(body, "UTF-8")));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String nextActivity(Activity from) {
		return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
	}
}

package com.dalvotix.arcade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvotix.arcade.dao.DatabaseHelper;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.util.FileUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DownloadServiceTest extends MarketFixture {

	private final List<Intent> broadcasts = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void listen() {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("com.dalvotix.arcade.download_receiver"));
	}

	@Test
	public void downloadFetchesTheRomThroughATempFileReportsItAndStoresDone() throws Exception {
		Game game = serverGame(25);
		// Bytes go first to the zip's path plus "_tmp", and the zip appears only when the download
		// is done.
		File zip = new File(AppPaths.romsMameDir + "mtlwrstl.zip"), temp = new File(zip + "_tmp");
		DownloadService.startDownload(app, game);
		// This is asserted at once, before any looper run, so startDownload itself writes the
		// status 0 row.
		assertEquals(0, stored(25).getDownloadStatus());
		assertTrue(Host.waitFor(() -> first(1) != null));
		assertTrue(temp.exists() && !zip.exists());
		// Progress broadcasts carry the full size as "total" and the bytes so far as "current".
		assertEquals(game.getFileSize(), first(1).getLongExtra("total", 0));
		assertTrue(first(1).getLongExtra("current", 0) > 0);

		assertTrue(Host.waitFor(() -> first(5) != null));
		assertEquals(0, status(broadcasts.get(0)));
		assertEquals(5, status(broadcasts.get(broadcasts.size() - 1)));
		assertEquals(5, stored(25).getDownloadStatus());
		assertArrayEquals(rom("mtlwrstl"), Files.readAllBytes(zip.toPath()));
		assertEquals(game.getFileSize(), zip.length());
		assertFalse(temp.exists());
		// The server's own count went up by one.
		assertEquals(game.getDownloadCount() + 1, serverGame(25).getDownloadCount());
	}

	@Test
	public void pauseKeepsThePartialFileAndAStartResumesIt() throws Exception {
		Game game = serverGame(2);
		File zip = new File(AppPaths.romsMameDir + "dragfst2.zip"), temp = new File(zip + "_tmp");
		DownloadService.startDownload(app, game);
		assertTrue(Host.waitFor(() -> first(1) != null));
		DownloadService.pauseDownload(app, game);
		long[] partial = {-1};
		// This is true once two polls in a row see the same temp length, that is, once the file
		// has stopped growing; the -1 start makes the first poll fail. For example, lengths 4096,
		// 8192, 8192 end the wait on the third poll with 8192 kept.
		assertTrue(Host.waitFor(() -> partial[0] == (partial[0] = temp.length())));
		assertEquals(2, stored(2).getDownloadStatus());
		assertTrue(partial[0] > 0 && partial[0] < game.getFileSize());

		// Cleared so that first(1) below finds a progress broadcast of the resumed run, whose
		// count must start above the kept bytes.
		broadcasts.clear();
		DownloadService.startDownload(app, game);
		assertTrue(Host.waitFor(() -> first(5) != null));
		assertTrue(first(1).getLongExtra("current", 0) > partial[0]);
		assertArrayEquals(rom("dragfst2"), Files.readAllBytes(zip.toPath()));
		assertEquals(5, stored(2).getDownloadStatus());
	}

	@Test
	public void cancelStoresFourAndRemovesTheTempFile() throws Exception {
		Game game = serverGame(4);
		File zip = new File(AppPaths.romsMameDir + "ironknk.zip"), temp = new File(zip + "_tmp");
		DownloadService.startDownload(app, game);
		// The test also waits for the temp file, so the cancel has a file to remove.
		assertTrue(Host.waitFor(() -> first(1) != null && temp.exists()));
		DownloadService.cancelDownload(app, game);
		assertTrue(Host.waitFor(() -> !temp.exists()));
		assertEquals(4, stored(4).getDownloadStatus());
		assertFalse(zip.exists());
	}

	@Test
	public void aFailingUrlBroadcastsAndStoresFailed() throws Exception {
		JSONObject json = new JSONObject(new String(
				FileUtils.readStream(new URL(server.baseUrl() + "game?id=3").openStream()), "UTF-8"));
		// Points game 3 at a path the server does not have, so the fetch fails.
		json.put("download_url", server.baseUrl() + "roms/missing.zip");
		DownloadService.startDownload(app, new Game(json));
		assertTrue(Host.waitFor(() -> first(3) != null));
		assertEquals(3, first(3).getIntExtra("id", 0));
		assertEquals(3, stored(3).getDownloadStatus());
		assertFalse(new File(AppPaths.romsMameDir + "nebraid.zip").exists());
	}

	/**
	 * Returns the earliest collected broadcast with that status, or null when none has come yet.
	 */
	private Intent first(int status) {
		for (Intent intent : broadcasts) {
			if (status(intent) == status) {
				return intent;
			}
		}
		return null;
	}

	private static int status(Intent intent) {
		// Gives -1 for a broadcast without a status, so it matches no status asked for.
		return intent.getIntExtra("status", -1);
	}

	private static byte[] rom(String name) throws Exception {
		return FileUtils.readStream(new URL(server.baseUrl() + "roms/" + name + ".zip").openStream());
	}

	/** The game's row as stored in the games table (null when there is none), read past the cache. */
	static Game stored(int id) {
		// getHelper is paired with releaseHelper in the finally block, so each lookup leaves the
		// helper count as it was.
		DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
		try {
			return (Game) helper.getGameDao().queryForId(id);
		} catch (java.sql.SQLException e) {
			throw new AssertionError(e);
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
}

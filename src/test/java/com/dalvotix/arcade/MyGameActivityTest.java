/*
 * Checks the "my games" tab, which lists the games kept in MyGameDao and follows their downloads
 * through broadcasts. store() saves a server game with a chosen created time and download status,
 * so the tests can set order and state before the tab opens. Rows are read by child index with no
 * header offset, and open() waits until every row is laid out. progress() sends the broadcast the
 * download service sends, then runs the looper for 100 ms. Pausing, resuming, cancelling, deleting
 * and starting are each checked on screen and in the stored row.
 */
package com.dalvotix.arcade;

import static com.dalvotix.arcade.DownloadServiceTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.util.FileUtils;
import com.seleuco.mame4all.MAME4all;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyGameActivityTest extends MarketFixture {

	private MyGameActivity myGames;
	private ListView list;

	@Test
	public void listsStoredGamesNewestFirstWithProgressInPerCent() throws Exception {
		// Created times 1000, 3000 and 2000 give the order game 2, game 3, game 1.
		Game old = store(1, 1000, 2), newest = store(2, 3000, 2), middle = store(3, 2000, 0);
		open();
		assertEquals(Arrays.asList(newest.getTitle(), middle.getTitle(), old.getTitle()), titles());

		// 1023 of 2048 is 49.95 per cent, shown as "49%"; the bar holds the raw 1023 bytes. Row 1
		// is game 3.
		progress(3, 1023, 2048);
		assertEquals("49%", text(1, R.id.tvProgress));
		assertEquals(1023, ((ProgressBar) row(1).findViewById(R.id.pbGame)).getProgress());
	}

	@Test
	public void pauseButtonPausesAndResumesTheDownload() throws Exception {
		IndexTabActivity tabs = startApp();
		DownloadService.startDownload(tabs, serverGame(2));
		myGames = openTab(tabs, R.id.raidoMyGames);
		list = myGames.findViewById(R.id.lvMyGames);
		// Lays the row out without starting the service, so it gets start and pause back to back.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView pause = row(0).findViewById(R.id.btnGameDownloadPause);
		pause.performClick();
		// The first click pauses: tag "1", resume icon, and the stored status becomes 2.
		assertEquals("1", pause.getTag().toString());
		assertEquals(R.drawable.ic_resume, shadowOf(pause.getDrawable()).getCreatedFromResId());
		assertTrue(Host.waitFor(() -> stored(2).getDownloadStatus() == 2));

		// The second click resumes: tag "0", pause icon; the download then finishes with status 5,
		// a start button and the zip on disk.
		pause.performClick();
		assertEquals("0", pause.getTag().toString());
		assertEquals(R.drawable.ic_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
		assertTrue(Host.waitFor(() -> stored(2).getDownloadStatus() == 5));
		Host.run(100);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnGameState).getVisibility());
		assertTrue(new File(AppPaths.romsMameDir + "dragfst2.zip").exists());
	}

	@Test
	public void cancelIconAsksThenCancelsAndResetsTheBar() throws Exception {
		store(4, 1000, 0);
		open();
		progress(4, 1023, 2048);
		ProgressBar bar = row(0).findViewById(R.id.pbGame);
		assertEquals(1023, bar.getProgress());
		row(0).findViewById(R.id.btnGameDownloadDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getMessage());
		// Confirming the cancel resets the bar to 0 and stores status 4.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(100);
		assertEquals(0, bar.getProgress());
		assertEquals(4, stored(4).getDownloadStatus());
	}

	@Test
	public void deleteAsksThenRemovesTheFilesTheStoredRowAndTheListRow() throws Exception {
		// Game 5 is newer, so it is row 0, the one deleted together with its zip and _tmp file.
		Game kept = store(6, 1000, 2);
		store(5, 2000, 5);
		File zip = file("jungrun.zip"), temp = file("jungrun.zip_tmp");
		open();
		row(0).findViewById(R.id.llGameContent).performClick();
		View delete = row(0).findViewById(R.id.btnGameDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(100);
		assertFalse(zip.exists() || temp.exists());
		assertNull(stored(5));
		assertEquals(Arrays.asList(kept.getTitle()), titles());
	}

	@Test
	public void aDoneGameStartsTheEmulatorOrWithoutItsZipAsksForARedownload() throws Exception {
		// The paused copy stored first gives way to the done one.
		store(2, 2000, 2);
		// Saving id 2 again with status 5 replaces the paused copy, so only one row shows it.
		store(2, 2000, 5);
		file("dragfst2.zip");
		// Game 1 is done but has no zip, so row 1 asks for a redownload and hides its start
		// button.
		store(1, 1000, 5);
		open();
		assertEquals("Game not found,redownload it", text(1, R.id.tvProgress));
		assertEquals(View.GONE, row(1).findViewById(R.id.btnGameState).getVisibility());

		View start = row(0).findViewById(R.id.btnGameState);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		// Starting writes the emulator's now.cfg for the game, then opens the emulator with its
		// name.
		assertEquals("1,6,dragfst2", FileUtils.readFile(AppPaths.frontendDir + "now.cfg"));
		MAME4all emulator = Host.startNext(myGames);
		assertEquals("dragfst2", emulator.gameName);
	}

	private static Game store(int id, long created, int status) throws Exception {
		// Built from the server's JSON, so titles and file names match what the tab would show.
		Game game = serverGame(id);
		game.setCreated(created);
		game.setDownloadStatus(status);
		MyGameDao.getInstance(RuntimeEnvironment.getApplication()).save(game);
		return game;
	}

	private static File file(String name) {
		FileUtils.createDirs(AppPaths.romsMameDir);
		// Any content will do; only the file's presence is checked.
		FileUtils.writeFile(AppPaths.romsMameDir + name, "rom");
		return new File(AppPaths.romsMameDir + name);
	}

	/** A progress broadcast as the download service sends it. */
	private void progress(int id, long current, long total) {
		myGames.sendBroadcast(new Intent("com.dalvotix.arcade.download_receiver").putExtra("id", id)
				.putExtra("status", 1).putExtra("total", total).putExtra("current", current));
		Host.run(100);
	}

	private void open() {
		myGames = openTab(startApp(), R.id.raidoMyGames);
		list = myGames.findViewById(R.id.lvMyGames);
		// Waits until every item has a child view, since row() and titles() index children
		// directly.
		assertTrue(Host.waitFor(() -> list.getChildCount() == list.getCount()));
	}

	private View row(int position) {
		return list.getChildAt(position);
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(text(i, R.id.tvGameTitle));
		}
		return titles;
	}
}

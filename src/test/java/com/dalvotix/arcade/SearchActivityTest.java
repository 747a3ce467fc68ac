/*
 * Checks the search tab and the results screen it opens: tag buttons, typed keywords, row contents
 * compared with the server's game JSON, the play button's text for stored games, and toasts for a
 * blank keyword or a failed search. type() fills in the keyword, presses search and returns the
 * activity started, or null when none was. rows() waits for the results list to lay out at least
 * one row and returns the rows shown. Stored games are saved straight through MyGameDao before the
 * search, so rows can be checked for "Start" or "Download".
 */
package com.dalvotix.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.FileSizeFormatter;
import com.dalvotix.arcade.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearchActivityTest extends MarketFixture {

	private static SearchActivity openSearch() {
		return openTab(startApp(), R.id.raidoSearch);
	}

	private static SearchResultsActivity type(SearchActivity search, String keyword) {
		((EditText) search.findViewById(R.id.editSearch)).setText(keyword);
		search.findViewById(R.id.btnSearch).performClick();
		return Host.startNext(search);
	}

	/** The rows the results list shows, once the search has come back. */
	private static List<View> rows(SearchResultsActivity results) {
		ListView list = results.resultList;
		Host.waitFor(() -> list.getChildCount() > 0);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aTagButtonShowsTheGamesWithThatTag() throws Exception {
		SearchActivity search = openSearch();
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.llTagContainer);
		// Eight tag buttons; the seventh, "sports", finds games 14, 22 and 25 in that order.
		assertEquals(8, tags.getChildCount());
		assertEquals("sports", ((TextView) tags.getChildAt(6)).getText().toString());

		tags.getChildAt(6).performClick();
		SearchResultsActivity results = Host.startNext(search);
		List<View> rows = rows(results);
		assertEquals(3, results.resultAdapter.getCount());
		assertEquals(3, rows.size());
		int[] ids = {14, 22, 25};
		for (int r = 0; r < ids.length; r++) {
			Game game = serverGame(ids[r]);
			View row = rows.get(r);
			assertEquals(game.getTitle(), text(row, R.id.tvGameTitle));
			assertEquals("Downloads: " + game.getDownloadCount(), text(row, R.id.tvGameDownload));
			assertEquals("Size: " + FileSizeFormatter.formatSize(game.getFileSize()), text(row, R.id.tvGameFileSize));
			// A game that is not hot keeps its icon INVISIBLE, not GONE.
			assertEquals(game.getIsHot() ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.imgGameHot).getVisibility());
			ViewGroup stars = (ViewGroup) row.findViewById(R.id.llGameStars);
			for (int i = 0; i < stars.getChildCount(); i++) {
				// Star i is filled when i is below the game's star count.
				assertEquals(i < game.getStars() ? R.drawable.ic_star_1 : R.drawable.ic_star_2,
						shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
			}
			assertEquals("Download", text(row, R.id.btnPlay));
		}
	}

	@Test
	public void aTypedKeywordMatchesTitlesOnly() throws Exception {
		// Game 2 is stored as done (5) with its file written, so its row offers "Start"; the other
		// match is not stored and offers "Download".
		Game downloaded = serverGame(2);
		downloaded.setDownloadStatus(5);
		MyGameDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).save(downloaded);
		FileUtils.createDirs(AppPaths.romsMameDir);
		FileUtils.writeFile(downloaded.getGameFilePath(), "zip");
		SearchActivity search = openSearch();

		List<View> rows = rows(type(search, "dragon"));
		assertEquals(2, rows.size());
		assertEquals("Dragon Fist II", text(rows.get(0), R.id.tvGameTitle));
		assertEquals("Start", text(rows.get(0), R.id.btnPlay));
		assertEquals("Dragon Fist", text(rows.get(1), R.id.tvGameTitle));
		assertEquals("Download", text(rows.get(1), R.id.btnPlay));

		// "puzzle" matches no title, so the empty view shows and no rows are laid out.
		SearchResultsActivity none = type(search, "puzzle");
		View empty = none.findViewById(R.id.tvEmtpy);
		assertTrue(Host.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(0, none.resultList.getChildCount());
	}

	@Test
	public void aPausedStoredGameOffersADownloadThatResumesIt() throws Exception {
		Game paused = serverGame(2);
		// A stored paused game (status 2) still shows "Download"; clicking it shows "Downloading"
		// at once and stores status 0.
		paused.setDownloadStatus(2);
		MyGameDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).save(paused);
		TextView button = rows(type(openSearch(), "dragon")).get(0).findViewById(R.id.btnPlay);
		assertEquals("Download", button.getText().toString());
		button.performClick();
		assertEquals("Downloading", button.getText().toString());
		assertEquals(0, DownloadServiceTest.stored(2).getDownloadStatus());
	}

	@Test
	public void aBlankKeywordOrAFailedSearchShowsAToast() {
		SearchActivity search = openSearch();
		// A keyword of only spaces starts no results screen and shows a toast.
		assertNull(type(search, "  "));
		assertEquals("请输入关键词", toast());

		// With the search failing, a toast shows and the loading view is hidden.
		GameApi.serverUrl = "http://localhost:1/";
		SearchResultsActivity results = type(search, "dragon");
		assertTrue(Host.waitFor(() -> "Search failed, please try again later!".equals(toast())));
		assertEquals(View.GONE, results.findViewById(R.id.loadingContainer).getVisibility());
	}
}

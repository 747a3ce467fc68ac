package com.dalvotix.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.domain.GameImage;
import com.dalvotix.arcade.util.CryptoUtil;
import com.dalvotix.arcade.util.FileSizeFormatter;
import com.dalvotix.arcade.util.FileUtils;
import com.seleuco.mame4all.MAME4all;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameDetailActivityTest extends MarketFixture {

	/** The detail screen as the market's Detail button opens it: the chosen game, no "id" extra. */
	private static GameDetailActivity detailOf(Game game) {
		GameSelection.getInstance().setSelectedGame(game);
		return Robolectric.buildActivity(GameDetailActivity.class).setup().get();
	}

	private static String text(GameDetailActivity detail, int id) {
		// The view with this id must be a TextView.
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void fromARowShowsTheChosenGame() throws Exception {
		Game game = serverGame(5);
		GameDetailActivity detail = detailOf(game);
		assertEquals("Jungle Runner", text(detail, R.id.tvTitle));
		assertEquals("Size:" + FileSizeFormatter.formatSize(game.getFileSize()), text(detail, R.id.tvFileSize));
		// Unlike the list row, these labels have no space after the colon.
		assertEquals("Download:2950", text(detail, R.id.tvDownloadCount));
		assertEquals(game.getDesc(), text(detail, R.id.tvDesc));
		ViewGroup stars = (ViewGroup) detail.findViewById(R.id.llStars);
		for (int i = 0; i < stars.getChildCount(); i++) {
			ImageView star = (ImageView) stars.getChildAt(i);
			// With the game's 3 stars, children 0 to 2 must show ic_star_1 and the rest ic_star_2,
			// checked through the resource each drawable was created from.
			assertEquals(i < 3 ? R.drawable.ic_star_1 : R.drawable.ic_star_2,
					shadowOf(star.getDrawable()).getCreatedFromResId());
		}
		GameImage first = (GameImage) game.getImages().get(0);
		int width = detail.getWindowManager().getDefaultDisplay().getWidth();
		// The pager keeps the first screenshot's aspect at full screen width: a 480 by 320 picture
		// on a 1080-wide screen gives 320 * 1080 / 480 = 720. Multiplying before dividing keeps
		// integer precision.
		assertEquals(first.getPicHeight() * width / first.getPicWidth(),
				detail.findViewById(R.id.pager).getLayoutParams().height);
		assertEquals("Download", text(detail, R.id.btnGamePlay));

		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theButtonShowsTheStoredStatusOrStart() throws Exception {
		Game paused = serverGame(3);
		paused.setDownloadStatus(2);
		MyGameDao.getInstance(RuntimeEnvironment.getApplication()).save(paused);
		// A fresh copy of game 3 with no status still shows the paused label, so the stored row's
		// status wins over the server's data.
		assertEquals("Pause, click continue to download", text(detailOf(serverGame(3)), R.id.btnGamePlay));

		Game onDisk = serverGame(6);
		FileUtils.createDirs(AppPaths.romsMameDir);
		// Any file at the game's path counts as downloaded; its content is not checked.
		FileUtils.writeFile(onDisk.getGameFilePath(), "zip");
		assertEquals("Start", text(detailOf(onDisk), R.id.btnGamePlay));
		// Opening the screen also stores status 5 for a game whose file is present.
		assertEquals(5, MyGameDao.getInstance(RuntimeEnvironment.getApplication()).getGames().get(6).getDownloadStatus());
	}

	@Test
	public void fromABannerLoadsTheGameByIdAndRetriesAfterAnError() {
		IndexTabActivity tabs = startApp();
		IndexActivity market = openMarket(tabs);
		// Port 1 on localhost takes no connection, so the banner's load fails and the retry view
		// shows.
		GameApi.serverUrl = "http://localhost:1/";
		// The pager's first child is a banner page. Its click asks for the detail activity, which
		// Host.startNext then starts.
		market.pager.getChildAt(0).performClick();
		GameDetailActivity detail = Host.startNext(market);
		View retry = detail.findViewById(R.id.tvRetry);
		assertTrue(Host.waitFor(() -> retry.getVisibility() == View.VISIBLE));

		GameApi.serverUrl = server.baseUrl();
		// The retry asks again, now against the working server.
		retry.performClick();
		assertTrue(Host.waitFor(() -> detail.game != null));
		assertEquals("Star Blaster", text(detail, R.id.tvTitle));
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals("Download", text(detail, R.id.btnGamePlay));
	}

	@Test
	public void theButtonDownloadsThenStartsTheGame() throws Exception {
		GameDetailActivity detail = detailOf(serverGame(6));
		TextView button = (TextView) detail.findViewById(R.id.btnGamePlay);
		button.performClick();
		// The label changes at once on the click, before any looper run.
		assertEquals("Downloading", button.getText().toString());
		assertFalse(button.isEnabled());
		assertTrue(Host.waitFor(() -> "Start".equals(button.getText().toString()) && button.isEnabled()));
		assertTrue(detail.game.isGameFileExist());

		button.performClick();
		// A second click, now on "Start", launches the emulator activity.
		assertEquals(MAME4all.class.getName(), nextActivity(detail));
	}

	@Test
	public void downloadBroadcastsForThisGameChangeTheButton() throws Exception {
		Game game = serverGame(7);
		// The URL is set through CryptoUtil.encrypt, and port 1 makes the download fail, which the
		// button shows as "Download again".
		game.setDownloadUrl(CryptoUtil.encrypt("http://localhost:1/cometpat.zip"));
		GameDetailActivity detail = detailOf(game);
		TextView button = (TextView) detail.findViewById(R.id.btnGamePlay);
		button.performClick();
		assertTrue(Host.waitFor(() -> "Download again".equals(button.getText().toString()) && button.isEnabled()));

		detail.sendBroadcast(new Intent("com.dalvotix.arcade.download_receiver").putExtra("id", 7).putExtra("status", 1));
		// A broadcast for another game must leave the button as the id 7 broadcast set it.
		detail.sendBroadcast(new Intent("com.dalvotix.arcade.download_receiver").putExtra("id", 8).putExtra("status", 5));
		// Delivers both broadcasts through the main looper.
		Host.run(10);
		assertEquals("Downloading", button.getText().toString());
		assertFalse(button.isEnabled());
	}
}

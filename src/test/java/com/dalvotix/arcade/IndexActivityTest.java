/*
 * Drives the market list tab through Robolectric against the fixture's server. It covers the
 * banner pager and its dots, paging by scrolling to the end, pull-to-refresh, categories from the
 * tab screen's popup, row menus, downloads and failure toasts. Every test calls open() first,
 * which starts the app and waits until page one is listed and no refresh runs. The helpers then
 * read rows from the ListView inside the pull-refresh wrapper. A few tests point GameApi at a
 * failing address or replace the service, then check paging state (pageIndex, hasMore, footer
 * count) directly.
 */
package com.dalvotix.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.api.ApiCallback;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.domain.Game;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IndexActivityTest extends MarketFixture {

	private IndexTabActivity tabs;
	private IndexActivity market;

	private void open() {
		tabs = startApp();
		market = openMarket(tabs);
	}

	@After
	public void stopBannerTimer() {
		// market stays null if open() failed before the market screen came up, and the banner
		// timer is stopped only once that screen exists.
		if (market != null) {
			market.stopSlideTimer();
		}
	}

	private ListView list() {
		return market.pullRefreshList.getRefreshableView();
	}

	private View row(int index) {
		// Turns a data position into a child index by skipping header views and scrolled-off rows;
		// with 1 header and first visible position 0, row(0) is child 1.
		return list().getChildAt(list().getHeaderViewsCount() + index - list().getFirstVisiblePosition());
	}

	private String button(int index) {
		return ((TextView) row(index).findViewById(R.id.btnPlay)).getText().toString();
	}

	private int dot(int index) {
		// The page indicator is found through the pager's parent, and its i-th child is the dot
		// for banner i. Comparing the resource the dot's background came from tells the current
		// page (yuanquan_2) from the others (yuanquan_1).
		ImageView dot = (ImageView) ((LinearLayout) ((View) market.pager.getParent()).findViewById(R.id.pageIndicator)).getChildAt(index);
		return shadowOf(dot.getBackground()).getCreatedFromResId();
	}

	/** The user scrolls to the list's end and lets go. */
	private void scrollToEnd() {
		int count = list().getCount();
		// Reports that all count items are visible, so the last one is on screen, and then that
		// scrolling stopped; the idle report is what starts the next page load.
		market.pullRefreshList.onScroll(list(), 0, count, count);
		market.pullRefreshList.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void loadMore(int expected) {
		scrollToEnd();
		// Waiting for the footer to hide as well as for the size makes sure the load has fully
		// finished before the next step scrolls again.
		assertTrue(Host.waitFor(() -> market.listItems.size() == expected && market.footerView.getVisibility() != View.VISIBLE));
	}

	/** The user drags the list down from its top and lets go. */
	private void pullDown() {
		// Positions move the finger from y 10 to y 500; the first event presses, the rest move,
		// each a step later in event time.
		int[] ys = {10, 40, 50, 300, 500};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			market.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(0, i, action, 100, ys[i], 0));
		}
		market.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, 500, 0));
		// The refresh must already run on release, then the wait lets its reload finish.
		assertTrue(market.pullRefreshList.isRefreshing());
		assertTrue(Host.waitFor(() -> !market.pullRefreshList.isRefreshing()));
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		for (Game game : market.listItems) {
			titles.add(game.getTitle());
		}
		return titles;
	}

	private void chooseCategory(int position) {
		tabs.findViewById(R.id.headerCatgory).performClick();
		assertTrue(tabs.categoryPopup.isShowing());
		ListView popup = tabs.categoryPopup.getContentView().findViewById(R.id.lv);
		// The clicked view comes fresh from the adapter; choosing a category must close the popup
		// and start a reload, which is awaited.
		popup.performItemClick(popup.getAdapter().getView(position, null, popup), position, position);
		assertFalse(tabs.categoryPopup.isShowing());
		assertTrue(Host.waitFor(() -> !market.pullRefreshList.isRefreshing()));
	}

	@Test
	public void bannersShowOneDotEachAndSlideOnWrappingToTheFirst() {
		open();
		// Four banners, so four dots; at start dot 0 marks the current page.
		assertEquals(4, market.pager.getAdapter().getCount());
		assertEquals(R.drawable.yuanquan_2, dot(0));
		assertEquals(R.drawable.yuanquan_1, dot(3));
		// The slide timer moves to banner 1 by itself and the dots follow.
		assertTrue(Host.waitFor(() -> market.pager.getCurrentItem() == 1));
		assertEquals(R.drawable.yuanquan_2, dot(1));
		assertEquals(R.drawable.yuanquan_1, dot(0));
		// From the last banner (3) the next slide wraps to 0, not to a fifth page.
		market.pager.setCurrentItem(3);
		assertTrue(Host.waitFor(() -> market.pager.getCurrentItem() == 0));
		assertEquals(R.drawable.yuanquan_2, dot(0));
		assertEquals(R.drawable.yuanquan_1, dot(3));
	}

	@Test
	public void scrollingToTheEndLoadsPagesUntilAShortOne() {
		open();
		// Page one holds 20 games; page two holds 5, so the last loaded game has id 25 at index
		// 24.
		assertEquals(20, market.listItems.size());
		assertEquals("Star Blaster", ((TextView) row(0).findViewById(R.id.tvGameTitle)).getText().toString());
		loadMore(25);
		assertEquals(25, market.listItems.get(24).getId());
		assertEquals(1, list().getFooterViewsCount()); // the loading footer is gone, the list's own stays
		// A page shorter than 20 ends paging: scrolling again shows no footer, and a second of
		// looper time adds nothing.
		scrollToEnd();
		assertNotEquals(View.VISIBLE, market.footerView.getVisibility());
		Host.run(1000);
		assertEquals(25, market.listItems.size());
	}

	@Test
	public void pullToRefreshReloadsPageOneWithTheFooterOnce() {
		open();
		loadMore(25);
		pullDown();
		// The refresh starts over at page one, so the list is back to 20 rows and the loading
		// footer is added again (2 footers).
		assertEquals(20, market.listItems.size());
		assertEquals(2, list().getFooterViewsCount());
		pullDown();
		// A second refresh must not add the footer a third time.
		assertEquals(2, list().getFooterViewsCount());
		loadMore(25);
	}

	@Test
	public void aFailedLoadShowsAToastAndTheSamePageLoadsLater() {
		open();
		// Loads against this address fail, which must give a toast and keep the 20 rows.
		GameApi.serverUrl = "http://localhost:1/";
		scrollToEnd();
		assertTrue(Host.waitFor(() -> toast() != null && market.footerView.getVisibility() != View.VISIBLE));
		assertEquals("Network error, please try again later!", toast());
		assertEquals(20, market.listItems.size());
		GameApi.serverUrl = server.baseUrl();
		loadMore(25);
		// After the failure the same page is asked again, so index 20 holds id 21 rather than a
		// later page.
		assertEquals(21, market.listItems.get(20).getId());
	}

	@Test
	public void aCategoryFromThePopupShowsOnlyItsGames() {
		open();
		ListView popup = tabs.categoryPopup.getContentView().findViewById(R.id.lv);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < popup.getAdapter().getCount(); i++) {
			names.add(((TextView) popup.getAdapter().getView(i, null, popup)).getText().toString());
		}
		assertEquals(Arrays.asList("All", "Shooters", "Fighting", "Action", "Puzzle & Sports"), names);
		// Position 2 is "Fighting"; the header shows it and the list holds that category's 7 games
		// in server order.
		chooseCategory(2);
		assertEquals("Catgory: Fighting", tabs.categoryText.getText().toString());
		assertEquals(Arrays.asList("Dragon Fist II", "Iron Knuckle Brawl", "Thunder Kick Arena", "Street Tiger",
				"Dragon Fist", "Bronze Gladiators", "Metal Wrestle Mania"), titles());
		chooseCategory(0);
		assertEquals("Catgory: All", tabs.categoryText.getText().toString());
		// Back to "All", the list reloads its full first page of 20.
		assertEquals(20, market.listItems.size());
	}

	@Test
	public void tappingARowSlidesOutItsMenuAndDetailOpensThatGame() {
		open();
		View menu = row(0).findViewById(R.id.llGameMenuTools);
		assertEquals(View.GONE, menu.getVisibility());
		// Tapping the row content shows its menu, which starts out GONE.
		row(0).findViewById(R.id.llGameContent).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		row(0).findViewById(R.id.btnGameDetail).performClick();
		assertEquals(GameDetailActivity.class.getName(), nextActivity(market));
		// The detail button hands the row's game (id 1) to GameSelection before opening the detail
		// screen.
		assertEquals(1, GameSelection.getInstance().getSelectedGame().getId());
	}

	@Test
	public void downloadFromTheMenuTurnsTheButtonToDownloadingThenStart() {
		open();
		assertEquals("Download", button(0));
		row(0).findViewById(R.id.llGameContent).performClick();
		row(0).findViewById(R.id.btnGameDownload).performClick();
		// The play button reads "Downloading" while the file comes in, then "Start" once the zip
		// is in the roms directory.
		assertTrue(Host.waitFor(() -> "Downloading".equals(button(0))));
		assertTrue(Host.waitFor(() -> "Start".equals(button(0))));
		assertTrue(new File(AppPaths.romsMameDir + "starblst.zip").exists());
		// Once downloaded, the menu's download button opens the detail screen, and the play button
		// starts the emulator.
		row(0).findViewById(R.id.btnGameDownload).performClick();
		assertEquals(GameDetailActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
		row(0).findViewById(R.id.btnPlay).performClick();
		assertEquals("com.seleuco.mame4all.MAME4all", nextActivity(market));
	}

	@Test
	public void aFailedDownloadTurnsTheButtonBackWithAToast() {
		open();
		// The same intent is sent twice; the second putExtra replaces status 1 (downloading) with
		// 3 (failed) for game 1.
		Intent intent = new Intent("com.dalvotix.arcade.download_receiver").putExtra("id", 1);
		market.sendBroadcast(intent.putExtra("status", 1));
		assertTrue(Host.waitFor(() -> "Downloading".equals(button(0))));
		market.sendBroadcast(intent.putExtra("status", 3));
		assertTrue(Host.waitFor(() -> "Download".equals(button(0))));
		assertEquals("Dwonload Star Blaster Failed,Try it again!", toast());
	}

	@Test
	public void loadsRunOnlyWhileRefreshingOrBeforeTheEnd() {
		open();
		List<Integer> pages = new ArrayList<>();
		// The replacement service only records which page each call asks for, so loadGames
		// decisions can be checked without network.
		market.gameService = new GameApi(market) {
			@Override
			public void getGames(int page, int size, ApiCallback callback) {
				pages.add(page);
			}
		};
		// Without a running refresh a refreshing load asks for nothing; with hasMore set, a paging
		// load asks for nothing either.
		market.loadGames(true);
		market.hasMore = true;
		market.loadGames(false);
		assertEquals(Arrays.asList(), pages);
		market.hasMore = false;
		// With hasMore cleared the paging load asks for page 2, as page one is already loaded; the
		// refreshing load asks for page 1 only once the list reports refreshing.
		market.loadGames(false);
		market.pullRefreshList.setRefreshing(true);
		market.loadGames(true);
		assertEquals(Arrays.asList(2, 1), pages);
	}

	@Test
	public void aFailedRefreshOrCategoryLoadRestoresPaging() {
		open();
		// After paging to the short page, pageIndex is 3 and hasMore is set; both failed loads
		// below must leave these and the 25 rows as they were, with one toast each.
		loadMore(25);
		GameApi.serverUrl = "http://localhost:1/";
		market.pullRefreshList.setRefreshing(true);
		market.loadGames(true);
		assertTrue(Host.waitFor(() -> !market.pullRefreshList.isRefreshing()));
		GameSelection.getInstance().setCategoryId(2);
		market.checkCategoryChange();
		assertTrue(Host.waitFor(() -> !market.pullRefreshList.isRefreshing()));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(3, market.pageIndex);
		assertTrue(market.hasMore);
		assertEquals(25, market.listItems.size());
	}

	@Test
	public void aCategoryChangeReloadsAndAShortCategoryIsTheLastPage() {
		open();
		// Without a category change no reload starts.
		market.checkCategoryChange();
		assertFalse(market.pullRefreshList.isRefreshing());
		GameSelection.getInstance().setCategoryId(2);
		market.checkCategoryChange();
		assertTrue(Host.waitFor(() -> !market.pullRefreshList.isRefreshing()));
		// Category 2 holds 7 games, one short page, so the loading footer is removed and scrolling
		// to the end loads nothing.
		assertEquals(7, market.listItems.size());
		assertEquals(1, list().getFooterViewsCount());
		scrollToEnd();
		assertNotEquals(View.VISIBLE, market.footerView.getVisibility());
		GameSelection.getInstance().setCategoryId(0);
		market.checkCategoryChange();
		assertTrue(Host.waitFor(() -> !market.pullRefreshList.isRefreshing()));
		// Back to category 0 the loading footer returns and paging works again up to 25.
		assertEquals(2, list().getFooterViewsCount());
		loadMore(25);
	}
}

package com.dalvotix.arcade;

import android.view.View;
import android.widget.ListView;

import com.dalvotix.arcade.api.ApiCallback;
import com.dalvotix.arcade.domain.Game;

import java.util.List;

/**
 * Page-load callback for the games of all categories; replace clears the list first.
 */
class IndexGamesCallback implements ApiCallback {

	final IndexActivity activity;

	/**
	 * True for a first or refreshed load: the list is cleared before the page is added, and the
	 * footer may be reattached.
	 */
	private final Boolean replace;

	/**
	 * Page index to restore if this request fails.
	 */
	private final int page;

	/**
	 * hasMore value to restore on failure.
	 */
	private final Boolean oldHasMore;

	IndexGamesCallback(IndexActivity activity, Boolean replace, int page, Boolean oldHasMore) {
		this.activity = activity;
		this.replace = replace;
		this.page = page;
		this.oldHasMore = oldHasMore;
	}

	/**
	 * Follows onSuccess for a page shorter than its size; a footer that the same replace load
	 * attached is removed again.
	 */
	@Override
	public void onLastPage() {
		// hasMore here is true when no further pages exist: the footer loader acts only when it is
		// false.
		this.activity.hasMore = true;
		this.activity.footerView.setVisibility(View.GONE);
		this.activity.footerView.setTag(null);
		ListView actualListView = (ListView) this.activity.pullRefreshList.getRefreshableView();
		// The footer is removed from the list; the null tag records this so a later replace load
		// adds it back once.
		actualListView.removeFooterView(this.activity.footerView);
	}

	@Override
	public void onSuccess(Object obj) {
		// A null result is ignored by onPageLoaded, so nothing changes and the page index stays.
		onPageLoaded((List<Game>) obj);
	}

	@Override
	public void onError(String message) {
		this.activity.showToast(message);
		// Rolls paging back so a retry fetches the same page.
		this.activity.pageIndex = this.page;
		this.activity.hasMore = this.oldHasMore;
	}

	@Override
	public void onFinish() {
		// ends the refreshing state of the list
		this.activity.pullRefreshList.onRefreshComplete();
		// Called last on both success and failure, so the loading footer never stays visible.
		this.activity.footerView.setVisibility(View.GONE);
	}

	public void onPageLoaded(List<Game> list) {
		if (list != null) {
			if (this.replace) {
				this.activity.listItems.clear();
				this.activity.listItems.addAll(list);
				// The footer tag marks whether the footer is attached; addFooterView is called
				// only while it is absent, which keeps it from being added twice.
				if (this.replace && this.activity.footerView.getTag() == null) {
					ListView actualListView = (ListView) this.activity.pullRefreshList.getRefreshableView();
					actualListView.addFooterView(this.activity.footerView);
					this.activity.footerView.setTag(1);
				}
				// Invalidated rather than changed because the whole list was replaced.
				this.activity.gameListAdapter.notifyDataSetInvalidated();
			}
			else {
				this.activity.listItems.addAll(list);
				this.activity.gameListAdapter.notifyDataSetChanged();
			}
			// Advanced only when a list arrives; a null list keeps the page index as it was.
			this.activity.pageIndex++;
		}
	}

}

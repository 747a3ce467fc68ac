/*
 * Applies one page of games from a request to the index list. On success the list is either
 * replaced or appended to, and the page counter advances. On error the message is shown, and the
 * page index and more-flag saved when the request was made are restored. The footer view's tag
 * tracks whether the footer is attached to the list (1) or not (null).
 */
package com.dalvotix.arcade;

import android.view.View;
import android.widget.ListView;

import com.dalvotix.arcade.api.ApiCallback;
import com.dalvotix.arcade.domain.Game;

import java.util.List;

/**
 * Page-load callback for one category's games; its body mirrors IndexGamesCallback.
 */
class IndexCategoryGamesCallback implements ApiCallback {

	final IndexActivity activity;

	/**
	 * True to clear the list and fill it with this page; false to append this page to it.
	 */
	private final Boolean replace;

	/**
	 * Page index at request time. onError writes it back so the same page is requested again.
	 */
	private final int page;

	/**
	 * hasMore value at request time, restored by onError together with the page index.
	 */
	private final Boolean oldHasMore;

	IndexCategoryGamesCallback(IndexActivity activity, Boolean replace, int page, Boolean oldHasMore) {
		this.activity = activity;
		this.replace = replace;
		this.page = page;
		this.oldHasMore = oldHasMore;
	}

	@Override
	public void onLastPage() {
		// Setting hasMore to true stops further footer loads, because IndexFooterLoadListener
		// loads only while hasMore is false. The footer's tag is cleared so a later replace
		// attaches it again.
		this.activity.hasMore = true;
		this.activity.footerView.setVisibility(View.GONE);
		this.activity.footerView.setTag(null);
		ListView actualListView = (ListView) this.activity.pullRefreshList.getRefreshableView();
		actualListView.removeFooterView(this.activity.footerView);
	}

	@Override
	public void onSuccess(Object obj) {
		onPageLoaded((List<Game>) obj);
	}

	@Override
	public void onError(String message) {
		this.activity.showToast(message);
		this.activity.pageIndex = this.page;
		this.activity.hasMore = this.oldHasMore;
	}

	@Override
	public void onFinish() {
		// ends the refreshing state of the list
		this.activity.pullRefreshList.onRefreshComplete();
		// The footer is hidden after both success and error, so the next time the last item
		// becomes visible it can be shown again and trigger a load.
		this.activity.footerView.setVisibility(View.GONE);
	}

	public void onPageLoaded(List<Game> list) {
		if (list != null) {
			if (this.replace) {
				this.activity.listItems.clear();
				this.activity.listItems.addAll(list);
				// Checking the tag keeps the footer from being added a second time when it is
				// already attached.
				if (this.replace && this.activity.footerView.getTag() == null) {
					ListView actualListView = (ListView) this.activity.pullRefreshList.getRefreshableView();
					actualListView.addFooterView(this.activity.footerView);
					this.activity.footerView.setTag(1);
				}
				// After a replace the adapter is invalidated so the list rebuilds from the new
				// contents; an append only needs a change notice.
				this.activity.gameListAdapter.notifyDataSetInvalidated();
			}
			else {
				this.activity.listItems.addAll(list);
				this.activity.gameListAdapter.notifyDataSetChanged();
			}
			// The page index advances only when a non-null list arrives. For example, index 2
			// becomes 3 after a page loads, while a null result leaves it at 2.
			this.activity.pageIndex++;
		}
	}

}

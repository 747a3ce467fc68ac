/*
 * Requests the next page when the list's last item comes into view, but only while hasMore is
 * false and the footer is hidden. Making the footer visible blocks repeat loads until the page
 * callback's onFinish hides it.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IndexFooterLoadListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final IndexActivity activity;

	IndexFooterLoadListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (!this.activity.hasMore && this.activity.footerView.getVisibility() != View.VISIBLE) {
			this.activity.footerView.setVisibility(View.VISIBLE);
			this.activity.loadDataDelayed(false);
		}
	}

}

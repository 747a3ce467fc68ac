/*
 * Handles both pull directions of the refresh list the same way. The last-updated label is set to
 * the current date and time in the device's abbreviated format, then a delayed load is requested.
 */
package com.dalvotix.arcade;

import android.text.format.DateUtils;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IndexRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final IndexActivity activity;

	IndexRefreshListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(
				this.activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull down passes true here. IndexFooterLoadListener passes false for its loads.
		this.activity.loadDataDelayed(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(
				this.activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull up also passes true, the same as pull down.
		this.activity.loadDataDelayed(true);
	}

}

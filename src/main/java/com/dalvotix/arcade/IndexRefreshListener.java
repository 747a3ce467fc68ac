package com.dalvotix.arcade;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.m;

/**
 * Both pull directions stamp the time and reload page one (refresh = true).
 */
class IndexRefreshListener implements m {

	final IndexActivity activity;

	IndexRefreshListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e refreshView) {
		// Abbreviated date and time, in the device locale.
		String label = DateUtils.formatDateTime(
				this.activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		this.activity.loadDataDelayed(true);
	}

	@Override
	public void b(e refreshView) {
		String label = DateUtils.formatDateTime(
				this.activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		this.activity.loadDataDelayed(true);
	}

}

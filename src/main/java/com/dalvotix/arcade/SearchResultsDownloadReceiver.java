/*
 * Forwards download broadcasts to the search results adapter. SearchResultsCallback sets that
 * adapter once non-empty results arrive; while it is null, broadcasts are dropped. Missing extras
 * default to 0.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchResultsDownloadReceiver extends BroadcastReceiver {

	final SearchResultsActivity activity;

	SearchResultsDownloadReceiver(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
			int status = intent.getIntExtra("status", 0);
			int gameId = intent.getIntExtra("id", 0);
			long total = intent.getLongExtra("total", 0);
			long current = intent.getLongExtra("current", 0);
			if (this.activity.resultAdapter != null) {
				this.activity.resultAdapter.updateDownloadState(gameId, status, current, total);
			}
		}
	}

}

/*
 * Passes each download broadcast's game id, status and byte counts to the my-games list adapter so
 * rows can show progress. Missing extras arrive as 0. Every broadcast with this action is
 * forwarded, with no filtering by game or status here.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyGameDownloadReceiver extends BroadcastReceiver {

	final MyGameActivity activity;

	MyGameDownloadReceiver(MyGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
			int status = intent.getIntExtra("status", 0);
			int gameId = intent.getIntExtra("id", 0);
			long total = intent.getLongExtra("total", 0);
			long current = intent.getLongExtra("current", 0);
			this.activity.gameListAdapter.updateDownloadProgress(gameId, status, current, total);
		}
	}

}

/*
 * Turns download broadcasts into row states in the index game list adapter, keyed by game id:
 * downloading, failed or downloaded. A failure also shows a toast naming the game if that game is
 * in the current list. Status 0, which is also the value used when the extra is missing, shows the
 * parent tab screen.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvotix.arcade.domain.Game;

class IndexDownloadReceiver extends BroadcastReceiver {

	final IndexActivity activity;

	IndexDownloadReceiver(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
			int status = intent.getIntExtra("status", 0);
			int gameId = intent.getIntExtra("id", 0);
			switch (status) {
			case 0:
				activity.getIndexTab().show();
				break;
			case 1: // downloading
				this.activity.gameListAdapter.markDownloading(gameId);
				break;
			case 3: // download failed
				this.activity.gameListAdapter.markFailed(gameId);
				for (Game game : this.activity.listItems) {
					if (game.getId() == gameId) {
						this.activity.showToast("Dwonload " + game.getTitle() + " Failed,Try it again!");
						break;
					}
				}
				break;
			case 5: // downloaded
				this.activity.gameListAdapter.markDownloaded(gameId);
				break;
			default:
				break;
			}
		}
	}

}

/*
 * Updates the detail screen's play button from download broadcasts. A broadcast is ignored if it
 * is for another game or arrives before the game has loaded. The status is stored in the button's
 * tag and turned into button text.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvotix.arcade.domain.Game;

class GameDetailDownloadReceiver extends BroadcastReceiver {

	final GameDetailActivity activity;

	GameDetailDownloadReceiver(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
			int status = intent.getIntExtra("status", 0);
			int gameId = intent.getIntExtra("id", 0);
			if (this.activity.game != null && gameId == this.activity.game.getId()) {
				this.activity.playButton.setTag(status);
				// The generic status text is set first. The switch then overrides it for
				// downloading, failed and downloaded. Any other status keeps the generic text and
				// leaves the button's enabled state unchanged.
				this.activity.playButton.setText(Game.getGameStatusDesc(status));
				switch (status) {
				case 1: // downloading
					this.activity.playButton.setText("Downloading");
					this.activity.playButton.setEnabled(false);
					break;
				case 3: // download failed
					this.activity.playButton.setText("Download again");
					this.activity.playButton.setEnabled(true);
					break;
				case 5: // downloaded
					this.activity.playButton.setText("Start");
					this.activity.playButton.setEnabled(true);
					break;
				default:
					break;
				}
			}
		}
	}

}

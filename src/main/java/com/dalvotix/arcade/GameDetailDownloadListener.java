/*
 * Play button handler for the detail screen. A game with download status 5 is launched. Any other
 * game starts downloading, and the button shows the game's status text and stays disabled until
 * download broadcasts update it. Nothing happens before the game has loaded.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.util.GameLauncher;

class GameDetailDownloadListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailDownloadListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.game != null) {
			// 5 means the game is already downloaded
			if (activity.game.getDownloadStatus() != 5) {
				DownloadService.startDownload(activity, activity.game);
				activity.playButton.setText(activity.game.getStatusDesc());
				activity.playButton.setEnabled(false);
			} else {
				GameLauncher.launchGame(activity, activity.game);
			}
		}
	}

}

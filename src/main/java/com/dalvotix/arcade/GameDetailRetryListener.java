/*
 * Retry button handler that asks the detail screen to request the game again after a failed load.
 */
package com.dalvotix.arcade;

import android.view.View;

class GameDetailRetryListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailRetryListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadGame();
	}

}

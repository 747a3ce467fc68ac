/*
 * Click handler that closes the game detail screen by finishing its activity.
 */
package com.dalvotix.arcade;

import android.view.View;

class GameDetailCloseListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailCloseListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}

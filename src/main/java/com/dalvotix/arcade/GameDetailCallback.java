/*
 * Receives the result of a game detail request. A loaded Game is stored on the detail screen and
 * shown. An error hides the loading view and reveals the retry view. Page and finish events are
 * ignored.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.dalvotix.arcade.api.ApiCallback;
import com.dalvotix.arcade.domain.Game;

class GameDetailCallback implements ApiCallback {

	final GameDetailActivity activity;

	GameDetailCallback(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastPage() {
	}

	@Override
	public void onSuccess(Object obj) {
		setGame((Game) obj);
	}

	@Override
	public void onError(String message) {
		this.activity.loadingLayout.setVisibility(View.GONE);
		this.activity.retryView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
	}

	public void setGame(Game obj) {
		this.activity.game = obj;
		this.activity.showGame();
	}

}

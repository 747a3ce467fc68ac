/*
 * Shows the outcome of a search. An empty result reveals the empty message. A non-empty result
 * reveals the list and installs a new SearchGameAdapter, which SearchResultsDownloadReceiver later
 * updates. An error shows a toast. The loading container is hidden in onFinish.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.adapter.SearchGameAdapter;
import com.dalvotix.arcade.api.ApiCallback;
import com.dalvotix.arcade.domain.Game;

import java.util.List;

class SearchResultsCallback implements ApiCallback {

	final SearchResultsActivity activity;

	SearchResultsCallback(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastPage() {
	}

	@Override
	public void onSuccess(Object obj) {
		showResults((List<Game>) obj);
	}

	@Override
	public void onError(String message) {
		this.activity.showToast("Search failed, please try again later!");
	}

	public void showResults(List<Game> list) {
		if (list.size() == 0) {
			activity.findViewById(R.id.tvEmtpy).setVisibility(View.VISIBLE);
		}
		else {
			activity.resultList.setVisibility(View.VISIBLE);
			// A new adapter is built for each result set, sharing the screen's bitmap loader and
			// score views.
			activity.resultAdapter = new SearchGameAdapter(
					activity,
					list,
					activity.bitmapLoader,
					activity.scoreLayout,
					activity.scoreText);
			this.activity.resultList.setAdapter(this.activity.resultAdapter);
		}
	}

	@Override
	public void onFinish() {
		activity.findViewById(R.id.loadingContainer).setVisibility(View.GONE);
	}

}

/*
 * Click listener that closes the given SearchResultsActivity on any click; it serves that screen's
 * back button.
 */
package com.dalvotix.arcade;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final SearchResultsActivity activity;
	FinishOnClickListener(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}

/*
 * Click handler for a fixed keyword. It opens search results for that keyword with the flag true;
 * the typed search passes false.
 */
package com.dalvotix.arcade;

import android.view.View;

class SearchKeywordClickListener implements View.OnClickListener {

	final SearchActivity activity;

	private final String keyword;


	SearchKeywordClickListener(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		this.activity.openResults(true, keyword);
	}

}

/*
 * Search button handler. Empty or whitespace-only input shows a toast. Otherwise results open for
 * the typed text, passed untrimmed, with the flag false; keyword clicks pass true.
 */
package com.dalvotix.arcade;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyword = this.activity.searchInput.getText().toString();
		if (keyword.trim().length() == 0) {
			this.activity.showToast("请输入关键词");
		}
		else {
			this.activity.openResults(false, keyword);
		}
	}

}

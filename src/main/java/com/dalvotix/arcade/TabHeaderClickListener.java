/*
 * Click handler for the tab header that toggles the category popup when the category header is
 * tapped. Clicks on any other view are ignored.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.arcadegames.gameennow.R;

class TabHeaderClickListener implements View.OnClickListener {

	final IndexTabActivity activity;

	TabHeaderClickListener(IndexTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerCatgory:
			activity.toggleCategoryPopup();
			break;
		default:
			break;
		}
	}

}

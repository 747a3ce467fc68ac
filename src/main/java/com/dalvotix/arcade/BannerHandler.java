/*
 * Moves the recommended-games banner pager forward one page for each message it receives, wrapping
 * from the last page back to the first, and keeps the page indicator in step.
 */
package com.dalvotix.arcade;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

	final IndexActivity activity;

	BannerHandler(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.activity.recommendGames == null || this.activity.pager == null) {
			return;
		}
		int position = this.activity.pager.getCurrentItem();
		if (position < this.activity.recommendGames.size() - 1) {
			position++;
		}
		else {
			position = 0;
		}
		// The jump back to page 0 is not animated, so the pager does not visibly scroll back
		// across every page; forward steps animate. With 3 games the positions run 0, 1, 2, 0.
		if (position == 0) {
			this.activity.pager.setCurrentItem(position, false);
		} else {
			this.activity.pager.setCurrentItem(position, true);
		}
		this.activity.updateIndicator(position);
	}

}

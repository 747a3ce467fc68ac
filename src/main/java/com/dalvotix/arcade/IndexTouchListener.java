/*
 * Pauses the banner auto-slide timer while a finger is down and restarts it on release or cancel.
 * Returning false leaves the touch event for the view to handle as usual.
 */
package com.dalvotix.arcade;

import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements View.OnTouchListener {

	final IndexActivity activity;

	IndexTouchListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			this.activity.stopSlideTimer();
		}
		else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			this.activity.startSlideTimer();
		}
		return false;
	}

}

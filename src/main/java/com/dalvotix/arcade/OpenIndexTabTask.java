/*
 * Runnable that opens the tabbed index screen and finishes the welcome screen, so going back does
 * not return to it.
 */
package com.dalvotix.arcade;

import android.content.Intent;

class OpenIndexTabTask implements Runnable {

	final WelcomeActivity activity;

	OpenIndexTabTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(this.activity, IndexTabActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}

/*
 * Runnable that asks UpdateManager, for the tab activity, to check for an app update, so the check
 * can be queued to run later.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.update.UpdateManager;

class UpdateCheckTask implements Runnable {

	final IndexTabActivity activity;

	UpdateCheckTask(IndexTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UpdateManager.getInstance(this.activity).checkUpdate();
	}

}

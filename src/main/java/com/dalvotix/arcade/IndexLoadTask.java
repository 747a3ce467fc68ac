/*
 * Runnable that calls the index screen's loadGames with the stored refresh flag, so the load can
 * be queued to run later.
 */
package com.dalvotix.arcade;

class IndexLoadTask implements Runnable {

	final IndexActivity activity;
	private final Boolean refresh;

	IndexLoadTask(IndexActivity activity, Boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		this.activity.loadGames(this.refresh);
	}

}

/*
 * Builds and shows the update AlertDialog on the UI thread, as posted by promptUpdate. The dialog
 * shows the update's content text. Download is wired to DownloadClickListener and Remind me later
 * to RemindLaterClickListener, and both receive this runnable as their parent.
 */
package com.dalvotix.arcade.update;

import android.app.AlertDialog;

import com.dalvotix.arcade.domain.AppUpdate;

/**
 * 升级提示信息界面
 */
 class UpdatePromptRunnable implements Runnable {
	final UpdateManager manager;
	
private final AppUpdate update;

UpdatePromptRunnable(UpdateManager manager, AppUpdate update) {
	this.manager = manager;
	this.update = update;
}

public void run() {
	new AlertDialog.Builder(manager.context)
			.setTitle("Find new version!")
			.setMessage(update.getUpdateContent())
			.setPositiveButton("Download", new DownloadClickListener(
					UpdatePromptRunnable.this, update))
			.setNegativeButton("Remind me later",new RemindLaterClickListener(UpdatePromptRunnable.this))
					.create().show();
}
}

/*
 * Opens the finished update file at request.filePath with the system installer, through an
 * ACTION_VIEW intent typed as an Android package.
 */
package com.dalvotix.arcade.update;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Asks the system to install the downloaded update package.
 */
class DownloadCompleteRunnable implements Runnable {
	final DownloadTask task;

	private final DownloadRequest request;

	DownloadCompleteRunnable(DownloadTask task, DownloadRequest request) {
		this.task = task;
		this.request = request;
	}

	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(request.filePath)), "application/vnd.android.package-archive");
		// startActivity from a context that is not an Activity requires this flag, and the
		// manager's context is used here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		task.manager.context.startActivity(intent);
	}
}

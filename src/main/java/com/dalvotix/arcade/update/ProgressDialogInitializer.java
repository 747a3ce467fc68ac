/*
 * Creates UpdateManager's progress dialog lazily on the UI thread. It is built only once and is
 * reused for every later download.
 */
package com.dalvotix.arcade.update;

import android.app.ProgressDialog;

/**
 * 初始化进度提醒条
 */
 class ProgressDialogInitializer implements Runnable {

	final UpdateManager manager;

	ProgressDialogInitializer(UpdateManager manager) {
		this.manager = manager;
	}

	public void run() {
		if (manager.progressDialog == null) {
			manager.progressDialog = new ProgressDialog(manager.context);
			manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			manager.progressDialog.setMessage("正在Downloading，请稍候......");
			// Since the user cannot cancel it, only handler messages 2 and 3 close the dialog.
			manager.progressDialog.setCancelable(false);
			manager.progressDialog.setIndeterminate(false);
		}
	}
}

/*
 * Runs DownloadTask's progress messages against UpdateManager.progressDialog. It is built in
 * startDownload on the UI thread, so handleMessage runs there too. Code 0 sets the maximum and
 * shows the dialog, and 1 moves the bar.
 */
package com.dalvotix.arcade.update;

import android.os.Handler;
import android.os.Message;

/**
 * 用于显示升级文件下载进度
 */
 class DownloadProgressHandler extends Handler {
	 
	final UpdateManager manager;

	DownloadProgressHandler(UpdateManager manager) {
			this.manager = manager;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int max = msg.getData().getInt("max");
				manager.progressDialog.setMax(max);
				manager.progressDialog.show();
				break;
			case 1:
				int len = msg.getData().getInt("length");
				manager.progressDialog.setProgress(len);
				break;
			// DownloadTask sends 2 after a full read and 3 after an exception. Both only close the
			// dialog, because DownloadTask shows the toast and deletes the file itself.
			case 2:
				manager.progressDialog.dismiss();
				break;
			case 3:
				manager.progressDialog.dismiss();
				break;
			}
		}

	}

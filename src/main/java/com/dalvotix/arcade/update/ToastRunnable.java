/*
 * Shows a short toast through manager.context. showToast posts it with runOnUiThread, so
 * DownloadTask's worker thread can report failures.
 */
package com.dalvotix.arcade.update;

import android.widget.Toast;

/**
 * 弹出提示信息界面
 */
 class ToastRunnable implements Runnable {
	final UpdateManager manager;
	
	private final String message;

	ToastRunnable(UpdateManager manager, String message) {
			this.manager = manager;
			this.message = message;
		}

		public void run() {
			Toast.makeText(manager.context, message,
					Toast.LENGTH_SHORT).show();
		}

	}

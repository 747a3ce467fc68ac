/*
 * Runs on its own thread, started by UpdateManager.startDownload. It streams the update's URL into
 * request.filePath and reports to the handler: 0 with the length, 1 after each chunk, then 2 or 3.
 * It checks the saved size against the reported length. On failure it deletes the file and shows a
 * toast; on success it posts DownloadCompleteRunnable to the UI thread.
 */
package com.dalvotix.arcade.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

 class DownloadTask implements Runnable {
	final UpdateManager manager;
	private final Handler progressHandler;
	private final DownloadRequest request;

	DownloadTask(UpdateManager manager, DownloadRequest request,
			Handler progressHandler) {
		this.manager = manager;
		this.request = request;
		this.progressHandler = progressHandler;
	}

	@SuppressWarnings("resource")
	public void run() {
		int len = 0;
		Boolean success = false;
		try {
			URL url = new URL(request.update.getUpdateUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			// getContentLength gives -1 when the server sends no length, which is why the size
			// check further down tests contentLength >= 0.
			request.contentLength = conn.getContentLength();
			Message msg = new Message();
			msg.what = 0;
			Bundle data = new Bundle();
			data.putInt("max", request.contentLength);
			msg.setData(data);
			progressHandler.sendMessage(msg);

			// 创建文件
			FileOutputStream fos = new FileOutputStream(request.filePath);
			byte[] bb = new byte[1024];
			int count;
			// read may return fewer than 1024 bytes, so len adds the real count. For example,
			// reads of 1024, 1024 and 952 send lengths of 1024, 2048 and 3000.
			while ((count = conn.getInputStream().read(bb)) != -1) {
				fos.write(bb, 0, count);
				len += count;

				Message msg2 = new Message();
				msg2.what = 1;
				Bundle data2 = new Bundle();
				data2.putInt("length", len);
				msg2.setData(data2);
				progressHandler.sendMessage(msg2);
			}
			fos.flush();
			fos.close();
			conn.getInputStream().close();
			Message msg3 = new Message();
			msg3.what = 2;
			progressHandler.sendMessage(msg3);
			success = true;
		} catch (MalformedURLException e) {
			Message msg3 = new Message();
			msg3.what = 3;
			progressHandler.sendMessage(msg3);
			e.printStackTrace();
		} catch (IOException e) {
			Message msg3 = new Message();
			msg3.what = 3;
			progressHandler.sendMessage(msg3);
			e.printStackTrace();
		}
		if (!success) {
			File dfile = new File(request.filePath);
			dfile.delete();
			manager.showToast("Download failed,Please try again！");
		} else {
			File dfile = new File(request.filePath);
			// A stream can end early without an exception. If the server reported 3000 bytes but
			// 2048 were saved, the file is deleted. With an unknown length, any complete read is
			// accepted.
			if (request.contentLength >= 0 && dfile.length() != request.contentLength) {
				dfile.delete();
				manager.showToast("Download failed,Please try again!");
			} else {
				((Activity) manager.context)
						.runOnUiThread(new DownloadCompleteRunnable(this, request));
			}
		}
	}
}

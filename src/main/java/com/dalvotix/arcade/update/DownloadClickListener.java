/*
 * Handles the Download button of the update prompt: it closes the dialog, deletes any earlier file
 * for this version in the upgrade directory, shows the progress dialog and hands a DownloadRequest
 * for that same path to UpdateManager.startDownload.
 */
package com.dalvotix.arcade.update;

import android.content.DialogInterface;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.domain.AppUpdate;

import java.io.File;

 class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdatePromptRunnable parent;
	
private final AppUpdate update;

DownloadClickListener(UpdatePromptRunnable parent, AppUpdate update) {
	this.parent = parent;
	this.update = update;
}

public void onClick(DialogInterface dialog, int which) {

	// 删除已存在的同名文件
	File dfile = new File(AppPaths.upgradeDir + update.getVersion() + ".apk");
	dialog.dismiss();
	if (dfile.exists()) {
		dfile.delete();
	}
	// This must come before startDownload. onClick runs on the UI thread, so runOnUiThread runs
	// ProgressDialogInitializer at once and progressDialog exists before DownloadTask sends its
	// first message.
	parent.manager.showProgressDialog();
	
	DownloadRequest request=new DownloadRequest(parent.manager);
	request.update=update;
	request.filePath=AppPaths.upgradeDir + update.getVersion() + ".apk";
	
	parent.manager.startDownload(request);
}
}

/*
 * Process-wide coordinator for app updates. The first getInstance creates the upgrade directory
 * and reads the installed versionCode, and every call swaps in the caller's context, which must be
 * an Activity because of the casts. checkUpdate gets the AppUpdate from ConfigManager and prompts
 * once when its version is newer. The prompt's Download button goes through showProgressDialog and
 * startDownload to DownloadTask.
 */
package com.dalvotix.arcade.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.api.ConfigManager;
import com.dalvotix.arcade.domain.AppUpdate;

import java.io.File;

public class UpdateManager {
	Context context;

	/**
	 * It stays -1 if the package lookup fails, and the version checks then block every prompt.
	 */
	public static int versionCode = -1;// 当前版本信息
	ProgressDialog progressDialog;

	private static UpdateManager updateManager = null;

	// 是否正在检查升级
	public static Boolean checking = false;

	private UpdateManager(Context context) {
		this.context = context;

		File up = new File(AppPaths.upgradeDir);
		if (!up.exists())
			up.mkdirs();
		// 当前版本信息
		String pg = context.getPackageName();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(pg, 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static UpdateManager getInstance(Context context) {
		if (updateManager == null) {
			updateManager = new UpdateManager(context);
		}
		updateManager.setContext(context);
		return updateManager;
	}

	/**
	 * DownloadClickListener calls this on the UI thread, so the new Handler binds to the main
	 * looper while the download itself runs on a new thread.
	 */
	void startDownload(DownloadRequest request) {
		
		final DownloadProgressHandler progressHandler = new DownloadProgressHandler(UpdateManager.this);
		final Runnable doDownload = new DownloadTask(UpdateManager.this, request, progressHandler);
		new Thread(doDownload).start();
	}

	// 初始化进度提醒条
	final void showProgressDialog() {
		((Activity) context).runOnUiThread(new ProgressDialogInitializer(this));
	}

	// 显示升级提示信息
	public void promptUpdate(final AppUpdate update) {
		if (update != null && UpdateManager.versionCode != -1
				&& update.getVersion() > UpdateManager.versionCode) {
			((Activity) context).runOnUiThread(new UpdatePromptRunnable(this, update));
		}
	}

	// 弹出提示信息
	void showToast(final String infoStr) {
		((Activity) context).runOnUiThread(new ToastRunnable(this, infoStr));
	}

	// 获取升级配置信息
	public AppUpdate getLatestVersion() {
		ConfigManager cm = ConfigManager.getInstance();
		AppUpdate update = cm.getConfig();
		return update;
	}

	// 验证是否有新版本，并提示升级
	public void checkUpdate() {
		AppUpdate update = getLatestVersion();
		// With versionCode 12, a config version of 13 prompts and 12 does not. checking is set
		// before prompting, so later calls see it and skip the prompt.
		if (update != null && UpdateManager.versionCode != -1
				&& update.getVersion() > UpdateManager.versionCode
				&& !checking) {
			checking = true;
			promptUpdate(update);
		}
	}

	void setContext(Context context) {
		this.context = context;
	}

}

/*
 * Holds one download's target path and update. DownloadTask fills contentLength once the
 * connection reports it.
 */
package com.dalvotix.arcade.update;

import com.dalvotix.arcade.domain.AppUpdate;

 class DownloadRequest{
	final  UpdateManager manager;
	public String filePath;
	public int contentLength;
	public AppUpdate update;
	
	DownloadRequest (UpdateManager manager)
	{
		this.manager=manager;
	}
	
}

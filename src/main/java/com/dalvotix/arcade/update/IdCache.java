/*
 * Loads a set of integer ids once per process from fn.data in the data directory. The file is
 * decrypted with the device key, split on '-', and each number is stored as both key and value in
 * a static SparseIntArray. The first getInstance call does the work, and later calls only swap the
 * stored context.
 */
package com.dalvotix.arcade.update;

import android.content.Context;
import android.util.SparseIntArray;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.util.CryptoUtil;
import com.dalvotix.arcade.util.FileUtils;

import java.io.File;

public class IdCache {
	private static IdCache instance= null;
	private static SparseIntArray ids;
	private Context context;
	static
	{
		ids=new SparseIntArray();
	}
	private  IdCache(Context context){
		File iddir=new File(AppPaths.dataDir);
		if(!iddir.exists()){
			iddir.mkdirs();
		}
		File tf=new File(AppPaths.dataDir+"fn.data");
		if(!tf.exists()){
			return;
		}
		String content=FileUtils.readFile(tf.getAbsolutePath());
		String idstr=new String(CryptoUtil.decryptWithDeviceKey(content, context));
		// For example, "12-7--12" splits into "12", "7", "" and "12". The empty token is skipped
		// and the repeated 12 is stored once. A token that is not a number throws out of
		// getInstance.
		String[] sts=idstr.split("\\-");
		for(int i=0;i<sts.length;++i)
		{
			String t2=sts[i];
			if(t2==null || t2.equals("") || t2.length()==0)
				continue;
			
			Integer id= Integer.parseInt(sts[i]);
			if(ids.get(id,-1)==-1){
				ids.put(id, id);
			}
			

		}
	}
	
	public static IdCache getInstance(Context context){
		if(instance==null)
		{
			instance=new IdCache(context);
		}
		instance.context=context;
		return instance;
	}
}

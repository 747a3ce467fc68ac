/*
 * Lists the games held by MyGameDao in a slide-expandable list with a placeholder image, reading
 * them again from the DAO on every resume. The adapter is built on the first resume and later only
 * handed the new SparseArray. A broadcast receiver for download updates lives from onCreate to
 * onDestroy.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.adapter.MyGameAdapter;
import com.dalvotix.arcade.dao.MyGameDao;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import image.loader.core.BitmapLoader;

public class MyGameActivity extends ChildTabActivity{
	
	private MyGameDao gameDao;
	
	private SparseArray games;
	
	MyGameAdapter gameListAdapter;
	
	private BitmapLoader bitmapLoader;
	
	private ListView gameList;
	
	private Bitmap loadingBitmap;
	
	private BroadcastReceiver downloadReceiver = new MyGameDownloadReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_games);
		
		bitmapLoader = BitmapLoader.create(this);
		bitmapLoader.setAnimationEnabled(false);
		
		loadingBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_loding);
		// List images are scaled to the placeholder's width, so the bitmap must be decoded first.
		bitmapLoader.setDisplayWidth(loadingBitmap.getWidth());
		bitmapLoader.setLoadingImage(loadingBitmap);
		
		gameDao = MyGameDao.getInstance(this);
		
		gameList = (ListView)findViewById(R.id.lvMyGames);
		View emptyView = findViewById(R.id.empty);
		// The empty view is shown instead of the list while the adapter has no rows.
		gameList.setEmptyView(emptyView);		
		
		registerReceiver(downloadReceiver, new IntentFilter("com.dalvotix.arcade.download_receiver"));
		
		// Registers the list so long presses open a context menu.
		this.registerForContextMenu(gameList);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(downloadReceiver);
		// The loader is released before the placeholder it displays is recycled.
		bitmapLoader.release();		
		
		if(loadingBitmap!=null&&!loadingBitmap.isRecycled()) {
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		System.gc();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reading on each resume picks up games added or removed while another screen was in
		// front.
		games = gameDao.getGames();
		if(gameListAdapter==null) {
			gameListAdapter = new MyGameAdapter(this,games,bitmapLoader);
			gameList.setAdapter(new SlideExpandableListAdapter(gameListAdapter,R.id.llGameContent ,R.id.llGameMenuTools));
		} else {
			gameListAdapter.replaceGames(games);
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}	

}

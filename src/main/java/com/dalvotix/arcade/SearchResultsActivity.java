/*
 * Shows search results for the keyword and tag flag passed in by SearchActivity, fetching one page
 * of up to 100 games through GameApi with SearchResultsCallback. Local games from MyGameDao, an
 * image loader and a download receiver are set up alongside. An interstitial ad is requested on
 * create and shown by onReceiveAd once it has loaded. The back button finishes the activity, and
 * onDestroy undoes the receiver, the loader and the placeholder bitmap.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcadegames.gameennow.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.dalvotix.arcade.adapter.SearchGameAdapter;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.dao.MyGameDao;

import image.loader.core.BitmapLoader;

public class SearchResultsActivity extends ChildTabActivity implements AdListener{
	
	ListView resultList;
	
	SearchGameAdapter resultAdapter;
	
	BitmapLoader bitmapLoader;
	
	SparseArray games;
	
	GameApi gameService;	
	
	Boolean isTag;
	
	String keyword;
	
	Bitmap loadingBitmap;
    LinearLayout scoreLayout ;
	TextView scoreText;
	ImageView refreshButton;
	
	private BroadcastReceiver downloadReceiver = new SearchResultsDownloadReceiver(this);	
	
	void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	private void search() {
		// Requests page 1 with size 100, once per creation.
		gameService.searchGames(isTag, keyword, 1, 100, new SearchResultsCallback(this));
	}
	
	private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.acitivty_search_result);
		scoreLayout = (LinearLayout)findViewById(R.id.llScore);
		scoreText = (TextView)findViewById(R.id.tvScore);
		refreshButton = (ImageView)findViewById(R.id.btnHeaderRefresh);
		
		resultList = (ListView)findViewById(R.id.lvSearchResults);
		
		games = MyGameDao.getInstance(this).getGames();
		
		gameService = new GameApi(this);
		
		// Missing extras give isTag false and keyword null.
		isTag = getIntent().getBooleanExtra("is_tag", false);
		keyword = getIntent().getStringExtra("keyword");
		
		loadingBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_loding);
		bitmapLoader = BitmapLoader.create(this);
		bitmapLoader.setAnimationEnabled(false);
		bitmapLoader.setLoadingImage(loadingBitmap);
		bitmapLoader.setDisplayWidth(loadingBitmap.getWidth());
		
		// search() runs only after gameService, isTag, keyword and the loader are set, since the
		// request uses them.
		search();
		
		findViewById(R.id.btnBack).setOnClickListener(new FinishOnClickListener(this));
		
		registerReceiver(downloadReceiver, new IntentFilter("com.dalvotix.arcade.download_receiver"));				
		
		scoreLayout.setVisibility(View.GONE);
		
		this.interstitialAd = new InterstitialAd(this, "YOUR_SEARCH_INTERSTITIAL_AD_UNIT_ID");
        // 创建广告请求。
        AdRequest adRequest = new AdRequest();
        // 开始加载插页式广告。
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(downloadReceiver);
		bitmapLoader.release();		
		
		if(loadingBitmap!=null&&!loadingBitmap.isRecycled()) {
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		System.gc();
	}
	@Override
	public void onDismissScreen(Ad ad) {
		
		
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		
		
	}
	@Override
	public void onLeaveApplication(Ad ad) {
		
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		 // Only this screen's own interstitial is shown, and only once it reports ready.
		 if (ad == interstitialAd && ad.isReady()) {
	            // 已经完成请求的广告互动页面。
	            interstitialAd.show();
	        }
		
	}
	@Override
	public void onPresentScreen(Ad ad) {
		
		
	}
	

}

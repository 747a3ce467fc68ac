/*
 * Splash screen that creates the data directory, requests the app configuration through GameApi
 * with WelcomeLoginCallback, and requests an interstitial ad that is shown once loaded.
 * scheduleFinish posts OpenIndexTabTask 500 ms later on the main handler; showServerError shows a
 * toast and closes the screen instead.
 */
package com.dalvotix.arcade;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.arcadegames.gameennow.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.util.FileUtils;

public class WelcomeActivity extends Activity implements AdListener{
	
	GameApi gameService;
	
	final void scheduleFinish() {
		handler.postDelayed(new OpenIndexTabTask(this), 500);
	}
	
	final void showServerError() {
		showToast("Analytic server data anomalies, please restart this App！");
		finish();
	}
	
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	private InterstitialAd interstitialAd;
	
	/**
	 * A field initializer, so scheduleFinish can use it from callbacks arriving after onCreate.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_welcome);
		
		// Created before the config request starts.
		FileUtils.createDirs(AppPaths.dataDir);
		
		gameService = new GameApi(this);				
		gameService.getConfig(new WelcomeLoginCallback(this));

		this.interstitialAd = new InterstitialAd(this, "YOUR_WELCOME_INTERSTITIAL_AD_UNIT_ID");
        // 创建广告请求。
        AdRequest adRequest = new AdRequest();
        // 开始加载插页式广告。
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(this);
		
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
		 // The identity check ignores any ad other than this screen's interstitial.
		 if (ad == interstitialAd && ad.isReady()) {
	            // 已经完成请求的广告互动页面。
	            interstitialAd.show();
	        }
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
		
	}
}

/*
 * Shows one game's details: title, size, download count, description, cover, star rating and a
 * pager of screenshots, plus a button whose label reflects the game's download state. onCreate
 * sets up the image loaders and views. It then either fetches the game through GameApi using the
 * "id" intent extra, or takes the game already chosen in GameSelection and renders it at once.
 * Fetching goes through loadGame, which hands a GameDetailCallback to the API. showGame fills the
 * views and reconciles the game with the copy stored in MyGameDao. A download broadcast receiver
 * lives from onCreate to onDestroy, and an interstitial ad is requested and shown once received.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import image.loader.core.BitmapLoader;

import com.arcadegames.gameennow.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.dalvotix.arcade.adapter.GameDetailImagePageAdapter;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.domain.GameImage;
import com.dalvotix.arcade.update.IdCache;
import com.dalvotix.arcade.util.FileSizeFormatter;

import java.util.Calendar;

public class GameDetailActivity extends ChildTabActivity implements AdListener {

    
    
    TextView retryView;
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    private TextView descView;

    private GameApi gameLoader;
    Game game;
    
    /**
     * Stays -1 when the intent carries no "id" extra; onCreate then uses the selected game instead
     * of fetching one.
     */
    private int gameId = -1;
    
    private TextView titleView;
    private TextView fileSizeView;
    private TextView downloadCountView;
    private LinearLayout starsLayout;
    private ViewPager imagePager;
    private ImageView coverImage;
    TextView playButton;

    private BitmapLoader coverLoader;
    private BitmapLoader imagePagerLoader;
    private BroadcastReceiver downloadReceiver = new GameDetailDownloadReceiver(this);
    /**
     * Display width in pixels, read in onCreate; the pager's height is scaled from it.
     */
    private int screenWidth;

    /**
     * Puts the overlay into its loading state and hides the retry link, then requests the detail
     * for gameId; the result goes to a GameDetailCallback holding this activity.
     */
    final void loadGame(){
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        gameLoader.getGameDetail(gameId, new GameDetailCallback(this));
    }
    
    /**
     * Needs game to be set; hides the loading overlay and fills every view from it.
     */
    final void showGame(){
        loadingLayout.setVisibility(View.GONE);
        titleView.setText(game.getTitle());
        fileSizeView.setText("Size:"+FileSizeFormatter.formatSize(game.getFileSize()));
        descView.setText(game.getDesc());
        downloadCountView.setText("Download:" + game.getDownloadCount());
        coverLoader.loadImage(coverImage, game.getPicUrl());
        coverLoader.setCacheEnabled(false);
        
        GameDetailImagePageAdapter adapter = new GameDetailImagePageAdapter(this, game.getImages(),imagePagerLoader);
        imagePager.setAdapter(adapter);
        
        playButton.setVisibility(View.VISIBLE);
        MyGameDao dao = MyGameDao.getInstance(this);
        // Stored games are looked up by game id; a stored copy replaces game, so the button
        // reflects the locally tracked download status.
        Game oldGame = (Game) dao.getGames().get(game.getId());
        if(oldGame == null){
            // A game that is not stored yet but whose file already exists is saved with status 5,
            // the status shown as "Start", and stamped with the current time.
            if(game.isGameFileExist()){
                game.setDownloadStatus(5);
                game.setCreated(Calendar.getInstance().getTimeInMillis());
                dao.save(game);
                playButton.setText("Start");
            }else{
                playButton.setText("Download");
            }
        }else{
            game = oldGame;
            if(game.getDownloadStatus() == 5){
                playButton.setText("Start");
            }else{
                playButton.setText(game.getStatusDesc());
            }
        }
        
        // Star i (zero-based) is filled when i+1 <= stars; with five star views and 3 stars, the
        // first three get ic_star_1 and the last two get ic_star_2.
        for(int i=0;i< starsLayout.getChildCount(); i++){
            ImageView starImage = (ImageView) starsLayout.getChildAt(i);
            if(i+1 > game.getStars()){
                starImage.setImageResource(R.drawable.ic_star_2);
            }else{
                starImage.setImageResource(R.drawable.ic_star_1);
            }
        }
        
        // The pager height is only resized when there is at least one screenshot.
        if(game.getImages() != null && game.getImages().size() > 0){
            GameImage image = (GameImage) game.getImages().get(0);
            // Keeps the first image's aspect ratio at full screen width: a 480x800 image on a
            // 720-pixel screen gives 800*720/480 = 1200. Multiplying before dividing keeps the
            // integer result exact.
            int viewHeight = image.getPicHeight() * screenWidth / image.getPicWidth();
            ViewGroup.LayoutParams params = imagePager.getLayoutParams();
            params.height = viewHeight;
            imagePager.setLayoutParams(params);
        }
    }

    private void findViews() {
        titleView = (TextView)findViewById(R.id.tvTitle);
        fileSizeView = (TextView)findViewById(R.id.tvFileSize);
        downloadCountView = (TextView)findViewById(R.id.tvDownloadCount);
        descView = (TextView)findViewById(R.id.tvDesc);
        starsLayout = (LinearLayout)findViewById(R.id.llStars);
        imagePager = (ViewPager)findViewById(R.id.pager);
        coverImage = (ImageView)findViewById(R.id.imgCover);
        playButton = (TextView)findViewById(R.id.btnGamePlay);
        retryView = (TextView) findViewById(R.id.tvRetry);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
        // The cover is made square and as wide as the loading bitmap, so loadingBitmap must be
        // decoded before findViews runs.
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = loadingBitmap.getWidth();
        params.height = params.width;
        coverImage.setLayoutParams(params);
        retryView.setOnClickListener(new GameDetailRetryListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new GameDetailCloseListener(this));
        playButton.setOnClickListener(new GameDetailDownloadListener(this));
    }

    private Bitmap loadingBitmap;
    private InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        // Decoded first because the cover loader and findViews both use it; it is recycled in
        // onDestroy.
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loding);
        gameLoader = new GameApi(this);
        gameId = this.getIntent().getIntExtra("id", -1);
        
        coverLoader = BitmapLoader.create(this);
        coverLoader.setCacheEnabled(false);
        coverLoader.setLoadingImage(loadingBitmap);
        
        refreshButton = (ImageView) this.findViewById(R.id.btnHeaderRefresh);
        
        scoreView = (TextView) this.findViewById(R.id.tvScore);
        scoreLayout = (LinearLayout) this.findViewById(R.id.llScore);
        
        idCache = IdCache.getInstance(this);
        
        // Pager images get their own named loader, capped at 720x1300 and given the display width.
        imagePagerLoader = BitmapLoader.create(this,"GameDetailViewPager");
        imagePagerLoader.setMaxWidth(720);
        imagePagerLoader.setMaxHeight(1300);
        imagePagerLoader.setCacheEnabled(false);
        Display display = getWindowManager().getDefaultDisplay(); 
        screenWidth = display.getWidth();
        imagePagerLoader.setDisplayWidth(screenWidth);
        findViews();
        // A non-negative id means fetch from the API; otherwise the game picked elsewhere is shown
        // without a request.
        if(gameId >= 0){
            loadGame();
        }else{
            game = GameSelection.getInstance().getSelectedGame();
            showGame();
        }
        
       // Registered here and unregistered in onDestroy; the two calls must stay paired.
       registerReceiver(downloadReceiver, new IntentFilter("com.dalvotix.arcade.download_receiver"));
       interstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
       AdRequest request = new AdRequest();
       interstitialAd.loadAd(request);
       
       interstitialAd.setAdListener(this);
    }
    
    private LinearLayout scoreLayout;
    private TextView scoreView;
    private IdCache idCache;
    private ImageView refreshButton;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        coverLoader.release();
        // The check keeps the bitmap from being recycled twice, and clearing the field drops the
        // reference.
        if(this.loadingBitmap != null && !this.loadingBitmap.isRecycled()){
            this.loadingBitmap.recycle();
            this.loadingBitmap = null;
        }
    }

    // Shows the interstitial as soon as it has been received
    @Override
    public void onReceiveAd(Ad ad) {
        // Reacts only to the interstitial created in onCreate, and only once it reports ready.
        if(ad == interstitialAd && ad.isReady()){
            interstitialAd.show();
        }
    }

    /**
     * Failed ad loads, and the screen and leave events below, are ignored.
     */
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        
    }

    @Override
    public void onPresentScreen(Ad ad) {
        
    }

    @Override
    public void onDismissScreen(Ad ad) {
        
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        
    }
}

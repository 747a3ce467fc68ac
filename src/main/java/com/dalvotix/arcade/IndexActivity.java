/*
 * Game market home screen: a pull-to-refresh list of games under a header of auto-sliding banners.
 * onCreate builds loaders, data, views, adapter and listeners in that order, and each step uses
 * fields set by the earlier ones; it then starts a delayed refresh. loadGames fetches pages
 * through GameApi and picks the all-games or the category call from selectedCategoryId. On resume,
 * that id is compared with the GameSelection singleton to decide whether to reload. A Timer
 * started in onStart and stopped in onStop drives banner paging, and page changes keep the dot
 * indicators in step.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.arcadegames.gameennow.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvotix.arcade.adapter.GameListAdapter;
import com.dalvotix.arcade.adapter.GameRecommendAdapter;
import com.dalvotix.arcade.api.ConfigManager;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.domain.Banner;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.ui.DurationScroller;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import image.loader.core.BitmapLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IndexActivity extends ChildTabActivity{
	
	PullToRefreshListView pullRefreshList;
	
	View footerView;
	
	List recommendGames;
	
	List categories;
	
	List<Game> listItems;
	
	GameListAdapter gameListAdapter;
	
	BitmapLoader bitmapLoader;
	BitmapLoader listBitmapLoader;
	
	GameApi gameService;	
	
	Bitmap loadingBitmap;	
	
	private GameRecommendAdapter recommendAdapter;	
	
	ViewPager pager;
	
	private LinearLayout indicatorLayout;
	
	private Timer slideTimer;
	
	private DurationScroller pagerScroller;
	
	private int screenWidth;
	
	/**
	 * Next page to request, starting at 1; a refresh resets it to 1 before the call.
	 */
	int pageIndex = 1;
	
	int pageSize = 20;
	
	/**
	 * Reset to false on refresh; a non-refresh load is skipped while it is true.
	 */
	Boolean hasMore = false;
	
	Handler handler = new Handler();
	
	private List indicatorViews = new ArrayList();
	
	private TimerTask slideTask =null;
	
	/**
	 * Replaces the pager's private mScroller by reflection with a DurationScroller, so each page
	 * animation lasts speed milliseconds. The scroller reuses the pager's static sInterpolator,
	 * which is why get(null) works. If a field is missing or inaccessible, the exceptions are
	 * swallowed and the default scroller stays.
	 */
	private void setScrollSpeed(int speed) {		
		if(pager!=null) {
			if (pagerScroller == null) {
				try {
					Field mScroller;
					mScroller = ViewPager.class.getDeclaredField("mScroller");
					mScroller.setAccessible(true);
					Field sInterpolator = ViewPager.class
							.getDeclaredField("sInterpolator");
					sInterpolator.setAccessible(true);
					DurationScroller scroller = new DurationScroller(this,
							(Interpolator) sInterpolator.get(null), speed);
					// 把pager的mScroller属性设置成自定义的scroller
					mScroller.set(pager, scroller);
				} catch (NoSuchFieldException e) {
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			} else {
				pagerScroller.setDuration(speed);
			}
		}			
	}		
	private BroadcastReceiver downloadReceiver = new IndexDownloadReceiver(this);
	
	/**
	 * 开始下载游戏
	 * @param game
	 */
	void startDownload(Game game) {
		DownloadService.startDownload(IndexActivity.this, game);
	}		
	
	/**
	 * 延时加载数据
	 */
	void loadDataDelayed(Boolean refresh) {
		// Runs IndexLoadTask on the main thread 800 ms later. loadGames skips a refresh unless the
		// list is refreshing, so callers set that state first.
		handler.postDelayed(new IndexLoadTask(this,refresh), 800);
	}
	
	void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Marks the dot at position with yuanquan_2 and all others with yuanquan_1; with three banners
	 * and position 1, dots 0 and 2 get yuanquan_1. Indices match because initViews builds one dot
	 * per banner in order.
	 */
	void updateIndicator(int position) {
		for(int i=0;i < indicatorViews.size();i++) {
			ImageView indicatorView = (ImageView)indicatorViews.get(i);
			if(indicatorView!=null && i==position) {
				indicatorView.setBackgroundResource(R.drawable.yuanquan_2);
			} else {
				indicatorView.setBackgroundResource(R.drawable.yuanquan_1);
			}
		}
	}
	
	/**
	 * Listview当某一个游戏被选中的时候
	 * @param game
	 */
	void onGameClicked(Game game) {
		// The game is handed over through the GameSelection singleton rather than intent extras,
		// so it must be set before the detail activity starts.
		GameSelection.getInstance().setSelectedGame(game);
		startActivity(new Intent(this, GameDetailActivity.class));
	}	
	
	void loadGames(final Boolean refresh) {
		// A refresh goes ahead only while the list shows its refreshing state, and a next-page
		// load only while hasMore is false; any other call returns without a request.
		if(refresh&&!pullRefreshList.isRefreshing()||!refresh&&hasMore) {
			return;
		}
		// The values from before the refresh reset go to the callback together with the refresh
		// flag, so the callback has the prior page state alongside the new request.
		final int oldPageIndex = pageIndex;
		final Boolean oldHasMore = hasMore;				
		if(refresh) {
			pageIndex = 1;
			hasMore = false;
		}
		// Category 0 means all games and uses getGames; any other id goes to getGamesList for that
		// category.
		if(selectedCategoryId==0) {
			gameService.getGames(pageIndex, pageSize, new IndexGamesCallback(this,refresh,oldPageIndex,oldHasMore));
		} else {
			gameService.getGamesList(selectedCategoryId, pageIndex, pageSize, new IndexCategoryGamesCallback(this,refresh,oldPageIndex,oldHasMore));
		}			
	}	
	
	private void initLoaders() {
		// The placeholder must be decoded before listBitmapLoader is set up, because that loader
		// takes the placeholder's width as its display width.
		loadingBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_loding);
		
		bitmapLoader = BitmapLoader.create(this);
		// Banner images are capped at 730 by 1300 and scaled to the full screen width, the same
		// width initViews uses to size the pager.
		bitmapLoader.setMaxHeight(1300);
		bitmapLoader.setMaxWidth(730);
		bitmapLoader.setAnimationEnabled(false);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		bitmapLoader.setDisplayWidth(screenWidth);				
		
		listBitmapLoader = BitmapLoader.create(this,"IndexActivityListView");
		listBitmapLoader.setDisplayWidth(loadingBitmap.getWidth());
		listBitmapLoader.setLoadingImage(loadingBitmap);
		listBitmapLoader.setAnimationEnabled(false);				
		
		gameService = new GameApi(this);
	}
	
	private void initViews() {		
		pullRefreshList = (PullToRefreshListView)findViewById(R.id.lv);
		((ListView)pullRefreshList.getRefreshableView()).setSelector(R.drawable.transparent);

		footerView = getLayoutInflater().inflate(R.layout.foot_loading, null);	
		footerView.setTag(1);
		((ListView)pullRefreshList.getRefreshableView()).addFooterView(footerView);
		
		// The banner pager sits in a list header, so it scrolls away with the list.
		View headerView = getLayoutInflater().inflate(R.layout.listview_index_header,null);
		((ListView)pullRefreshList.getRefreshableView()).addHeaderView(headerView);

		pager = (ViewPager)headerView.findViewById(R.id.pager);
		indicatorLayout = (LinearLayout)headerView.findViewById(R.id.pageIndicator);
		if(recommendAdapter==null) {
			recommendAdapter = new GameRecommendAdapter(this,recommendGames,bitmapLoader);
		}
		// Pager height keeps the first banner's aspect ratio at screen width. A 640 by 200 banner
		// on a 1080-wide screen gives 200*1080/640 = 337 after integer division; multiplying first
		// keeps precision. A picWidth of 0 would throw ArithmeticException. With no banners the
		// layout height stays as inflated.
		if(recommendGames.size()>0) {
			Banner bannerInfo = (Banner)recommendGames.get(0);
			int picHeight = bannerInfo.getPicHeight();
			int picWidth = bannerInfo.getPicWidth();
			int height = picHeight * screenWidth / picWidth;
			
			ViewGroup.LayoutParams lp = pager.getLayoutParams();
			lp.height = height;
			pager.setLayoutParams(lp);
		}			
		
		pager.setAdapter(recommendAdapter);
		
		// One params object with a 20 px left margin is shared by every dot.
		LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		indicatorLayoutParams.setMargins(20, 0, 0, 0);				
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {							
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {								
			}

			@Override
			public void onPageSelected(int position) {
				//更新位置指示器上的指示项
				updateIndicator(position);
			}				
		});			
		// A finger on the pager stops auto-sliding and lifting it restarts it.
		pager.setOnTouchListener(new IndexTouchListener(this));
		
		//添加位置指示器
		indicatorLayout.removeAllViews();
		// Clearing both the layout and the list keeps indicatorViews aligned with banner positions
		// if the dots are built again.
		indicatorViews.clear();
		for(int i=0;i < recommendGames.size();i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundColor(Color.TRANSPARENT);
			// The first dot starts filled to match the pager's initial page 0.
			if(i==0) {
				iv.setBackgroundResource(R.drawable.yuanquan_2);
			} else {
				iv.setBackgroundResource(R.drawable.yuanquan_1);
			}
			iv.setLayoutParams(indicatorLayoutParams);
			indicatorLayout.addView(iv);
			indicatorViews.add(iv);
		}				
		
		setScrollSpeed(1200);
		
		// Only a pull down from the top refreshes; later pages load through the last-item listener
		// instead.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
	private void initData() {				
		// Must run before initViews, which reads recommendGames for the pager and its dots.
		recommendGames = ConfigManager.getInstance().getRecommends();
		categories = ConfigManager.getInstance().getCategories();
		
		listItems = new ArrayList();
	}
	
	private void initAdapter() {
		// itemClickListener is a field initializer, so it is already set when onCreate reaches
		// this line. The wrapper lets tapping llGameContent expand each row's llGameMenuTools.
		gameListAdapter = new GameListAdapter(this,listItems,listBitmapLoader,(ListView)pullRefreshList.getRefreshableView(),itemClickListener);				
		pullRefreshList.setAdapter(new SlideExpandableListAdapter(gameListAdapter,R.id.llGameContent,R.id.llGameMenuTools));
	}
	
	private void initListeners() {		
		pullRefreshList.setOnLastItemVisibleListener(new IndexFooterLoadListener(this));			
		pullRefreshList.setOnRefreshListener(new IndexRefreshListener(this));
	}	
	
	/**
	 * Category currently listed; 0, the GameSelection default, means all games.
	 */
	private int selectedCategoryId = 0;
	
	/**
	 * 判断分类是否发生变化，如果发生变化则重新加载数据
	 */
	public void checkCategoryChange() {
		// Same check as onResume: a changed category shows the refresh spinner and reloads from
		// page 1 after the delay.
		int categoryId = GameSelection.getInstance().getCategoryId();
		if(selectedCategoryId != categoryId) {
			selectedCategoryId = categoryId;										
			pullRefreshList.setRefreshing(true);								
			loadDataDelayed(true);
		} 						
	}
	
	/**
	 * 游戏被点中的事件处理
	 */
	private View.OnClickListener itemClickListener = new GameListClickListener(this);
	
	/**
	 * 关闭自动滚动的Timer
	 */
	public void stopSlideTimer() {	
		if(slideTimer!=null) {
			slideTimer.cancel();				
		}
		if(slideTask!=null) {
			slideTask.cancel();
		}
		// Both are dropped because a cancelled Timer cannot schedule again, so startSlideTimer
		// must build fresh ones.
		slideTimer = null;
		slideTask = null;
	}
	
	/**
	 * 开启自动滚动的Timer
	 */
	public void startSlideTimer() {
		// The null check keeps repeated starts from creating a second timer; the first slide comes
		// 3 s after start, then one every 4 s.
		if(slideTimer == null) {
			slideTimer = new Timer();
			// The task runs on the timer's thread and posts each page change to updateHandler.
			slideTask = new IndexAutoScrollTask(this);			
			slideTimer.schedule(slideTask,3000, 4000);
		}			
	}	
	
	/**
	 * Banner的定时滚动Handler
	 */
	final Handler updateHandler = new BannerHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_index);
		
		// Order matters: views need the loaders' screen width and the recommend list, the adapter
		// needs the list view and items, and the listeners need the list.
		initLoaders();
		initData();
		initViews();
		initAdapter();
		initListeners();
				
		// Entering the refreshing state first lets the delayed refresh pass the guard in
		// loadGames.
		pullRefreshList.setRefreshing(true);
		loadDataDelayed(true);
		
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(downloadReceiver, new IntentFilter("com.dalvotix.arcade.download_receiver"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The placeholder is recycled once and the field cleared, so a later check finds nothing
		// to do.
		if(loadingBitmap!=null&&!loadingBitmap.isRecycled()) {
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		
		unregisterReceiver(downloadReceiver);
		
	} 		
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// If another screen changed the category through GameSelection, reload from page 1;
		// otherwise only redraw the current rows.
		if(gameListAdapter!=null) {
			int categoryId = GameSelection.getInstance().getCategoryId();
			if(selectedCategoryId != categoryId) {
				selectedCategoryId = categoryId;										
				pullRefreshList.setRefreshing(true);								
				loadDataDelayed(true);
			} else {
				gameListAdapter.notifyDataSetChanged();							
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Banner auto-sliding runs only between onStart and onStop.
		startSlideTimer();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopSlideTimer();
	}
}

/*
 * Top-level tab host that embeds six activities as tabs through ActivityGroup's local activity
 * manager. A bottom RadioGroup switches among four of those tabs. The header holds a category
 * drop-down popup and a refresh button, both served by listeners kept as fields. onCreate also
 * posts an update check 2 s later and loads a banner ad. Back is intercepted here, so leaving
 * takes two presses within 1.5 s.
 */
package com.dalvotix.arcade;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.arcadegames.gameennow.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dalvotix.arcade.adapter.CategoryAdapter;

public class IndexTabActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener{
	
	TabHost tabHost;
	
	Intent marketIntent;
	Intent myGamesIntent;
	Intent searchIntent;
	Intent moreIntent;
	Intent detailIntent;
	Intent searchResultsIntent;
	
	View categoryHeader;
	
	TextView categoryText;
	
	CategoryAdapter categoryAdapter;
	
	PopupWindow categoryPopup;
	
	RadioGroup tabGroup;
	
	ViewGroup scoreLayout;
	
	ImageView refreshButton;
	
	TextView scoreText ;	
	
	private int tabIndex = 0;
	
	Handler handler = new Handler();	
	
	/**
	 * Time of the last back press that did not exit; reset to 0 on exit.
	 */
	long lastBackPressTime = 0;
	
	public void show() {
		progressLayout.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		progressLayout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		// Back presses are consumed here, so hosted child activities never receive them. A press
		// at 0 ms only warns, a second at 1200 ms exits, and one at 2000 ms counts as a new first
		// press.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {						
			if(System.currentTimeMillis()- lastBackPressTime <=1500) {
				lastBackPressTime = 0;
				finish();
			} else {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, "Press the return key again to quit!", Toast.LENGTH_SHORT).show();
			}
			
			return true;
		}
		return super.dispatchKeyEvent(event);
	}	
	private LinearLayout progressLayout;
	
	@Override
	public void onCheckedChanged(RadioGroup views, int index) {			
		// The switch uses the group's checked id, not the index argument; tab 0 is the index tab
		// holding IndexActivity.
		int checkedId = views.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton)findViewById(checkedId);
		
		switch(checkedId) {
			case R.id.radioMarket:					
				tabHost.setCurrentTab(0);
				break;
			case R.id.raidoMyGames:					
				tabHost.setCurrentTabByTag("home");
				// Opening my games also hides the progress layout.
				IndexTabActivity.this.hide();
				break;
			case R.id.raidoSearch:
				tabHost.setCurrentTabByTag("search");
				break;
			case R.id.radioVip:
				tabHost.setCurrentTabByTag("more");				
				break;
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tab);
		
		scoreLayout = (ViewGroup)findViewById(R.id.llHeaderScore);
		scoreText = (TextView)findViewById(R.id.tvScore);
		refreshButton = (ImageView)findViewById(R.id.btnHeaderRefresh);
		
		tabGroup = (RadioGroup)findViewById(R.id.main_tab);									
		tabGroup.setOnCheckedChangeListener(this);
		
		progressLayout = (LinearLayout)findViewById(R.id.llUnRead);
		
		tabHost = (TabHost)findViewById(R.id.tab);
		tabHost.setup();
		// Setup with the LocalActivityManager is what lets tabs take activity intents as content.
		tabHost.setup(this.getLocalActivityManager());
		
		marketIntent = new Intent(this,IndexActivity.class);
		myGamesIntent = new Intent(this,MyGameActivity.class);
		searchIntent = new Intent(this,SearchActivity.class);
		moreIntent = new Intent(this,MoreActivity.class);
		detailIntent = new Intent(this,GameDetailActivity.class);
		searchResultsIntent = new Intent(this,SearchResultsActivity.class);
		
		// These tag strings are what onCheckedChanged switches by, so renaming one here must be
		// matched there.
		tabHost.addTab(tabHost.newTabSpec("index").setIndicator("index").setContent(marketIntent));
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home").setContent(myGamesIntent));
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator("search").setContent(searchIntent));
		tabHost.addTab(tabHost.newTabSpec("game_detail").setIndicator("game_detail").setContent(detailIntent));
		tabHost.addTab(tabHost.newTabSpec("search_results").setIndicator("search_results").setContent(searchResultsIntent));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("index").setContent(moreIntent));			
		
		categoryText = (TextView)findViewById(R.id.tvCatgory);
		categoryHeader = findViewById(R.id.headerCatgory);
		
		findViewById(R.id.headerCatgory).setOnClickListener(tabClickListener);
		findViewById(R.id.btnHeaderRefresh).setOnClickListener(tabClickListener);
		
		categoryAdapter = new CategoryAdapter(this);						
		
		View categoryPopupContent = getLayoutInflater().inflate(R.layout.popup_game_catgory, null);
		ListView categoryList = (ListView)categoryPopupContent.findViewById(R.id.lv);
		categoryList.setOnItemClickListener(categoryClickListener);
		categoryList.setAdapter(categoryAdapter);
		
		// Width starts at 0 and is set to 200 before each show. The transparent background, focus
		// and outside touch together let a tap elsewhere or back dismiss the popup.
		categoryPopup = new PopupWindow(categoryPopupContent,0,ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		categoryPopup.setFocusable(true);
		categoryPopup.setOutsideTouchable(true);
		
		// The update check starts 2 s after creation.
		handler.postDelayed(new UpdateCheckTask(this), 2000);
				
		adView = new AdView(this, AdSize.BANNER, "YOUR_BANNER_AD_UNIT_ID");
        // 从布局中获取广告布局
        LinearLayout layout =  (LinearLayout)findViewById(R.id.adView);
        layout.addView(adView);             
		//加载一个广告.
		adView.loadAd(new AdRequest());
	}        
    /**
     * Listeners are field initializers, so they exist before onCreate attaches them.
     */
    private AdapterView.OnItemClickListener categoryClickListener = new CategoryItemClickListener(this);
    private View.OnClickListener tabClickListener = new TabHeaderClickListener(this);
    private AdView adView;
    
    /**
     * A second tap on the header closes the open popup; otherwise the popup drops 10 px below the
     * category header.
     */
    final void toggleCategoryPopup() {
    	categoryPopup.setWidth(200);
    	if(categoryPopup.isShowing()) {
    		categoryPopup.dismiss();
    	} else {
    		categoryPopup.showAsDropDown(categoryHeader  , 0, 10);
    	}
    	
    }
    @Override
    protected void onDestroy() {
    	// The ad is torn down first. After super, the whole process is killed, ending any other
    	// activities and services in it; exceptions from that are ignored.
    	if (adView != null) {
            adView.destroy();
        }
    	super.onDestroy();
    	
    	try  
        {  
    		int pid = android.os.Process.myPid(); 
    		android.os.Process.killProcess(pid);  
	    } 
    	catch (Exception e)  
	    {   
	  
	    }  

    }   
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The score header is hidden on every return to this screen.
    	scoreLayout.setVisibility(View.GONE);
    }
}

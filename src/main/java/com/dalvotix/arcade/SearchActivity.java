/*
 * Search screen: a typed query, or a tap on one of the configured tags, opens
 * SearchResultsActivity through openResults, which passes the is_tag and keyword extras. Tags come
 * from ConfigManager; a null list becomes empty, so no tag views are built.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.api.ConfigManager;
import com.dalvotix.arcade.api.GameApi;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ChildTabActivity{
	
	EditText searchInput;
	
	private View searchButton;
	
	private ViewGroup tagContainer;
	
	private GameApi gameService;
	
	private List tags;
	
	final void openResults(Boolean isTag,String keyword) {
		Intent intent = new Intent(this, SearchResultsActivity.class);
		intent.putExtra("is_tag", isTag);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}	
	
	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	private void initViews() {
		searchInput = (EditText)findViewById(R.id.editSearch);
		searchButton = findViewById(R.id.btnSearch);
		
		tagContainer = (ViewGroup)findViewById(R.id.llTagContainer);
		
		searchButton.setOnClickListener(new SearchClickListener(this));
		// Each tag view gets its own listener bound to that tag's text, plus its list index as
		// view tag.
		for(int i=0;i < tags.size();i++) {
			String tag = (String)tags.get(i);
			TextView tagView = (TextView)getLayoutInflater().inflate(R.layout.tag_item, null);
			tagView.setText(tag);
			tagView.setTag(i);
			tagView.setOnClickListener(new SearchKeywordClickListener(this,tag));
			tagContainer.addView(tagView);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search);
		
		// Tags must be loaded before initViews, which loops over them.
		tags = ConfigManager.getInstance().getTags();
		if(tags == null) {
			tags = new ArrayList();
		}
		gameService = new GameApi(this);
		
		initViews();		
	}

}

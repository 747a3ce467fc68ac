/*
 * Handles a pick in the category popup. A newly picked category is marked selected, shown in the
 * header text and stored in the shared GameSelection. Then the index page is told to check the
 * change if it is the current tab; otherwise the first tab is opened. The popup is dismissed on
 * every click, including a repeat pick of the current category.
 */
package com.dalvotix.arcade;

import android.view.View;
import android.widget.AdapterView;

import com.dalvotix.arcade.domain.Topic;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final IndexTabActivity activity;

	CategoryItemClickListener(IndexTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position != activity.categoryAdapter.getSelectedPosition()) {
			Topic category = (Topic) activity.categoryAdapter.getItem(position);
			activity.categoryAdapter.setSelectedPosition(position);
			activity.categoryText.setText("Catgory: " + category.getTitle());
			GameSelection.getInstance().setCategoryId(category.getId());
			if (activity.getCurrentActivity() instanceof IndexActivity) {
				((IndexActivity) activity.getCurrentActivity()).checkCategoryChange();
			} else {
				activity.tabHost.setCurrentTab(0);
			}
		}
		activity.categoryPopup.dismiss();
	}

}

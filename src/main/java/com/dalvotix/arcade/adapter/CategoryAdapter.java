/*
 * Builds the rows of a category list from a fixed "All" entry followed by the categories
 * ConfigManager holds when the adapter is made, and highlights one row. The owner moves the
 * highlight with setSelectedPosition, which redraws the list. Positions count from the "All" row,
 * so position 0 is "All" and position n is the config's category n-1.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.api.ConfigManager;
import com.dalvotix.arcade.domain.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the category popup: "All" (category 0) first, then the config's categories.
 */
public class CategoryAdapter extends BaseAdapter
{

    /**
     * Raw list of Topic, so every read casts back to Topic. It is filled once in the constructor,
     * so later changes to the config's categories do not show here.
     */
    private List categories;
    private LayoutInflater inflater;
    private int selectedPosition = 0;

    public CategoryAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        categories = new ArrayList();
        categories.add(new Topic(0, "All"));
        categories.addAll(ConfigManager.getInstance().getCategories());
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return categories.size();
    }

    @Override
    public Object getItem(int position)
    {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The Topic's id, not the position: 0 for "All", and the category's own id otherwise.
        return ((Topic)categories.get(position)).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if(view == null)
        {
            view = inflater.inflate(R.layout.listview_catgory_item, parent, false);
        }
        // The cast works only because the inflated layout's root is a TextView. A recycled row
        // reuses the same view, so the background below is set in both cases to clear a highlight
        // left from an earlier position.
        TextView textView = (TextView)view;
        textView.setText(((Topic)categories.get(position)).getTitle());
        // The selected category is marked with a highlighted background.
        textView.setBackgroundColor(position == selectedPosition ? Color.rgb(30, 111, 217) : Color.TRANSPARENT);
        return view;
    }
}

package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvotix.arcade.domain.GameImage;

import java.util.List;

import image.loader.core.BitmapLoader;

/**
 * One screenshot of the game per page.
 */
public class GameDetailImagePageAdapter extends PagerAdapter
{

    private Context context;
    private List images;
    private BitmapLoader imageLoader;

    public GameDetailImagePageAdapter(Context context1, List list, BitmapLoader bitmaploader)
    {
        context = context1;
        images = list;
        imageLoader = bitmaploader;
    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        ImageView imageview = new ImageView(context);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.loadImage(imageview, ((GameImage)images.get(i)).getPicUrl());
        viewgroup.addView(imageview);
        return imageview;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
}

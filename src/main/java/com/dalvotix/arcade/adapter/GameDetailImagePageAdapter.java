/*
 * Shows a game's screenshots as pages of a ViewPager, one fresh ImageView per page that the shared
 * BitmapLoader fills from the GameImage's URL. The view itself is the page key: isViewFromObject
 * matches it by identity and destroyItem removes it from the container.
 */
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

    public GameDetailImagePageAdapter(Context context, List images, BitmapLoader imageLoader)
    {
        this.context = context;
        this.images = images;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // No view is reused, so a page that scrolls back into range gets a new ImageView and a new
        // load.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.loadImage(imageView, ((GameImage)images.get(position)).getPicUrl());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}

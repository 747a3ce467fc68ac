/*
 * Shows the config banners as ViewPager pages, each a new ImageView filled by the loader from the
 * banner's picture URL. A tap starts GameDetailActivity with the banner's game id as the "id"
 * extra. The view itself is the page key, matched by identity and removed in destroyItem.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvotix.arcade.GameDetailActivity;
import com.dalvotix.arcade.domain.Banner;

import java.util.List;

import image.loader.core.BitmapLoader;

/**
 * One banner picture per page; a tap opens the banner's game in the detail screen.
 */
public class GameRecommendAdapter extends PagerAdapter
{

    Context context;
    private List banners;
    private BitmapLoader imageLoader;

    public GameRecommendAdapter(Context context, List banners, BitmapLoader imageLoader)
    {
        this.context = context;
        this.banners = banners;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount()
    {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Declared final so the click listener below can keep this page's banner.
        final Banner banner = (Banner)banners.get(position);
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.loadImage(imageView, banner.getPicUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, GameDetailActivity.class);
                // This "id" extra alone tells the detail screen which game to load.
                intent.putExtra("id", banner.getGameId());
                context.startActivity(intent);
            }
        });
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

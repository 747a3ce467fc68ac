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

    public GameRecommendAdapter(Context context1, List list, BitmapLoader bitmaploader)
    {
        context = context1;
        banners = list;
        imageLoader = bitmaploader;
    }

    @Override
    public int getCount()
    {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        final Banner banner = (Banner)banners.get(i);
        ImageView imageview = new ImageView(context);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.loadImage(imageview, banner.getPicUrl());
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("id", banner.getGameId());
                context.startActivity(intent);
            }
        });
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

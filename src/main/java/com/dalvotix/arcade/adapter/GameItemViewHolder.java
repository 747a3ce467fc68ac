package com.dalvotix.arcade.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
 */
class GameItemViewHolder
{

    LinearLayout root;
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    ImageView arrowView;
    LinearLayout footerLayout;
    TextView footerText;
    TextView footerSubtext;

    GameItemViewHolder()
    {
    }
}

/*
 * Caches the views of one search row; SearchGameAdapter.getView stores it as the row's tag and
 * reuses it when the row is recycled.
 */
package com.dalvotix.arcade.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchGameViewHolder
{

    TextView downloadCountView;
    TextView fileSizeView;
    ImageView hotBadge;
    ImageView coverView;
    LinearLayout starsLayout;
    TextView titleView;
    TextView playButton;

    SearchGameViewHolder()
    {
    }
}

/*
 * Fields for caching the views of one game list row, in the same view-holder style as the search
 * and my-game rows.
 */
package com.dalvotix.arcade.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GameItemViewHolder
{

    LinearLayout menuLayout;
    ImageView coverView;
    TextView titleView;
    TextView fileSizeView;
    TextView downloadCountView;
    ImageView hotBadge;
    LinearLayout starsLayout;
    TextView playButton;
    TextView footerSubtext;

    GameItemViewHolder()
    {
    }
}

/*
 * Caches the views of one MyGameAdapter row; getView stores it as the row's tag and reuses it when
 * the row is recycled.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class MyGameViewHolder
{

    TextView titleView;
    ImageView stateButton;
    ImageView coverView;
    ProgressBar progressBar;
    ImageView deleteIcon;
    ImageView pauseButton;
    View progressContainer;
    TextView progressText;
    TextView deleteLabel;

    MyGameViewHolder()
    {
    }
}

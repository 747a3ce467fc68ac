/*
 * Click handler for a row's pause/resume icon: the view's tag records the icon's current look, and
 * each tap flips the tag and icon and then pauses or restarts the game's download.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.ImageView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class PauseToggleClickListener
    implements View.OnClickListener
{

    final MyGameAdapter adapter;
    private final Game game;

    PauseToggleClickListener(MyGameAdapter adapter, Game game)
    {
    	
        this.adapter = adapter;
    	this.game = game;
    }

    @Override
    public void onClick(View view)
    {
        ImageView imageview = (ImageView)view;
        // Tag "0" means pause is showing, so the tap pauses; any other tag, such as the 1 set on
        // cancel, restarts the download. The view must carry a tag before its first tap, or
        // toString() throws.
        if(view.getTag().toString().equals("0"))
        {
            view.setTag(1);
            imageview.setImageResource(R.drawable.ic_resume);
            DownloadService.pauseDownload(adapter.context, game);
        } else
        {
            view.setTag(0);
            imageview.setImageResource(R.drawable.ic_pause);
            DownloadService.startDownload(adapter.context, game);
        }
    }
}

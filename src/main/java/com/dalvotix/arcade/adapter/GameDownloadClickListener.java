/*
 * Click handler for a GameListAdapter download button: it takes the Game from the view's tag,
 * starts its download through DownloadService and relabels the clicked view, which must be a
 * TextView.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class GameDownloadClickListener
    implements View.OnClickListener
{

    final GameListAdapter adapter;

    @Override
    public void onClick(View view)
    {
        Game game = (Game)view.getTag();
        TextView textview = (TextView)view;
        DownloadService.startDownload(adapter.context, game);
        textview.setText("Downloading");
    }

    GameDownloadClickListener(GameListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

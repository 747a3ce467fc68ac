/*
 * Click handler shared by the Download buttons of search rows: it starts the download of the Game
 * in the button's tag and relabels the button, which stays enabled here.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class SearchGameDownloadClickListener
    implements View.OnClickListener
{

    final SearchGameAdapter  adapter;

    @Override
    public void onClick(View view)
    {
        TextView textview = (TextView)view;
        Game game = (Game)view.getTag();
        DownloadService.startDownload(adapter.context, game);
        textview.setText("Downloading");
    }

    SearchGameDownloadClickListener(SearchGameAdapter adapter)
    {
        this.adapter = adapter;
    }
}

/*
 * Click handler for GameListAdapter rows: it reads the Game stored as the clicked view's tag and
 * launches it through GameLauncher with the adapter's context.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.GameLauncher;

class GameDetailClickListener
    implements View.OnClickListener
{

    final GameListAdapter adapter;

    @Override
    public void onClick(View view)
    {
        Game game = (Game)view.getTag();
        GameLauncher.launchGame(adapter.context, game);
    }

    GameDetailClickListener(GameListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

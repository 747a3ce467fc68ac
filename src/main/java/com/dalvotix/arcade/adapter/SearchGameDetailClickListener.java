/*
 * Click handler shared by the Start buttons of search rows: it launches the Game that getView
 * stored as the button's tag, using the adapter's context.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.GameLauncher;

class SearchGameDetailClickListener
    implements View.OnClickListener
{

    final SearchGameAdapter adapter;

    SearchGameDetailClickListener(SearchGameAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        Game game = (Game)view.getTag();
        GameLauncher.launchGame(adapter.context, game);
    }
}

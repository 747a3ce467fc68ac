/*
 * Click handler for a MyGameAdapter row's play button: it launches the game fixed at bind time
 * through GameLauncher and ignores the clicked view.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.GameLauncher;

class MyGamePlayClickListener
    implements View.OnClickListener
{

    final MyGameAdapter adapter;
    private final Game game;

    MyGamePlayClickListener(MyGameAdapter adapter, Game game)
    {
        this.adapter = adapter;
    	this.game = game;
    }

    @Override
    public void onClick(View view)
    {
        GameLauncher.launchGame(adapter.context, game);
    }
}

package com.dalvotix.arcade.adapter;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.GameLauncher;

// Referenced classes of package com.dalvotix.arcade.adapter:
//            SearchGameAdapter

class SearchGameDetailClickListener
    implements android.view.View.OnClickListener
{

    final SearchGameAdapter adapter;

    SearchGameDetailClickListener(SearchGameAdapter searchgameadapter)
    {
    adapter = searchgameadapter;
    }

    @Override
    public void onClick(View view)
    {
        Game game = (Game)view.getTag();
        GameLauncher.launchGame(adapter.context, game);
    }
}

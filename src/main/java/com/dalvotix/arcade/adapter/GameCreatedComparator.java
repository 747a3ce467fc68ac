package com.dalvotix.arcade.adapter;

import com.dalvotix.arcade.domain.Game;

import java.util.Comparator;

public class GameCreatedComparator
    implements Comparator
{
	
    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareCreated((Game)obj, (Game)obj1);
    }

    // Newest first
    public int compareCreated(Game game, Game game1)
    {
        // The arguments are swapped for newest first; a null created value throws.
        return game1.getCreated().compareTo(game.getCreated());
    }

    final MyGameAdapter adapter;
    public GameCreatedComparator(MyGameAdapter membergameadapter)
    {
    adapter = membergameadapter;
    }
}

/*
 * Sorts MyGameAdapter's shown games by their creation value; the raw compare casts both arguments
 * to Game.
 */
package com.dalvotix.arcade.adapter;

import com.dalvotix.arcade.domain.Game;

import java.util.Comparator;

public class GameCreatedComparator
    implements Comparator
{
	
    @Override
    public int compare(Object first, Object second)
    {
        return compareCreated((Game)first, (Game)second);
    }

    // Newest first
    public int compareCreated(Game first, Game second)
    {
        // Swapping operands reverses natural order, so an older first yields a positive result and
        // sorts later.
        return second.getCreated().compareTo(first.getCreated());
    }

    final MyGameAdapter adapter;
    public GameCreatedComparator(MyGameAdapter adapter)
    {
        this.adapter = adapter;
    }
}

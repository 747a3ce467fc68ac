/*
 * Holds a row position, starting at 0, tied to a GameListAdapter.
 */
package com.dalvotix.arcade.adapter;

class MyGameTagHolder
{

    final GameListAdapter adapter;
    int position=0;

    MyGameTagHolder(GameListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

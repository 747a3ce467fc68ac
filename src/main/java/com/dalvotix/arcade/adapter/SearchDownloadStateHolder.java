/*
 * Holds the latest download state that SearchGameAdapter records for one game id.
 */
package com.dalvotix.arcade.adapter;

class SearchDownloadStateHolder
{

    final SearchGameAdapter adapter;
    int state;

    SearchDownloadStateHolder(SearchGameAdapter adapter)
    {
        this.adapter = adapter;
    }
}

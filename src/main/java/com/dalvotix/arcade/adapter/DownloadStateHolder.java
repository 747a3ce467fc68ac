/*
 * Holds the latest download state and byte counts that MyGameAdapter records for one game id.
 */
package com.dalvotix.arcade.adapter;

class DownloadStateHolder
{

    final MyGameAdapter adapter;
    int key;
    int state;
    long downloaded;
    long total;

    DownloadStateHolder(MyGameAdapter adapter)
    {
        this.adapter = adapter;
    }
}

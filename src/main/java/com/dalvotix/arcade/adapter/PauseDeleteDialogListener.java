/*
 * Click handler for a MyGameAdapter row's delete icon: it shows a confirmation whose Cancel only
 * dismisses, through DismissDialogClickListener, and whose Yes cancels the download through
 * CancelDownloadClickListener.
 */
package com.dalvotix.arcade.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvotix.arcade.domain.Game;

class PauseDeleteDialogListener
    implements View.OnClickListener
{

    final MyGameAdapter adapter;
    private final Game game;
    /**
     * The row's progress bar and pause icon, passed on so that a confirmed cancel can reset both.
     */
    private final ProgressBar progressBar;
    private final ImageView stateIcon;

    PauseDeleteDialogListener(MyGameAdapter adapter, Game game, ProgressBar progressBar, ImageView stateIcon)
    {
        this.adapter = adapter;
    	this.game = game;
        this.progressBar = progressBar;
        this.stateIcon = stateIcon;
    }

    @Override
    public void onClick(View view)
    {
        (new AlertDialog.Builder(adapter.context)).setTitle("Attention").setMessage("Are you sure?").setNegativeButton("Cancel", new DismissDialogClickListener(this)).setPositiveButton("Yes", new CancelDownloadClickListener(this, game, progressBar, stateIcon)).create().show();
    }
}

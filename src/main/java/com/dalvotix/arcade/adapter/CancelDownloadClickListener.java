/*
 * Positive-button handler of the cancel-download confirmation. It asks DownloadService to cancel
 * the game's download, then resets the row's progress bar to 0 and gives the passed icon its
 * resume look.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class CancelDownloadClickListener
    implements DialogInterface.OnClickListener
{

    final PauseDeleteDialogListener parent;
    private final Game game;
    private final ProgressBar progressBar;
    private final ImageView stateIcon;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DownloadService.cancelDownload(parent.adapter.context, game);
        progressBar.setProgress(0);
        // Tag 1 marks the icon as paused, so the next tap handled by PauseToggleClickListener
        // restarts the download instead of pausing it.
        stateIcon.setTag(1);
        stateIcon.setImageResource(R.drawable.ic_resume);
    }

    CancelDownloadClickListener(PauseDeleteDialogListener parent, Game game, ProgressBar progressBar, ImageView stateIcon)
    {
        this.parent = parent;
        this.game = game;
        this.progressBar = progressBar;
        this.stateIcon = stateIcon;
    }
}

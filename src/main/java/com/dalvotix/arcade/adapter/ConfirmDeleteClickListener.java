/*
 * Positive-button handler of the delete-game confirmation: it dismisses the dialog, removes the
 * game's download and stored record, drops the game from the adapter's id map and shown list, and
 * refreshes the list.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class ConfirmDeleteClickListener
    implements DialogInterface.OnClickListener
{

    final DeleteGameDialogListener parent;
    private final Game game;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        DownloadService.deleteDownload(parent.adapter.context, game);
        MyGameDao.getInstance(parent.adapter.context).delete(game);
        // Both collections must lose the game, because updateDownloadProgress rebuilds
        // displayedGames from games and would otherwise bring the row back.
        parent.adapter.games.remove(game.getId());
        parent.adapter.displayedGames.remove(game);
        parent.adapter.notifyDataSetChanged();
    }

    ConfirmDeleteClickListener(DeleteGameDialogListener parent, Game game)
    {
        this.parent = parent;
        this.game = game;
    }
}

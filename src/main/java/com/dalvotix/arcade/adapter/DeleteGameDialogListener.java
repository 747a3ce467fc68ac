/*
 * Click handler for a MyGameAdapter row's delete label. Each tap builds and shows a new
 * confirmation alert, with Yes going to ConfirmDeleteClickListener and Cancel to
 * CancelDeleteClickListener for the game bound to this row.
 */
package com.dalvotix.arcade.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalvotix.arcade.domain.Game;

class DeleteGameDialogListener
    implements View.OnClickListener
{

    final MyGameAdapter adapter;
    private final Game game;

    DeleteGameDialogListener(MyGameAdapter adapter, Game game)
    {
        this.adapter = adapter;
    	this.game = game;
    }

    @Override
	public void onClick(View view)
    {
        (new AlertDialog.Builder(adapter.context))
        		.setTitle("Attention")
        		.setIcon(android.R.drawable.ic_dialog_alert)
        		.setMessage("Are you sure?")
                .setPositiveButton("Yes", new ConfirmDeleteClickListener(this, game))
                .setNegativeButton("Cancel", new CancelDeleteClickListener(this))
                .create()
                .show();
    }
}

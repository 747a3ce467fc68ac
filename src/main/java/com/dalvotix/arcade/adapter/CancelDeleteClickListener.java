/*
 * Negative-button handler of the delete-game confirmation: it only dismisses the dialog, so the
 * game, its download and the list are left untouched.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

class CancelDeleteClickListener
    implements DialogInterface.OnClickListener
{

    final DeleteGameDialogListener parent;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    CancelDeleteClickListener(DeleteGameDialogListener parent)
    {
        this.parent = parent;
    }
}

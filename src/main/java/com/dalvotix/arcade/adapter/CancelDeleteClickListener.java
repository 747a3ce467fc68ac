package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

class CancelDeleteClickListener
    implements DialogInterface.OnClickListener
{

    final DeleteGameDialogListener parent;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Closes the dialog and does nothing else.
        dialoginterface.dismiss();
    }

    CancelDeleteClickListener(DeleteGameDialogListener deletegamedialoglistener1)
    {
        parent = deletegamedialoglistener1;
    }
}

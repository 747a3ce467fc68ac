package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

class DismissDialogClickListener
    implements DialogInterface.OnClickListener
{

    final PauseDeleteDialogListener parent;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Only closes the dialog.
        dialoginterface.dismiss();
    }

    DismissDialogClickListener(PauseDeleteDialogListener pausedeletedialoglistener1)
    {
        parent = pausedeletedialoglistener1;
    }
}

/*
 * Negative-button handler of the cancel-download confirmation: it only dismisses the dialog and
 * leaves the download untouched.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

class DismissDialogClickListener
    implements DialogInterface.OnClickListener
{

    final PauseDeleteDialogListener parent;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    DismissDialogClickListener(PauseDeleteDialogListener parent)
    {
        this.parent = parent;
    }
}

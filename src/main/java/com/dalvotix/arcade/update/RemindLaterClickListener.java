/*
 * Handles the prompt's Remind me later button. It only closes the dialog and starts no download.
 */
package com.dalvotix.arcade.update;

import android.content.DialogInterface;

class RemindLaterClickListener implements DialogInterface.OnClickListener {
	
		
	final UpdatePromptRunnable parent;

	RemindLaterClickListener(UpdatePromptRunnable parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}

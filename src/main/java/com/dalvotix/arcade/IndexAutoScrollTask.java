/*
 * Timer task that posts a message with what = 1 to the index screen's update handler, so the
 * banner step is done by the handler rather than on the timer thread.
 */
package com.dalvotix.arcade;

import android.os.Message;

import java.util.TimerTask;

class IndexAutoScrollTask extends TimerTask {

	final IndexActivity activity;

	IndexAutoScrollTask(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		this.activity.updateHandler.sendMessage(msg);
	}

}

/*
 * Base activity for screens hosted inside IndexTabActivity, giving them typed access to that
 * parent.
 */
package com.dalvotix.arcade;

import android.app.Activity;

public class ChildTabActivity extends Activity {

	public IndexTabActivity getIndexTab() {
		return (IndexTabActivity) getParent();
	}

}

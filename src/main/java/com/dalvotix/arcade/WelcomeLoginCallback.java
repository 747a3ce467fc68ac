/*
 * Handles the welcome screen's startup request. A JSON reply is parsed and saved as config, then
 * the screen is scheduled to finish. If the request fails but loadConfig reports a stored config,
 * startup continues anyway. Without one, or if parsing throws, a server error is shown.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.api.ApiCallback;
import com.dalvotix.arcade.api.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

class WelcomeLoginCallback implements ApiCallback {

	final WelcomeActivity activity;

	WelcomeLoginCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastPage() {
	}

	@Override
	public void onSuccess(Object obj) {
		onLoginResult((JSONObject) obj);
	}

	@Override
	public void onError(String message) {
		if (ConfigManager.getInstance().loadConfig()) {
			activity.scheduleFinish();
			return;
		}
		activity.showServerError();
	}

	@Override
	public void onFinish() {
	}

	public void onLoginResult(JSONObject json) {
		try {
			// Parsing comes before saving, so a reply that fails to parse is never saved.
			ConfigManager.getInstance().parseConfig(json);
			ConfigManager.getInstance().saveConfig(json);
			activity.scheduleFinish();
		} catch (JSONException exception) {
			activity.showServerError();
		}
	}
}

package com.dalvotix.arcade.api;

/**
 * Result of a GameApi request, delivered on the main thread: onSuccess then, for a page shorter than
 * its size, onLastPage; or onError. onFinish always comes last.
 */
public interface ApiCallback {

	/**
	 * obj is a List of Game, a Game or a JSONObject, by request.
	 */
	void onSuccess(Object obj);

	void onError(String message);

	void onFinish();

	void onLastPage();
}

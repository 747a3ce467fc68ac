/*
 * Runs each market request on a new ApiRequest thread. The public methods build a path relative to
 * the static serverUrl, which get fetches over HTTP. The thread then parses the body as a game
 * list, one game or a JSON object, according to the request type. The outcome is kept in the
 * request's fields and handed to the callback by deliver, which is posted to a Handler on the main
 * looper. downloadGame is the only request without a callback.
 */
package com.dalvotix.arcade.api;

import android.content.Context;
import android.os.Handler;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests to the market server. Each runs on its own thread; the callback is called on the main
 * thread.
 */
public class GameApi {

	/** Address of the market server. */
	public static String serverUrl = "http://games.example/";

	/**
	 * These choose how ApiRequest.run parses the body: TYPE_GAMES as an array of games, TYPE_GAME
	 * as one game object, and anything else (TYPE_CONFIG) as a plain JSONObject.
	 */
	private static final int TYPE_CONFIG = 0;
	private static final int TYPE_GAME = 1;
	private static final int TYPE_GAMES = 2;

	private final Handler handler;

	public GameApi(Context context) {
		// The Handler is bound to the main looper, not the calling thread's, so a GameApi can be
		// made on any thread and still call back on the main one.
		handler = new Handler(context.getMainLooper());
	}

	public void getConfig(ApiCallback callback) {
		new ApiRequest("config", TYPE_CONFIG, 0, callback).start();
	}

	public void getGames(int page, int size, ApiCallback callback) {
		// size is both sent to the server and kept as pageSize, the count a full page must reach.
		new ApiRequest("games?page=" + page + "&size=" + size, TYPE_GAMES, size, callback).start();
	}

	public void getGamesList(int categoryId, int page, int size, ApiCallback callback) {
		new ApiRequest("games?category=" + categoryId + "&page=" + page + "&size=" + size, TYPE_GAMES, size,
				callback).start();
	}

	public void getGameDetail(int id, ApiCallback callback) {
		new ApiRequest("game?id=" + id, TYPE_GAME, 0, callback).start();
	}

	/**
	 * isTag searches the games' tags for the keyword; otherwise their titles.
	 */
	public void searchGames(Boolean isTag, String keyword, int page, int size, ApiCallback callback) {
		String path;
		try {
			// URLEncoder's UnsupportedEncodingException is an IOException. UTF-8 is always
			// supported, so the catch below is not expected to run.
			path = "search?tag=" + (isTag ? 1 : 0) + "&keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&page="
					+ page + "&size=" + size;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		new ApiRequest(path, TYPE_GAMES, size, callback).start();
	}

	/**
	 * Tells the server a download started, so it counts it; the answer is not needed.
	 */
	public void downloadGame(final int id) {
		new Thread() {
			@Override
			public void run() {
				try {
					get("download?id=" + id);
				} catch (IOException e) {
					// Failures are only printed, and no caller hears of them.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static String get(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		// Connecting and reading may each wait up to ten seconds before a SocketTimeoutException,
		// which is an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status but 200 is an error, for example "HTTP 404 for game?id=3".
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			return new String(FileUtils.readStream(conn.getInputStream()), "UTF-8");
		} finally {
			// This runs whether the read succeeded or threw, so each request frees its connection.
			conn.disconnect();
		}
	}

	private class ApiRequest extends Thread {
		private final String path;
		private final int type;
		private final int pageSize;
		private final ApiCallback callback;
		private Object result;
		private String error;
		private boolean lastPage;

		ApiRequest(String path, int type, int pageSize, ApiCallback callback) {
			this.path = path;
			this.type = type;
			this.pageSize = pageSize;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String body = get(path);
				if (type == TYPE_GAMES) {
					JSONArray array = new JSONArray(body);
					List<Game> games = new ArrayList<Game>();
					for (int i = 0; i < array.length(); i++) {
						games.add(new Game(array.getJSONObject(i)));
					}
					// A short page marks the end. With size 20, a reply of 7 games sets lastPage,
					// while exactly 20 does not, so the caller asks for one more page even if it
					// comes back empty. For the other types lastPage stays false.
					lastPage = games.size() < pageSize;
					result = games;
				} else if (type == TYPE_GAME) {
					result = new Game(new JSONObject(body));
				} else {
					result = new JSONObject(body);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Every failure, from the connection to JSON parsing, gives the same message, and
				// the details go only to the stack trace.
				error = "Network error, please try again later!";
			}
			// The callback runs on the main thread only through this post; run itself stays on the
			// worker thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver();
				}
			});
		}

		private void deliver() {
			if (error == null) {
				callback.onSuccess(result);
				if (lastPage) {
					callback.onLastPage();
				}
			} else {
				callback.onError(error);
			}
			callback.onFinish();
		}
	}
}

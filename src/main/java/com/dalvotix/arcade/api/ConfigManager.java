package com.dalvotix.arcade.api;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.domain.AppUpdate;
import com.dalvotix.arcade.domain.Banner;
import com.dalvotix.arcade.domain.Topic;
import com.dalvotix.arcade.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the config from the server: update info, banners, categories and search tags. A copy is
 * saved under the data directory so startup can go on when the server cannot be reached.
 */
public class ConfigManager {

	/**
	 * dataDir is joined without a separator, so it must end with one.
	 */
	private static final String CONFIG_FILE = AppPaths.dataDir + "config.json";

	private static ConfigManager instance;

	private AppUpdate update;

	private List<Banner> recommends = new ArrayList<Banner>();

	private List<Topic> categories = new ArrayList<Topic>();

	private List<String> tags = new ArrayList<String>();

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * Everything is read before anything is kept, so a config that does not parse changes nothing.
	 */
	public void parseConfig(JSONObject json) throws JSONException {
		// The update section is optional; missing banners, categories or tags throw before any
		// field changes.
		JSONObject updateJson = json.optJSONObject("update");
		JSONArray bannerArray = json.getJSONArray("banners");
		JSONArray categoryArray = json.getJSONArray("categories");
		JSONArray tagArray = json.getJSONArray("tags");
		List<Banner> newRecommends = new ArrayList<Banner>();
		for (int i = 0; i < bannerArray.length(); i++) {
			newRecommends.add(new Banner(bannerArray.getJSONObject(i)));
		}
		List<Topic> newCategories = new ArrayList<Topic>();
		for (int i = 0; i < categoryArray.length(); i++) {
			newCategories.add(new Topic(categoryArray.getJSONObject(i)));
		}
		List<String> newTags = new ArrayList<String>();
		for (int i = 0; i < tagArray.length(); i++) {
			newTags.add(tagArray.getString(i));
		}
		// A config without an update section clears an earlier update, so getConfig then returns
		// the default.
		update = updateJson == null ? null : new AppUpdate(updateJson);
		recommends = newRecommends;
		categories = newCategories;
		tags = newTags;
	}

	/**
	 * The write result is not checked; a failure only prints a stack trace.
	 */
	public void saveConfig(JSONObject json) {
		FileUtils.writeFile(CONFIG_FILE, json.toString());
	}

	/**
	 * @return whether a saved config was read and parsed
	 */
	public boolean loadConfig() {
		String text = FileUtils.readFile(CONFIG_FILE);
		if (text == null) {
			return false;
		}
		try {
			parseConfig(new JSONObject(text));
			return true;
		} catch (JSONException e) {
			// A saved file that does not parse counts as no saved config.
			return false;
		}
	}

	public AppUpdate getConfig() {
		return update == null ? AppUpdate.createDefault() : update;
	}

	/**
	 * The held list itself; a later parse swaps in new lists and leaves lists already handed out
	 * unchanged.
	 */
	public List<Banner> getRecommends() {
		return recommends;
	}

	public List<Topic> getCategories() {
		return categories;
	}

	public List<String> getTags() {
		return tags;
	}
}

/*
 * Holds update information for the app, built either from a JSON object or from fixed values
 * through createDefault.
 */
package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/**
 * 升级信息
 */
public class AppUpdate {
	
	private int id;
	private int version; // 版本号
	private String updateContent; // 升级信息内容
	private String updateUrl; // 升级包地址
	private int score;
	private Boolean enableScore;
	private int vip;
	
	/**
	 * Builds an instance with fixed values: version 1, empty text and URL, score 5 with scoring
	 * enabled, and vip 145, while id stays 0.
	 */
	public static AppUpdate createDefault(){
		AppUpdate appUpdate = new AppUpdate();
		appUpdate.setUpdateContent("");
		appUpdate.setEnableScore(true);
		appUpdate.setScore(5);
		appUpdate.setUpdateUrl("");
		appUpdate.setVersion(1);
		appUpdate.setVip(145);
		return appUpdate;
	}
	
	public AppUpdate() {
	}
	
	/**
	 * Each missing key falls back to the org.json default: 0 for ints, an empty string for text,
	 * and false for enable_score, so the boxed enableScore is never null here.
	 */
	public AppUpdate(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		version = jsonObject.optInt("version");
		updateContent = jsonObject.optString("update_content");
		updateUrl = jsonObject.optString("update_url");
		score = jsonObject.optInt("score");
		enableScore = jsonObject.optBoolean("enable_score");
		vip = jsonObject.optInt("vip");
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public int getVersion() {
		return version;
	}
	
	public void setEnableScore(Boolean enableScore) {
		this.enableScore = enableScore;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}

/*
 * Holds a topic's id and title, built from explicit values or from a JSON object.
 */
package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/**
 * 游戏专题信息
 */
public class Topic {
	
	private int id; // 主键

	private String title; // 标题
	
	private Double position; // 位置
	
	/**
	 * Leaves position null, while the JSON constructor always sets it, falling back to 0.
	 */
	public Topic(int id,String title) {
		this.id = id;
		this.title = title;
	}

	public Topic(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		title = jsonObject.optString("title");
		position = jsonObject.optDouble("position",0);
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}

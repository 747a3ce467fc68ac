/*
 * Holds one picture tied to a game, parsed from a JSON object.
 */
package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/**
 * 游戏关联图片
 */
public class GameImage {

	private int id; // 主键
	
	private int gameId; // 游戏ID
	
	private String picUrl; // 图片URL
	
	private int picWidth; // 图片宽度
	
	private int picHeight; // 图片高度
	
	private Double position; // 位置
	
	public GameImage(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		// The game id is read from the key game, not game_id as in Banner.
		gameId = jsonObject.optInt("game");
		picUrl = jsonObject.optString("pic_url");
		picWidth = jsonObject.optInt("pic_width");
		picHeight = jsonObject.optInt("pic_height");
		// Position falls back to 0 when missing; other missing ints give 0 and a missing pic_url
		// gives an empty string.
		position = jsonObject.optDouble("position",0);
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}
}

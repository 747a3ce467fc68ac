/*
 * Holds one banner entry parsed from a JSON object; only the game id and the picture fields have
 * getters.
 */
package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/**
 * 焦点图
 */
public class Banner {
	
	private int id; // 主键
	
	private String title; // 标题
	
	private Double position; // 位置
	
	private int gameId; // 游戏ID
	
	private String url; // 链接
	
	private String picUrl; // 海报URL
	
	private int picWidth; // 海报宽度
	
	private int picHeight; // 海报高度
	
	/**
	 * Missing keys give 0 or an empty string; position falls back to 0 and is boxed, so it is
	 * never null after this constructor.
	 */
	public Banner(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		title = jsonObject.optString("title");
		position = jsonObject.optDouble("position",0);
		gameId = jsonObject.optInt("game_id");
		url = jsonObject.optString("url");
		picUrl = jsonObject.optString("pic_url");
		picWidth = jsonObject.optInt("pic_width");
		picHeight = jsonObject.optInt("pic_height");
	}

	public int getGameId() {
		return gameId;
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

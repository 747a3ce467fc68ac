/*
 * Describes one game both as an ORMLite row in the games table and as an object parsed from JSON.
 * Annotated fields are persisted. images is not, so only the JSON constructor sets it, and it is
 * null on instances built with the no-arg constructor, which is how ORMLite builds loaded rows.
 * The download state is an int code that getGameStatusDesc turns into display text, and the local
 * game file path is derived from gameName.
 */
package com.dalvotix.arcade.domain;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.util.CryptoUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏信息
 */
@DatabaseTable(tableName = "games")
public class Game {

	/**
	 * The id is the primary key, so createOrUpdate and the id-keyed cache in MyGameDao both depend
	 * on it being unique.
	 */
	@DatabaseField(id = true)
	private int id; // 主键
	
	@DatabaseField
	private String title; // 标题
	
	@DatabaseField
	private String desc; // 详细描述

	@DatabaseField
	private int top; // 顶的次数

	@DatabaseField
	private Boolean isHot; // 是否热门

	@DatabaseField
	private int stars; // 精彩评价

	@DatabaseField
	private int fileSize; // 文件大小
		
	@DatabaseField
	private int downloadCount; // 下载次数
	
	@DatabaseField
	private String downloadUrl; // 下载地址
	
	@DatabaseField
	private Boolean isSkyDrive; // 是否为微软云

	@DatabaseField
	private String picUrl; // 海报URL
	
	@DatabaseField
	private int picWidth; // 海报宽度
	
	@DatabaseField
	private int picHeight; // 海报高度
	
	@DatabaseField
	private int gameType; // 游戏类型
	
	@DatabaseField
	private int gameButtons; // 游戏按钮数目
	
	@DatabaseField
	private String gameName; // mame游戏名称
	
	@DatabaseField
	private String tags; // 游戏的标签

	/**
	 * getGameStatusDesc maps codes 1 to 5 to text; a new Game starts at 0.
	 */
	@DatabaseField
	private int downloadStatus; // 下载状态
	@DatabaseField
	private int playTimes; // 游戏玩的次数
	
	@DatabaseField
	private long totalFileSize; 			//已经下载的文件大小
	
	/**
	 * Starts at 0, so getCreated returns 0 rather than null until it is set.
	 */
	@DatabaseField
	private Long created = 0L; // 创建时间
	
	private List images;
	
	/**
	 * Maps a status code to text. Any code outside 1 to 5, including the default 0, yields
	 * "Downloading", the same text as code 1.
	 */
	public static String getGameStatusDesc(int downloadStatus) {
		String statusDesc = "Downloading";
		switch (downloadStatus) {
		case 4:
			statusDesc = "Download";
			break;
		case 1:
			statusDesc = "Downloading";
			break;
		case 2:
			statusDesc = "Pause, click continue to download";
			break;
		case 3:
			statusDesc = "Download failed,Please try again";
			break;
		case 5:
			statusDesc = "Start";
			break;
		}
		return statusDesc;
	}
	
	public Game() {
	}
	
	public Game(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		title = jsonObject.optString("title");
		desc = jsonObject.optString("desc");
		top = jsonObject.optInt("top");
		isHot = jsonObject.optBoolean("is_hot");
		stars = jsonObject.optInt("stars");
		fileSize = jsonObject.optInt("file_size");
		downloadCount = jsonObject.optInt("download_count");
		// The stored value is what CryptoUtil.encrypt returns for the raw download_url, not the
		// raw value itself, and getDownloadUrl hands back that result.
		downloadUrl = CryptoUtil.encrypt(jsonObject.optString("download_url"));
		isSkyDrive = jsonObject.optBoolean("is_skydrive");
		picUrl = jsonObject.optString("pic_url");
		picWidth = jsonObject.optInt("pic_width");
		picHeight = jsonObject.optInt("pic_height");
		// A missing game_type gives 0 and a missing game_buttons gives 2. Other missing ints give
		// 0, strings give an empty string and booleans give false.
		gameType = jsonObject.optInt("game_type",0);
		gameButtons = jsonObject.optInt("game_buttons",2);
		gameName = jsonObject.optString("game_name");
		tags = jsonObject.optString("tags");
		
		// Each element of game_images becomes a GameImage; a missing array leaves an empty list,
		// not null.
		images = new ArrayList();
		JSONArray jsonArray = jsonObject.optJSONArray("game_images");
		if(jsonArray != null){
			for (int i = 0; i < jsonArray.length(); i++) {
				images.add(new GameImage(jsonArray.optJSONObject(i)));
			}
		}
	}
	
	public Long getCreated() {
		return created;
	}

	public String getDesc() {
		return desc;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getGameButtons() {
		return gameButtons;
	}
	
	/**
	 * @return 获得游戏文件 存储的路径
	 */
	public String getGameFilePath(){
		// The name is appended as is, so a game named abc maps to romsMameDir + "abc.zip", and a
		// null gameName yields a file named null.zip.
		return AppPaths.romsMameDir + gameName + ".zip";
	}

	public String getGameName() {
		return gameName;
	}

	public int getGameType() {
		return gameType;
	}

	public int getId() {
		return id;
	}

	public List getImages() {
		return images;
	}

	public Boolean getIsHot() {
		return isHot;
	}

	public Boolean getIsSkyDrive() {
		return isSkyDrive;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPicWidth() {
		return picWidth;
	}
	public int getPlayTimes() {
		return playTimes;
	}
	

	public int getStars() {
		return stars;
	}

	/**
	 * Uses this game's current downloadStatus.
	 */
	public String getStatusDesc() {
		return getGameStatusDesc(downloadStatus);
	}
	
	public String getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public int getTop() {
		return top;
	}

	public long getTotalFileSize() {
		return totalFileSize;
	}
	
	/**
	 * @return 游戏文件是否存在
	 */
	public Boolean isFileExist() {
		// Checks the same path as isGameFileExist; both test only that the file exists.
		File file = new File(getGameFilePath());
		return file.exists();
	}
	
	/** 
	 * @return 游戏文件是否存在
	 */
	public Boolean isGameFileExist() {
		File file = new File(getGameFilePath());
		return file.exists();
	}

	/**
	 * Takes a primitive, so this setter cannot set created back to null.
	 */
	public void setCreated(long created) {
		this.created = created;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setGameButtons(int gameButtons) {
		this.gameButtons = gameButtons;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsHot(Boolean isHot) {
		this.isHot = isHot;
	}

	public void setIsSkyDrive(Boolean isSkyDrive) {
		this.isSkyDrive = isSkyDrive;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}
}

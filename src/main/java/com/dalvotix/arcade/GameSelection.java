/*
 * Process-wide singleton that holds the chosen category id (0 by default) and the selected game,
 * so screens share them without intent extras; only getInstance is synchronized.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.domain.Game;

public class GameSelection {	
	
	private int categoryId = 0;
	
	private Game selectedGame;
	
	private static GameSelection instance;
	
	public static synchronized GameSelection getInstance() {
		if(instance == null) {
			instance = new GameSelection();
		}
		return instance;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setSelectedGame(Game selectedGame) {
		this.selectedGame = selectedGame;
	}
	
	public Game getSelectedGame() {
		return selectedGame;
	}

	public int getCategoryId() {
		return categoryId;
	}
}

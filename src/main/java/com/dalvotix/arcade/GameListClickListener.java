/*
 * Handles taps on the detail and download buttons of a game list row, reading the row's Game from
 * the clicked view's tag.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.view.View;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.domain.Game;

import java.io.File;

class GameListClickListener implements View.OnClickListener {

	final IndexActivity activity;

	GameListClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Game game = (Game) v.getTag();
		switch (v.getId()) {
		case R.id.btnGameDetail:
			// The selected game reaches the detail screen through the shared GameSelection; the
			// intent carries no extras.
			GameSelection.getInstance().setSelectedGame(game);
			Intent intent = new Intent(this.activity, GameDetailActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.btnGameDownload:
			// If <gameName>.zip is already in the MAME roms folder, the game is played. Otherwise
			// a download starts only when the game has a non-empty download URL, so a game without
			// one does nothing.
			String romPath=AppPaths.romsMameDir+game.getGameName()+".zip";
			File f=new File(romPath);
			if(f.exists()){
				//有文件了
				activity.onGameClicked(game);
			}else{
				if (game.getDownloadUrl().length() > 0) {
					this.activity.startDownload(game);
				}
			}


			break;
		default:
			break;
		}
	}

}

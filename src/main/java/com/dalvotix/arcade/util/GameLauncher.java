/*
 * Hands a game to the emulator through a file. launchGame creates frontendDir, writes
 * "type,buttons,name" to now.cfg under romsDir, for example "1,4,sf2", then starts MAME4all.
 * clearSavedGame deletes the same file.
 */
package com.dalvotix.arcade.util;

import android.content.Context;
import android.content.Intent;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.domain.Game;
import com.seleuco.mame4all.MAME4all;

import java.io.File;

public class GameLauncher {
	public static void clearSavedGame(){
		String savedGame = AppPaths.romsDir+"frontend/now.cfg";
		File fs = new File(savedGame);
		fs.delete();
	}
	public static void launchGame(Context context,Game game){
		String savedGame = AppPaths.frontendDir;
		FileUtils.createDirs(savedGame);
		savedGame = AppPaths.romsDir+"frontend/now.cfg";
		FileUtils.writeFile(savedGame,String.format("%d,%d,%s", game.getGameType(),game.getGameButtons(),game.getGameName()));
	    Intent intent = new Intent(context,MAME4all.class);
		context.startActivity(intent);
	}
}

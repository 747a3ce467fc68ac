/*
 * Runs game downloads as a started Service controlled only by Intents. The static helpers build an
 * Intent with an action extra and the game id and call startService. Start and cancel also set and
 * save the Game's status first. onStartCommand dispatches on that action. Per-game state sits in
 * tasks, keyed by game id, while games holds the Game objects loaded once from MyGameDao and
 * shared with each DownloadCallback. Files for a game live under AppPaths.romsMameDir as its base
 * name plus .zip_tmp while downloading and .zip when done.
 */
package com.dalvotix.arcade.download;

import a.a.a.i;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.CryptoUtil;
import com.dalvotix.arcade.util.FileUtils;

import java.io.File;
import java.util.Calendar;

public class DownloadService extends Service {
    /**
     * At most one DownloadTask per game id; cancel removes the entry, pause keeps it so a later
     * start reuses it.
     */
    private SparseArray<DownloadTask> tasks = new SparseArray<DownloadTask>();
    i fileDownloader = new i();
    GameApi gameApi;
    MyGameDao gameDao;
    /**
     * Null until the first onStartCommand fills it from gameDao.getGames().
     */
    SparseArray<Game> games;

    /**
     * The url extra holds CryptoUtil.decrypt of the stored download URL, not the stored value.
     * created is set only when it is 0, so restarting a download keeps the first timestamp.
     */
    public static void startDownload(Context context, Game game) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("com.dalvotix.arcade.download_action", "download_action_start");
        intent.putExtra("id", game.getId());
        intent.putExtra("name", game.getGameName());
        intent.putExtra("url", CryptoUtil.decrypt(game.getDownloadUrl()));
        context.startService(intent);
        game.setDownloadStatus(0);
        if(game.getCreated() == 0L) {
            Calendar cal = Calendar.getInstance();
            game.setCreated(cal.getTimeInMillis());
        }
        MyGameDao.getInstance(context).save(game);
    }

    public static void pauseDownload(Context context, Game game) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("id", game.getId());
        intent.putExtra("com.dalvotix.arcade.download_action", "download_action_pause");
        context.startService(intent);
    }

    public static void cancelDownload(Context context, Game game) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("id", game.getId());
        intent.putExtra("com.dalvotix.arcade.download_action", "download_action_cancel");
        // Status 4 is saved here before the service runs; the service saves 4 again only if it
        // still holds a task for the id.
        game.setDownloadStatus(4);
        MyGameDao.getInstance(context).save(game);
        context.startService(intent);
    }

    /**
     * Deletes the game's file and its temp file directly, then sends the same cancel action as
     * cancelDownload. Status 4 is set on the passed object only.
     */
    public static void deleteDownload(Context context, Game game) {
        (new File(game.getGameFilePath())).delete();
        (new File(getTempPath(game.getGameName()))).delete();

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("id", game.getId());
        intent.putExtra("com.dalvotix.arcade.download_action", "download_action_cancel");
        game.setDownloadStatus(4);
        context.startService(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Lazy set-up on the first command: games is loaded from gameDao once and then used for
        // the life of the service.
        if(gameDao == null) {
            gameDao = MyGameDao.getInstance(getApplicationContext());
            games = gameDao.getGames();
        }
        if(gameApi == null) {
            gameApi = new GameApi(getApplicationContext());
        }

        // The directory exists before any temp file is written into it, since it is created on
        // every command.
        FileUtils.createDirs(AppPaths.romsMameDir);
        // With no Intent or no action, only the set-up above happens.
        if(intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        final String action = intent.getStringExtra("com.dalvotix.arcade.download_action");
        if(action == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if(action.equals("download_action_start")) {
            String url = intent.getStringExtra("url");
            // A missing id defaults to 0, which then keys tasks like any other id.
            int gameId = intent.getIntExtra("id", 0);
            final String name = intent.getStringExtra("name");

            gameApi.downloadGame(gameId);


            // A task left by an earlier start or pause is reused with its name and flags; a new
            // one starts with status 0.
            DownloadTask task = tasks.get(gameId, null);

            if(task == null) {
                task = new DownloadTask();
                task.setId(gameId);
                task.setName(name);
                task.setStatus(0);
                tasks.put(gameId, task);
            }
            final String tempPath = getTempPath(name);
            File file = new File(tempPath);
            if(task.isCancelled()) {
                file.delete();
            }
            // The flags are cleared before the new callback is attached, because DownloadCallback
            // drops events while either is set.
            task.setPaused(false);
            task.setCancelled(false);
            // Any earlier handle is passed to e() and a(true) and then dropped, so the task keeps
            // only the newest handle.
            if(task.getTask() != null) {
                task.getTask().e();
                task.getTask().a(true);
                task.setTask(null);
            }

            // fileDownloader.a receives the url, the temp path, true and a fresh callback; its
            // return value is the handle that pause and cancel later use.
            task.setTask(fileDownloader.a(url, tempPath, true, new DownloadCallback(this,task, name)));

        } else if(action.equals("download_action_pause")) {
            int gameId = intent.getIntExtra("id", 0);
            // The game is set to 2 and saved even when no task exists or the task is already
            // paused.
            Game game = games.get(gameId);
            if(game != null) {
                game.setDownloadStatus(2);
                gameDao.save(game);
            }
            DownloadTask task = tasks.get(gameId, null);
            if(task == null || task.isPaused()) {
                return super.onStartCommand(intent, flags, startId);
            }
            // paused is set before e() is called, so DownloadCallback drops any event that arrives
            // after this point.
            task.setPaused(true);
            task.getTask().e();
        } else if(action.equals("download_action_cancel")) {
            int gameId = intent.getIntExtra("id", 0);
            DownloadTask task = tasks.get(gameId, null);
            // Without a live task, cancel changes neither the game status nor any files here.
            if(task == null || task.isCancelled()) {
                return super.onStartCommand(intent, flags, startId);
            }
            Game game = games.get(gameId);
            if(game != null) {
                game.setDownloadStatus(4);
                gameDao.save(game);
            }
            // Flagged cancelled before the handle is released, then removed from tasks, so the
            // next start builds a fresh DownloadTask.
            task.setCancelled(true);
            task.getTask().e();
            task.getTask().a(true);
            task.setTask(null);
            tasks.remove(gameId);
            // Both the partial .zip_tmp and any finished .zip for this name are deleted.
            String tempPath = getTempPath(task.getName());
            (new File(tempPath)).delete();
            String zipPath = getZipPath(task.getName());
            (new File(zipPath)).delete();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Example: name "dir/pacman" gives romsMameDir + "pacman.zip_tmp". Static so deleteDownload
     * can use it without a service instance.
     */
    private static String getTempPath(String name) {
        return AppPaths.romsMameDir + baseName(name) + ".zip_tmp";
    }

    private String getZipPath(String name) {
        return AppPaths.romsMameDir + baseName(name) + ".zip";
    }

    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; clients reach the service only through startService intents.
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Each override turns a downloader event for one task into a change on the shared Game in the
 * service's games array and a broadcast carrying the task id and a status code. Every event looks
 * up the Game by task id. The progress and status-0 events only change the Game in memory, while
 * onFileDownloaded and the failure event also save it through the service's gameDao. The file
 * event receives its result as an Object, which must be a File.
 */
package com.dalvotix.arcade.download;

import android.content.Intent;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.domain.Game;

import java.io.File;

 /**
  * Turns downloader events into broadcasts on "com.dalvotix.arcade.download_receiver". Events for
  * paused or cancelled tasks are dropped, except completion.
  */
 class DownloadCallback extends a.a.a.c.a_2 {
    private final DownloadTask task;
    private final String name;
    /**
     * Package-visible because this class reads service.games and service.gameDao on every event;
     * onStartCommand sets both before it creates any callback, so they are never null here.
     */
    final DownloadService service;

    DownloadCallback(DownloadService service, DownloadTask task, String name) {
        this.service = service;
        this.task = task;
        this.name = name;
    }


    @Override
    public void a() {


        if(task.isPaused() || task.isCancelled()) {
            return;
        }
        // The id may be missing from games; then the broadcast still goes out, with status 0 and
        // no other extras.
        Game game = service.games.get(task.getId());
        if(game != null) {
            game.setDownloadStatus(0);
        }
        Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("id", task.getId());
        intent.putExtra("status", 0);
        service.sendBroadcast(intent);
    }
    @Override
    public void a(long count, long current) {
        if(task.isPaused() || task.isCancelled()) {
            return;
        }
        Game game = service.games.get(task.getId());
        if(game != null) {
            game.setDownloadStatus(1);
        }
        Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("id", task.getId());
        // Both values are sent as long extras, so receivers must read total and current with
        // getLongExtra.
        intent.putExtra("total", count);
        intent.putExtra("current", current);
        intent.putExtra("status", 1);
        service.sendBroadcast(intent);
    }

    @Override
    public void a(Object t) {
        // Any result that is not a File throws ClassCastException here, before the game or any
        // file is touched.
        File file = (File) t;
        onFileDownloaded(file);
    }

    /**
     * The game is marked 5 and saved before the temp file is renamed to .zip. The broadcast carries
     * the zip's path.
     */
    public void onFileDownloaded(File file) {
        Game game = service.games.get(task.getId());
        if(game != null) {
            game.setDownloadStatus(5);
            service.gameDao.save(game);
        }
        // Same path as DownloadService.getZipPath: a name such as "roms/pacman" becomes
        // romsMameDir + "pacman.zip".
        File zip = new File(AppPaths.romsMameDir + baseName(name) + ".zip");
        file.renameTo(zip);
        Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("id", task.getId());
        intent.putExtra("status", 5);
        intent.putExtra("file", zip.getAbsolutePath());
        service.sendBroadcast(intent);
    }
    private static String baseName(String name) {
        // getName drops any directory part, e.g. "a/b.x" gives "b.x"; null passes through
        // unchanged.
        return name == null ? null : new File(name).getName();
    }

    @Override
    public void a(Throwable e,
                             String strMsg) {

        if(task.isCancelled() || task.isPaused()) {
            return;
        }
        // Unlike the status-0 and progress events, the failure status 3 is also saved through
        // gameDao.
        Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("status", 3);
        intent.putExtra("id", task.getId());
        Game game = service.games.get(task.getId());
        if (game != null) {
            game.setDownloadStatus(3);
            service.gameDao.save(game);
        }
        service.sendBroadcast(intent);
    }
}

/*
 * Opens the app's SQLite database through ORMLite, creates the Game table when the database is
 * first made, and drops and recreates that table when the schema version rises. The Game DAO is
 * fetched lazily and cached in a field that close clears, so a call to getGameDao after close
 * fetches a new one.
 */
package com.dalvotix.arcade.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.domain.Game;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The path is dataDir joined directly to the file name with no separator added, so dataDir
     * must supply its own trailing separator.
     */
    private static final String DATABASE_NAME = AppPaths.dataDir+"game.data";
    /**
     * Raising this makes onUpgrade run, which drops the games table with all its rows before
     * recreating it empty.
     */
    private static final int DATABASE_VERSION = 1;
    
    private Dao gameDao = null;
    
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        super.close();
        gameDao = null;
    }

    public Dao getGameDao() throws SQLException {
        if (gameDao == null) {
        	gameDao = getDao(Game.class);
        }
        return gameDao;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The table layout comes from the annotations on Game; on failure the error is only
            // logged and the helper carries on without the table.
            TableUtils.createTable(connectionSource, Game.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        try {
            // The third argument tells ORMLite to ignore errors from the drop, so a missing table
            // does not stop the recreate that follows.
            TableUtils.dropTable(connectionSource, Game.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "更新数据库失败", e);
            e.printStackTrace();
        }
    }
}

/*
 * Singleton that fronts the Game table with an in-memory SparseArray cache keyed by game id. The
 * cache is static and filled from the database on first use by getGames, and save and delete each
 * update both the table and the cache. The public operations are synchronized on the single
 * instance, so they do not interleave.
 */
package com.dalvotix.arcade.dao;

import android.content.Context;
import android.util.SparseArray;

import com.dalvotix.arcade.domain.Game;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class MyGameDao{
	
	private DatabaseHelper dataHelper;//数据库帮助对象

	private Dao dao;//所对应dao对象
	
	private static MyGameDao instance;
	
	private static SparseArray<Game> games = null;//缓存对象
	
	
	private MyGameDao(Context ctx){
		//获取database帮助对象
		dataHelper = (DatabaseHelper) OpenHelperManager.getHelper(ctx.getApplicationContext(), DatabaseHelper.class);
		try {
			dao = dataHelper.getGameDao();//获得dao对象
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static MyGameDao getInstance(Context ctx){
		if(instance == null){
			instance = new MyGameDao(ctx);
		}
		return instance;
	}
	
	/**
	 * 删除一个Game
	 */
	public synchronized void delete(Game game){
		try {
			dao.delete(game);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// If the cache was not loaded yet, this load runs after the row is gone, so the remove
		// below finds nothing.
		games = getGames();
		games.remove(game.getId());
	}

	/**
	 * 取得所有缓存games
	 */
	public synchronized SparseArray<Game> getGames(){
		// The cache loads only once; if the query fails, the empty array stays as the cache and
		// later calls do not query again.
		if(games == null)
		{
			games = new SparseArray<Game>();
			try {
				List<Game> list = dao.queryForAll();
				for(Game d : list)
				{
					games.put(d.getId(), d);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if(games == null)
		{
			games = new SparseArray<Game>();
		}
		return games;
	}
	
	/**
	 * 保存一个Game
	 */
	public synchronized void save(Game game){
		if (games == null) {
			games = getGames();
		}
		
		Game g = games.get(game.getId(),null);
		
		//加入缓存
		if (g != game) {		
			games.put(game.getId(), game);
		} 

		try {
			//加入数据库
			dao.createOrUpdate(game);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

}

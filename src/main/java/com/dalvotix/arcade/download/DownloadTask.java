/*
 * Holds the state of one game's download: its id, the handle stored by DownloadService, the name
 * used to build file paths, and the paused and cancelled flags that DownloadCallback checks before
 * it forwards events.
 */
package com.dalvotix.arcade.download;

import a.a.a.c.c;

public class DownloadTask {
	private int id;
	private c task;
	private int status = 0;
	private boolean cancelled = false;
	/**
	 * Boxed Boolean: isPaused unboxes it, so setting it to null would make isPaused throw
	 * NullPointerException.
	 */
	private Boolean paused = false;
	private String name;
	public c getTask() {
		return task;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTask(c task) {
		this.task = task;
	}
	public void setPaused(Boolean paused) {
		this.paused = paused;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	public int getId() {
		return id;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getName() {
		return name;
	}
	public boolean isPaused() {
		return paused;
	}
	public boolean isCancelled() {
		return cancelled;
	}
}

/*
 * A plain data holder with getters and setters. A caller fills a sample through the setters and
 * hands it to save, and reads a window of samples back with get. The class keeps no storage object
 * between calls.
 */
package com.zaltavel.component.antifraud.db.info;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.db.storage.GyroStorage;

import java.util.List;

/**
 * Row of the GyroInfo table: one sensor sample (x, y, z) and its time in milliseconds. The static
 * helpers each go through a new GyroStorage on the SDK context.
 */
public class GyroInfo {

	private long id;
	private float x;
	private float y;
	private float z;
	/**
	 * Sample time in milliseconds, on the same scale as the start and stop bounds of get.
	 */
	private long time;

	/**
	 * The samples taken from start to stop (milliseconds), both included.
	 */
	public static List<GyroInfo> get(long start, long stop) {
		// A new GyroStorage is opened on every call and no result is cached here, so two calls
		// over the same window each go to storage.
		return new GyroStorage(AntiSDK.getContext()).get(start, stop);
	}

	public static void save(GyroInfo info) {
		new GyroStorage(AntiSDK.getContext()).save(info);
	}

	public long getId() {
		return id;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public long getTime() {
		return time;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public void setTime(long time) {
		this.time = time;
	}
}

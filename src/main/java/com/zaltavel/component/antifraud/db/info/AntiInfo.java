/*
 * A row of the AntiInfo table (scene, uid, data, time) with helpers that each build a new
 * AntiStorage on the SDK context and delegate to it. AntiStorage's readers set the id and mark
 * read objects with isFromDB; objects built in code keep id 0 and false.
 */
package com.zaltavel.component.antifraud.db.info;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.db.storage.AntiStorage;

import java.util.List;

public class AntiInfo {

	/**
	 * Filled only when the object is read from the table; save does not write it back after an
	 * insert.
	 */
	private long id;
	public int scene;
	public String uid;
	public String data;
	public long time;
	private boolean isFromDB;

	public static AntiInfo get(long id) {
		return new AntiStorage(AntiSDK.getContext()).get(id);
	}

	public static List<AntiInfo> getAll() {
		return new AntiStorage(AntiSDK.getContext()).getAll();
	}

	public static List<Long> getAllId() {
		return new AntiStorage(AntiSDK.getContext()).getAllId();
	}

	/**
	 * On an object never read from the table, this deletes by id 0.
	 */
	public void delete() {
		new AntiStorage(AntiSDK.getContext()).delete(id);
	}

	public String getData() {
		return data;
	}

	public long getId() {
		return id;
	}

	public int getScene() {
		return scene;
	}

	public long getTime() {
		return time;
	}

	public String getUid() {
		return uid;
	}

	public boolean isFromDB() {
		return isFromDB;
	}

	/**
	 * Always inserts a new row with a fresh autoincrement id rather than updating the row this
	 * object came from.
	 */
	public void save() {
		new AntiStorage(AntiSDK.getContext()).save(this);
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setFromDB(boolean fromDB) {
		isFromDB = fromDB;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

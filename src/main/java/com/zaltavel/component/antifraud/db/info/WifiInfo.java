/*
 * One WifiInfo row: network name, bssid, a count, a record time, and start and end times. Static
 * helpers build a new WifiStorage on the SDK context for each call and delegate to it. getDesc
 * maps to the storage's time-descending query and getByBssid to its bssid lookup. save and update
 * both hand over the whole object, so the caller must set any field it expects to be written
 * before calling.
 */
package com.zaltavel.component.antifraud.db.info;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.db.storage.WifiStorage;

import java.util.List;

@SuppressWarnings("unused")
public class WifiInfo {

	/**
	 * Boxed, so it is null until set or loaded.
	 */
	private Long id;
	private String name;
	private String bssid;
	private int count;
	private long time;
	private long startTime;
	private long endTime;

	public WifiInfo() {

	}

	/**
	 * Parameters come in table column order (id, count, name, bssid, time, startTime, endTime),
	 * not field order, so count precedes name and bssid.
	 */
	public WifiInfo(Long id, int count, String name, String bssid, long time, long startTime, long endTime) {
		this.id = id;
		this.count = count;
		this.name = name;
		this.bssid = bssid;
		this.time = time;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public static void deleteAll() {
		new WifiStorage(AntiSDK.getContext()).deleteAll();
	}

	public static List<WifiInfo> getByBssid(String bssid) {
		return new WifiStorage(AntiSDK.getContext()).getByBssid(bssid);
	}

	/**
	 * Delegates to getByTimeDesc.
	 */
	public static List<WifiInfo> getDesc(long timestamp) {
		return new WifiStorage(AntiSDK.getContext()).getByTimeDesc(timestamp);
	}

	public static void save(WifiInfo wifiInfo) {
		new WifiStorage(AntiSDK.getContext()).save(wifiInfo);
	}

	public static void update(WifiInfo wifiInfo) {
		new WifiStorage(AntiSDK.getContext()).update(wifiInfo);
	}

	public String getBssid() {
		return bssid;
	}

	public int getCount() {
		return count;
	}

	public long getEndTime() {
		return endTime;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTime() {
		return time;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTime(long time) {
		this.time = time;
	}
}

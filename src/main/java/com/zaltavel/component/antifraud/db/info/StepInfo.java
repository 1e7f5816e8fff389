/*
 * One StepInfo row (step value and time), with static helpers that build a new StepStorage on the
 * SDK context for each call and delegate to it.
 */
package com.zaltavel.component.antifraud.db.info;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.db.storage.StepStorage;

import java.util.List;

public class StepInfo {

	/**
	 * Boxed, so it stays null for objects made with the empty constructor until set.
	 */
	private Long id;
	public float step;
	public long time;

	public StepInfo() {

	}

	public StepInfo(Long id, float step, long time) {
		this.id = id;
		this.step = step;
		this.time = time;
	}

	public static void deleteAll() {
		new StepStorage(AntiSDK.getContext()).deleteAll();
	}

	/**
	 * Passes the timestamp straight through; how rows are filtered is decided by StepStorage.
	 */
	public static List<StepInfo> get(long timestamp) {
		return new StepStorage(AntiSDK.getContext()).get(timestamp);
	}

	public static void save(StepInfo stepInfo) {
		new StepStorage(AntiSDK.getContext()).save(stepInfo);
	}

	public Long getId() {
		return id;
	}

	public float getStep() {
		return step;
	}

	public long getTime() {
		return time;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setStep(float step) {
		this.step = step;
	}

	public void setTime(long time) {
		this.time = time;
	}
}

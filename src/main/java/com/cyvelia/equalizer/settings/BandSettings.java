/*
 * Holds equalizer band state: five band levels that start at zero, an enabled flag that starts
 * true, and min and max levels that start at -1.
 */
package com.cyvelia.equalizer.settings;

public class BandSettings {
	
	private int[] bandLevels;
	private boolean enabled;
	private short minLevel;
	private short maxLevel;
	private int currentPreset;

	public BandSettings() {
		bandLevels = new int[5];
		enabled = true;
		minLevel = -1;
		maxLevel = -1;
	}

	/**
	 * Returns the internal array itself, so writes by the caller change these settings directly.
	 */
	public int[] getBandLevels() {
		return bandLevels;
	}

	public void setCurrentPreset(int currentPreset) {
		this.currentPreset = currentPreset;
	}

	public void setMaxLevel(short maxLevel) {
		this.maxLevel = maxLevel;
	}

}

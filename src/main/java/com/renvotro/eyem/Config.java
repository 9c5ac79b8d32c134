/*
 * Keeps three integer thresholds in the private SharedPreferences file "COMMON" and four fixed
 * distance offsets. The constructor loads the thresholds, defaulting to 0, and save writes back
 * only those thresholds.
 */
package com.renvotro.eyem;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

	private String PREFERRENCE_COMMON_INFO = "COMMON";
	Context mContext;
	public int frontThreshold = 0;
	public int sideThreshold = 0;
	public int readThreshold = 0;
	public float frontDistanceX = 0;
	public float frontDistanceY = 0;
	public float sideDistanceX = 0;
	public float sideDistanceY = 0;
	private SharedPreferences pref = null;
	
	Config(Context context) {
		mContext = context;
		pref = mContext.getSharedPreferences(PREFERRENCE_COMMON_INFO, Context.MODE_PRIVATE);
		load();
	}
	
	public void load() {
		frontThreshold = pref.getInt("frontThreshold", 0);
		sideThreshold = pref.getInt("sideThreshold", 0);
		readThreshold = pref.getInt("readThreshold", 0);
		
		// Distances are recomputed from constants on each load and never saved; for example, 210 -
		// 131.242 gives 78.758.
		frontDistanceX = (float) (210 - 131.242);
		frontDistanceY = (float) (210 - 189.45);
		sideDistanceX = (float) (210 - 205);
		sideDistanceY = (float) (210 - 195.447);
	
	}
	public void save() {
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("frontThreshold", frontThreshold);
		editor.putInt("sideThreshold", sideThreshold);
		editor.putInt("readThreshold", readThreshold);
		// commit writes synchronously and blocks the calling thread until the file is written.
		editor.commit();
	}
	
}

/*
 * Holds front-view results: two eye centers, a center value, right/left UNDER, PD and OH pairs,
 * frame values a to d, and pixel-per-millimetre scales for each eye.
 */
package com.renvotro.eyem;

import android.graphics.PointF;

class FrontData {
	
	public FrontData() {
		clear();
	}
	PointF EYE_CENTER_L = new PointF();
	PointF EYE_CENTER_R = new PointF();
	float CENTER = 0;
	EyeData UNDER = new EyeData();
	EyeData PD = new EyeData();
	EyeData OH = new EyeData();
	GlassesData FD = new GlassesData();
	
	float pixelPerLeftMM_X = 0;
	float pixelPerLeftMM_Y = 0;
	
	float pixelPerRightMM_X = 0;
	float pixelPerRightMM_Y = 0;
	
	public void clear() {
		EYE_CENTER_L.set(0, 0);
		EYE_CENTER_R.set(0, 0);
		CENTER = 0;
		UNDER.clear();
		PD.clear();
		OH.clear();
		FD.clear();
		
		pixelPerLeftMM_X = 0;
		pixelPerLeftMM_Y = 0;
		
		pixelPerRightMM_X = 0;
		pixelPerRightMM_Y = 0;
		
	}
	
	/**
	 * Only the four measurement groups are checked; eye centers, CENTER and pixel scales don't
	 * affect emptiness.
	 */
	public boolean isEmpty() {
		
		return (UNDER.isEmpty() && PD.isEmpty() && OH.isEmpty() && FD.isEmpty());
	}
}

/*
 * Stores four frame points and DA. isEmpty checks only DA, so a frame with points set but DA equal
 * to zero counts as empty.
 */
package com.renvotro.eyem;

import android.graphics.PointF;

class FrameData {
	
	PointF Left = new PointF();
	PointF Right = new PointF();
	PointF UnderCenter = new PointF();
	PointF Angle = new PointF();
	float DA = 0;
	
	FrameData() {
		clear();
	}
	
	public void clear() {
		Left.set(0, 0);
		Right.set(0, 0);
		UnderCenter.set(0, 0);
		Angle.set(0, 0);
		DA = 0;
	}
	
	public boolean isEmpty() {
		 return (DA == 0);
	}

}

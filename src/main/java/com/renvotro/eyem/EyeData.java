/*
 * A right/left float pair that can copy another via set; isEmpty is true only when both values are
 * exactly zero.
 */
package com.renvotro.eyem;

class EyeData extends DoubleInfo {
	EyeData() {
		clear();
	}

	public void set(EyeData value) {
		r = value.r;
		l = value.l;
	}
	
	public void clear() {
		r = 0;
		l = 0;
	}

	public boolean isEmpty() {
		return r == 0 && l == 0;
	}
}

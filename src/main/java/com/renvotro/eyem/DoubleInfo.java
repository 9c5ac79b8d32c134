/*
 * Holds a right/left float pair that clear resets to zero.
 */
package com.renvotro.eyem;

class DoubleInfo {
	public float r;
	public float l;
	public void clear() {
		r = 0;
		l = 0;
	}
}

/*
 * Stores four float measurements a to d, all zeroed by clear; isEmpty is true when their sum
 * equals zero.
 */
package com.renvotro.eyem;

class GlassesData {
	GlassesData() {
		clear();
	}
	
	public float a = 0;
	public float b = 0;
	public float c = 0;
	public float d = 0;
	public void clear() {
		a = 0;
		b = 0;
		c = 0;
		d = 0;
	}
	public boolean isEmpty() {
		return (a + b + c + d == 0.f);
	}
}

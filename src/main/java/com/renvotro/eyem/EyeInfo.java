/*
 * Right and left values stored as strings, set to empty strings by both the constructor and clear.
 */
package com.renvotro.eyem;

class EyeInfo {
	EyeInfo() {
		clear();
	}
	String l;
	String r;
	public void clear() {
		r = "";
		l = "";
	}
}

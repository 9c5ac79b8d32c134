/*
 * Declares a single no-argument callback, setBack, for implementers.
 */
package com.renvotro.eyem;

interface OnBack {
	void setBack();
}

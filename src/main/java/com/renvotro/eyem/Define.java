/*
 * Holds app-wide constants, a shared Wi-Fi name string and a Log hook whose empty body discards
 * every message.
 */
package com.renvotro.eyem;

import android.graphics.Color;

public class Define {

	static final int SPLASH_TIME = 1000;
	static final int BACKGROUND_COLOR = Color.rgb(14, 14, 14);
	static String connectedWIFI_NAME = "";
	
	static void Log(String data) {
	}

}

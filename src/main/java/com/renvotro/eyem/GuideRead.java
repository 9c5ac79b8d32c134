/*
 * Read-mode guide that keeps its superclass's setup and sets ZigType to READ once the superclass
 * constructor has run.
 */
package com.renvotro.eyem;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

class GuideRead extends GuideFront {
	GuideRead(Context context, RelativeLayout preview, RelativeLayout capture, View.OnTouchListener touchEvent) {
		super(context, preview, capture, touchEvent);
		ZigType = MainActivity.ZIG_TYPE.READ;
	}
}

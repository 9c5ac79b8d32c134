/*
 * Holds an image position and scale, pixel-per-millimetre pairs for the guide and each eye, and
 * four eye and guide rectangles; clear() resets scale to 1 and everything else to zero or empty.
 */
package com.renvotro.eyem;

import android.graphics.PointF;
import android.graphics.RectF;

class ZigFront {
    PointF imgPosition = new PointF();
    float imgScale = 1.0f;
    PointF guidePPM = new PointF();
    PointF leftPPM = new PointF();
    PointF rightPPM = new PointF();

    public RectF eyeLeft = new RectF();
    public RectF eyeRight = new RectF();
    public RectF guideLeft = new RectF();
    public RectF guideRight = new RectF();

    public ZigFront(){
        clear();
    }

    public void clear(){
        imgPosition.set(0, 0);
        imgScale = 1.0f;
        guidePPM.set(0, 0);
        leftPPM.set(0,0);
        rightPPM.set(0,0);

        eyeLeft.setEmpty();
        eyeRight.setEmpty();
        guideLeft.setEmpty();
        guideRight.setEmpty();
    }
}

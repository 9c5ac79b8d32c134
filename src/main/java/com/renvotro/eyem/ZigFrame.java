/*
 * Holds where a frame image sits and its scale and pixel-per-millimetre pair, plus three
 * rectangles; clear() restores the origin, scale 1 and empty rectangles.
 */
package com.renvotro.eyem;

import android.graphics.PointF;
import android.graphics.RectF;

class ZigFrame {
    PointF imgPosition = new PointF();
    float imgScale = 1.0f;
    PointF pixelPerMM = new PointF();

    RectF underline1 = new RectF();
    RectF underline2 = new RectF();
    RectF angle = new RectF();

    public ZigFrame(){
        clear();
    }

    public void clear(){
        imgPosition.set(0, 0);
        imgScale = 1.0f;
        pixelPerMM.set(0, 0);

        underline1.setEmpty();
        underline2.setEmpty();
        angle.setEmpty();
    }
}

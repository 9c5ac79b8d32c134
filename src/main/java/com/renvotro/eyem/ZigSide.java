/*
 * Holds mutable state for one side: image position and scale, a pixels-per-millimetre pair, zig
 * and guide vectors and several float lengths. The constructor allocates each PointF once and then
 * calls clear(), which resets them in place with set(), so any caller holding these PointF
 * references keeps the same objects after a reset.
 */
package com.renvotro.eyem;

import android.graphics.PointF;

class ZigSide {
    PointF imgPosition;
    float imgScale;
    PointF pixelPerMM;

    PointF zigEye;
    PointF zigAngle;
    PointF zigMove;
    float zigEyeLength;
    float zigAngleLength;
    float zigMoveLength;

    PointF guideAngle;
    PointF guideMove;
    float guideLength;
    float guideAngleLength;
    float guideMoveLength;

    public ZigSide(){

        imgPosition = new PointF();
        imgScale =1;
        pixelPerMM = new PointF();

        zigEye = new PointF();
        zigAngle = new PointF();
        zigMove = new PointF();

        guideAngle = new PointF();
        guideMove = new PointF();

        clear();
    }

    public void clear(){

        imgPosition.set(0,0);
        // Scale resets to 1, not 0, so a cleared state means an unscaled image.
        imgScale =1;
        pixelPerMM.set(0,0);

        zigEye.set(0,0);
        zigAngle.set(0,0);
        zigMove.set(0,0);
        zigEyeLength = 0;
        zigAngleLength = 0;
        zigMoveLength = 0;

        guideAngle.set(0,0);
        guideMove.set(0,0);
        guideLength = 0;
        guideAngleLength = 0;
        guideMoveLength = 0;
    }
}

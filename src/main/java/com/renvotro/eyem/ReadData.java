/*
 * Holds the mutable state of one reading: left, right and middle eye-center points, a CENTER
 * value, three EyeData records, per-eye pixel-per-millimetre scales, pixel sizes and angles, all
 * reset together by clear().
 */
package com.renvotro.eyem;

import android.graphics.PointF;

class ReadData {
    PointF EYE_CENTER_L = new PointF();
    PointF EYE_CENTER_R = new PointF();
    PointF CenterPT = new PointF();
    float CENTER = 0;

    EyeData UNDER = new EyeData();
    EyeData RPD = new EyeData();
    EyeData PZ = new EyeData();

    float pixelPerLeftMM_X = 0;
    float pixelPerLeftMM_Y = 0;
    float pixelPerRightMM_X = 0;
    float pixelPerRightMM_Y = 0;

    float pxLeftWidth = 0;
    float pxLeftHeight = 0;
    float pxRightWidth = 0;
    float pxRightHeight = 0;

    float leftdegree = 0;
    float rightdegree = 0;

    ReadData(){
        clear();
    }

    /**
     * Empty means both RPD and PZ report empty; UNDER and the numeric fields are not consulted.
     */
    public boolean isEmpty(){
        return RPD.isEmpty() && PZ.isEmpty();
    }

    /**
     * The PointF objects are reset in place rather than replaced, so any reference to them keeps
     * pointing at the same cleared object.
     */
    public void clear(){
        EYE_CENTER_L.set(0, 0);
        EYE_CENTER_R.set(0, 0);
        CenterPT.set(0, 0);
        CENTER = 0;

        UNDER.clear();

        RPD.clear();
        PZ.clear();

        leftdegree = 0f;
        rightdegree = 0f;

        pixelPerLeftMM_X = 0f;
        pixelPerLeftMM_Y = 0f;
        pixelPerRightMM_X = 0f;
        pixelPerRightMM_Y = 0f;

        pxLeftWidth = 0;
        pxLeftHeight = 0;
        pxRightWidth = 0;
        pxRightHeight = 0;
    }
}

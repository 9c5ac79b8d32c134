/*
 * Holds one side-view reading: eye, underline, guide and angle points, VD and PT in millimetres,
 * pixel-per-millimetre scales and an angle length, all zeroed by clear().
 */
package com.renvotro.eyem;

import android.graphics.PointF;

class SideData {
    PointF EYE = new PointF();
    PointF UnderLine = new PointF();
    PointF GuideLine = new PointF();
    PointF AngleLine = new PointF(); //sabun for calculate angle

    float VD = 0;// mm
    float PT = 0;// mm

    float pixelPerMM_X = 0;
    float pixelPerMM_Y = 0;

    float AngleLength = 0;

    SideData(){
        clear();
    }

    public void clear(){
        EYE.set(0,0);
        UnderLine.set(0, 0);
        GuideLine.set(0, 0);
        AngleLine.set(0, 0);
        VD = 0;
        PT = 0;
        pixelPerMM_X = 0;
        pixelPerMM_Y = 0;
        AngleLength = 0;
    }

    /**
     * Empty means VD plus PT is zero; the points are not checked.
     */
    public boolean isEmpty(){
        return (VD + PT == 0);
    }
}

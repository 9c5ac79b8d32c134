/*
 * Keeps every stroke in one Path and paints it as a red, anti-aliased, 6 px line with round joins
 * and caps. touch_down starts a new contour at the finger and touch_move extends it. Neither touch
 * method calls invalidate, so the caller has to request the redraw. clear empties the path and
 * redraws.
 */
package com.renvotro.eyem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Full-screen overlay of the floating menu: draws the finger's strokes as one path.
 */
public class CustomCanvasView extends View {

    private final Path  mPath  = new Path();
    private final Paint mPaint = new Paint();

    public CustomCanvasView(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    public void touch_down(float x, float y) {
        // moveTo opens a separate contour, so earlier strokes stay and the new one is not joined
        // to the last point of the previous stroke.
        mPath.moveTo(x, y);
    }

    public void touch_move(float x, float y) {
        mPath.lineTo(x, y);
    }

    public void touch_up() {
    }

    public void clear() {
        // Resetting the path drops all contours at once, and invalidate makes the next onDraw
        // paint nothing.
        mPath.reset();
        invalidate();
    }
}

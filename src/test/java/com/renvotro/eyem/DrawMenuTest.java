/*
 * Checks the drawing overlay on the main screen. A button toggles a separate canvas window between
 * hidden and shown, a drag on that canvas leaves a red stroke, and pausing the activity hides the
 * canvas again.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DrawMenuTest {

    @Test
    public void theToggleShowsACanvasToDrawOnThatHidesAgainAndWhenMainPauses() throws Exception {
        MainActivity activity = AppHost.startMain();
        AppHost.measureFrontAndReading(activity);
        CustomCanvasView canvas = null;
        View toggle = null;
        // The canvas and the toggle live in windows added through the window manager, not in the
        // activity's own views, so they are looked up there. If either is not found, its variable
        // stays null and the test fails on first use.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof CustomCanvasView) {
                canvas = (CustomCanvasView) view;
            } else if (view.findViewById(R.id.btnDraw) != null) {
                toggle = view.findViewById(R.id.btnDraw);
            }
        }
        assertEquals(View.INVISIBLE, canvas.getVisibility());

        toggle.performClick();
        assertEquals(View.VISIBLE, canvas.getVisibility());
        AppHost.touch(canvas, MotionEvent.ACTION_DOWN, 100, 200);
        AppHost.touch(canvas, MotionEvent.ACTION_MOVE, 300, 200);
        AppHost.touch(canvas, MotionEvent.ACTION_UP, 300, 200);
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(drawn));
        // The drag runs along y = 200 from x = 100 to x = 300. Pixel (200, 200) therefore lies on
        // the stroke, while (200, 210), ten pixels off the line, stays transparent.
        assertEquals(Color.RED, drawn.getPixel(200, 200));
        assertEquals(0, drawn.getPixel(200, 210));

        toggle.performClick();
        assertEquals(View.INVISIBLE, canvas.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, canvas.getVisibility());
        // Pausing must hide the canvas even though the toggle last left it shown.
        AppHost.main.pause();
        assertEquals(View.INVISIBLE, canvas.getVisibility());
    }
}

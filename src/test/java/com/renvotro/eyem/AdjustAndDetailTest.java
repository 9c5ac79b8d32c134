/*
 * Robolectric tests of the capture screen once a front and a reading measurement are stored. They
 * cover the adjust panel and its buttons, dragging and pinching the photo and guide together, the
 * brightness bar, and the result detail with its rulers and lens overlay. Setup starts the main
 * activity through AppHost, runs both measurements, then finds the photo and guide views among the
 * capture layout's children. The helpers build touch sequences through AppHost.touch or direct
 * dispatch, render views into bitmaps and count pixels that match a colour test.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AdjustAndDetailTest {

    private MainActivity activity;
    private ImageView_Capture photo;
    private GuideRead guide;

    @Before
    public void measureFrontAndReading() throws Exception {
        activity = AppHost.startMain();
        AppHost.measureFrontAndReading(activity);
        ViewGroup capture = activity.findViewById(R.id.layoutCapture);
        // Children are matched by type, not id. If several children share a type, the last one
        // wins, and a missing one leaves its field null.
        for (int i = 0; i < capture.getChildCount(); i++) {
            View child = capture.getChildAt(i);
            if (child instanceof ImageView_Capture) {
                photo = (ImageView_Capture) child;
            } else if (child instanceof GuideRead) {
                guide = (GuideRead) child;
            }
        }
    }

    @Test
    public void touchingAGuideOpensTheAdjustPanelWhoseButtonsMoveZoomPositionAndFix() {
        View adjust = activity.findViewById(R.id.layoutAdjust);
        // Later asserts read this same RectF after each action, so they rely on it being the
        // guide's live rect and not a snapshot.
        RectF eye = guide.getLeftEyeRect();
        TextView pz = activity.findViewById(R.id.txtResultPZ_R);
        String measured = pz.getText().toString();

        tap(guide, eye.centerX(), eye.centerY());
        assertEquals(View.VISIBLE, adjust.getVisibility());
        float top = eye.top;
        // With zero moves this is just a down and an up, and one such press is expected to lower
        // the eye rect by 2 px.
        press(R.id.btnGuideDown, 0);
        assertEquals(top + 2, eye.top, 0.001f);
        // Capture recomputes the result from the moved guide, so the PZ text has to differ from
        // the measured one.
        activity.findViewById(R.id.btnCapture).performClick();
        assertNotEquals(measured, pz.getText().toString());

        tap(guide, eye.centerX(), eye.centerY());
        assertEquals(View.VISIBLE, adjust.getVisibility());
        float scale = photo.mScaleFactor;
        float width = eye.width();
        // Holding the button through 400 moves must reach a zoom of exactly 4. The eye width
        // scales by 4 / scale, so a width of 50 at scale 1 becomes 200.
        press(R.id.btnZoomIn, 400);
        assertEquals(4f, photo.mScaleFactor, 0f);
        assertEquals(width * 4f / scale, eye.width(), 0.01f);
        // The same number of moves on Zoom Out must land exactly back on the starting factor.
        press(R.id.btnZoomOut, 400);
        assertEquals(scale, photo.mScaleFactor, 0f);

        float left = eye.left;
        float posX = photo.mPosX;
        // The guide moves 10 view px but the photo offset only 10 / scale, e.g. 5 when the scale
        // is 2.
        press(R.id.btnPositionRight, 0);
        assertEquals(left + 10, eye.left, 0.001f);
        assertEquals(posX + 10 / scale, photo.mPosX, 0.001f);

        // The first Fixed click locks the guide, so the drag leaves eye.left unchanged. The second
        // click unlocks it, so the same 40 px drag adds to the earlier 10, giving left + 50.
        activity.findViewById(R.id.btnFixed).performClick();
        drag(guide, 580, 100, 40, 20);
        assertEquals(left + 10, eye.left, 0.001f);
        activity.findViewById(R.id.btnFixed).performClick();
        drag(guide, 580, 100, 40, 20);
        assertEquals(left + 50, eye.left, 0.001f);

        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(View.INVISIBLE, adjust.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutMeasurements).getVisibility());
    }

    @Test
    public void dragOnThePhotoMovesPhotoAndGuideAndPinchScalesThem() {
        RectF eye = guide.getLeftEyeRect();
        // A copy is taken because eye itself changes with the drag and the pinch.
        RectF before = new RectF(eye);
        float posX = photo.mPosX;
        float posY = photo.mPosY;
        float scale = photo.mScaleFactor;

        // A 40 px right, 20 px down drag on the guide must move the eye rect by those pixels and
        // the photo offset by them divided by the scale.
        drag(guide, 580, 100, 40, 20);
        assertEquals(before.left + 40, eye.left, 0.001f);
        assertEquals(before.top + 20, eye.top, 0.001f);
        assertEquals(posX + 40 / scale, photo.mPosX, 0.001f);
        assertEquals(posY + 20 / scale, photo.mPosY, 0.001f);

        // The spans are 300, 400 and 500. The expected factor of 1.25 is 500 / 400, the ratio of
        // the last two spans, not 500 / 300.
        pinch(guide, 580, 100, 300, 400, 500);
        assertEquals(scale * 1.25f, photo.mScaleFactor, 0.001f);
        assertEquals(before.width() * 1.25f, eye.width(), 0.01f);
    }

    @Test
    public void movingTheBrightnessBarChangesThePhotosPixels() {
        // Pixel (100, 100) is read from the photo as drawn, before and after the bar moves.
        int white = render(photo).getPixel(100, 100);

        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(20);

        int darker = render(photo).getPixel(100, 100);
        // Progress 20 must lower each channel by about 90, within 1, e.g. 255 to 165.
        assertEquals(Color.red(white) - 90, Color.red(darker), 1);
        assertEquals(Color.green(white) - 90, Color.green(darker), 1);
        assertEquals(Color.blue(white) - 90, Color.blue(darker), 1);
    }

    @Test
    public void resultDetailShowsTheStoredPhotoWithRulersAndOpensLensConsulting() {
        activity.findViewById(R.id.layoutPD).performClick();
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        Bitmap stored = BitmapFactory.decodeFile(customerFile("Front.jpg").getPath());
        // The bitmap on the view must equal the stored Front.jpg. The stored file has no reddish
        // pixel while the rendered view has more than 500, so the rulers are drawn over the photo
        // and not into it.
        assertTrue(shown.sameAs(stored));
        assertEquals(0, count(stored, AdjustAndDetailTest::reddish));
        assertTrue(count(render(photo), AdjustAndDetailTest::reddish) > 500);

        View rpd = activity.findViewById(R.id.layoutRPD);
        View consulting = activity.findViewById(R.id.layoutConsulting);
        // Clicks on the RPD panel toggle the consulting layout: the first hides it, the second
        // shows it again.
        rpd.performClick();
        assertEquals(View.INVISIBLE, consulting.getVisibility());
        rpd.performClick();
        assertEquals(View.VISIBLE, consulting.getVisibility());

        // This gives the colour the lens image shows over white. Drawing the drawable at (-2, -2)
        // puts its pixel (2, 2) at the 1x1 bitmap's only pixel, composited on white.
        Bitmap lensOnWhite = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(lensOnWhite);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.img10mm_inside_l), -2, -2, null);
        int lensColour = lensOnWhite.getPixel(0, 0);
        // No pixel may have that colour before 10 mm is clicked, so the later count of over 1000
        // comes from the overlay.
        assertEquals(0, count(render(photo), c -> c == lensColour));
        View inset = activity.findViewById(R.id.btnInset);
        View tenMm = activity.findViewById(R.id.btn10mm);
        tenMm.performClick();
        assertTrue(count(render(photo), c -> c == lensColour) > 1000);
        assertFalse(inset.isPressed());
        // A down and up on Inset leave it pressed, and it must stay pressed when 10 mm is clicked
        // again.
        tap(inset, 10, 10);
        assertTrue(inset.isPressed());
        tenMm.performClick();
        assertTrue(inset.isPressed());
    }

    private static boolean reddish(int c) {
        // Red must exceed both green and blue by more than 40. (200, 100, 100) counts; (200, 180,
        // 100) does not.
        return Color.red(c) - Color.green(c) > 40 && Color.red(c) - Color.blue(c) > 40;
    }

    /**
     * Tests every pixel row by row through getPixel, so it costs width × height calls.
     */
    private static int count(Bitmap bitmap, java.util.function.IntPredicate colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (colour.test(bitmap.getPixel(x, y))) {
                    n++;
                }
            }
        }
        return n;
    }

    private static File customerFile(String name) {
        // Exactly one eyem_ folder may exist under DCIM/eyeM, or the assert fails, so the file
        // returned belongs to the only stored customer.
        File[] customers = new File(Environment.getExternalStorageDirectory(), "DCIM/eyeM")
                .listFiles((dir, folder) -> folder.startsWith("eyem_"));
        assertEquals(1, customers.length);
        return new File(customers[0], name);
    }

    private static Bitmap render(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The moves repeat the down point, keeping the button held without moving the finger before it
     * is released.
     */
    private void press(int button, int moves) {
        View view = activity.findViewById(button);
        AppHost.touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 0; i < moves; i++) {
            AppHost.touch(view, MotionEvent.ACTION_MOVE, 10, 10);
        }
        AppHost.touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    private static void tap(View view, float x, float y) {
        AppHost.touch(view, MotionEvent.ACTION_DOWN, x, y);
        AppHost.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Only one move event is sent, so the whole offset arrives as a single step.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        AppHost.touch(view, MotionEvent.ACTION_DOWN, x, y);
        AppHost.touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        AppHost.touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Two fingers on a horizontal line through (x, y), spread apart through the given spans. */
    private static void pinch(View view, float x, float y, float... spans) {
        // Every event of the gesture shares this down time, and their event times step 20 ms
        // apart.
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        fingers[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        fingers[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x - spans[0] / 2;
        at[0].y = y;
        at[1].y = y;
        // The first finger goes down alone, at the left end of the first span.
        AppHost.touch(view, MotionEvent.ACTION_DOWN, at[0].x, y);
        for (int i = 0; i < spans.length; i++) {
            at[0].x = x - spans[i] / 2;
            at[1].x = x + spans[i] / 2;
            // The first event in the loop adds the second finger as pointer index 1, and the rest
            // move both fingers symmetrically about x.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Two pointers with no meta or button state, precision 1 on both axes, and zero
            // device, edge flags, source and flags.
            dispatch(view, MotionEvent.obtain(down, down + 20L * (i + 1), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts at the last span, then the first finger goes up at its last x.
        dispatch(view, MotionEvent.obtain(down, down + 20L * (spans.length + 1),
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        AppHost.touch(view, MotionEvent.ACTION_UP, at[0].x, y);
    }

    private static void dispatch(View view, MotionEvent event) {
        // The event is recycled right after dispatch, so it must not be kept or reused.
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

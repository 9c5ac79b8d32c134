/*
 * Feeds generated photos with drawn marks into the main activity and checks how the front mark
 * search reacts. Five marks in place put the front guide at the centre mark, and a tilted set is
 * turned about its centre mark. Marks out of place, or no marks at all, send the screen back to
 * capture with a toast. Each photo goes in through capture(), after which the test waits for the
 * capture type to change or for a toast to appear.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MarkSearchTest {

    @Test
    public void fiveMarksPlaceTheFrontGuidesOnThePhoto() throws Exception {
        MainActivity activity = AppHost.startMain();

        // A 1280 by 720 photo with the centre mark at (600, 360) and four outer marks 200 pixels
        // to each side and 100 pixels above and below it.
        capture(activity, AppHost.photo("front", 1280, 720, 25, 600, 360, 400, 260, 800, 260, 400, 460, 800, 460));
        AppHost.waitFor(() -> AppHost.state("mCaptureType") == MainActivity.CAPTURE_TYPE.RESULT);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCapture).getVisibility());
        ImageView_Capture view = AppHost.state("imgCapture");
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(1280, shown.getWidth());
        assertEquals(720, shown.getHeight());
        GuideFront guide = AppHost.state("guideFront");
        // The photo is centred in the view, so image x maps to view x as viewWidth/2 − 640 + x.
        // The guide centre is that point shifted by the pan mPosX and multiplied by the zoom
        // mScaleFactor.
        float markX = view.getWidth() / 2 - 1280 / 2 + 600;
        assertEquals((markX + view.mPosX) * view.mScaleFactor, guide.getCenter(), 2);
        // Each outer mark lies 200 pixels left or right of the centre mark, and the test takes
        // that span as frontDistanceX millimetres. So 50 mm of guide is 50 × 200 / frontDistanceX
        // photo pixels before zoom.
        float pixelPerMM = 200 / MainActivity.config.frontDistanceX;
        assertEquals(50 * pixelPerMM * view.mScaleFactor, guide.getLeftGuideRect().width(), 2);
    }

    @Test
    public void marksInsideTheFaceOutlineAreFoundOnceEach() throws Exception {
        MainActivity activity = AppHost.startMain();
        // The marks sit inside a skin-coloured oval on a gray ground. The wait also ends on a
        // toast, so a failed search fails the assertion below instead of waiting for a result that
        // never comes.
        Bitmap face = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.GRAY);
        Paint skin = new Paint();
        skin.setColor(Color.rgb(225, 190, 150));
        new Canvas(face).drawOval(400, 50, 1200, 880, skin);
        File photo = AppHost.photo("face", face, 28, 800, 450, 600, 350, 1000, 350, 600, 550, 1000, 550);

        capture(activity, photo);
        AppHost.waitFor(() -> AppHost.state("mCaptureType") == MainActivity.CAPTURE_TYPE.RESULT
                || ShadowToast.getTextOfLatestToast() != null);

        assertEquals(MainActivity.CAPTURE_TYPE.RESULT, AppHost.state("mCaptureType"));
        ImageView_Capture view = AppHost.state("imgCapture");
        GuideFront guide = AppHost.state("guideFront");
        assertEquals((view.getWidth() / 2 - 1600 / 2 + 800 + view.mPosX) * view.mScaleFactor, guide.getCenter(), 2);
    }

    @Test
    public void marksOutOfPlaceGoBackToCaptureAndATiltedPhotoIsTurnedAboutItsCentreMark() throws Exception {
        MainActivity activity = AppHost.startMain();

        // The lower right mark stands left of the outer marks' middle: no lower right corner.
        capture(activity, AppHost.photo("odd", 1280, 720, 25, 640, 360, 440, 260, 840, 260, 440, 460, 540, 460));
        // A refused photo shows a toast and leaves the capture type at CAPTURE, ready for another
        // shot.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(MainActivity.CAPTURE_TYPE.CAPTURE, AppHost.state("mCaptureType"));

        // The outer marks turned by about 5.7 degrees about the centre mark at the photo's centre.
        capture(activity, AppHost.photo("tilted", 1280, 720, 25, 640, 360, 451, 241, 849, 280, 431, 440, 829, 479));
        // Once the tilt is undone, the centre mark at x = 640 in a 1280-wide photo lands on the
        // view's centre. The image offset term viewWidth/2 − 640 + 640 therefore reduces to
        // viewWidth/2 before pan and zoom.
        AppHost.waitFor(() -> AppHost.state("mCaptureType") == MainActivity.CAPTURE_TYPE.RESULT);
        ImageView_Capture view = AppHost.state("imgCapture");
        GuideFront guide = AppHost.state("guideFront");
        assertEquals((view.getWidth() / 2 + view.mPosX) * view.mScaleFactor, guide.getCenter(), 2);
    }

    @Test
    public void aPhotoWithoutMarksGoesBackToCaptureWithTheInvalidRecognitionMessage() throws Exception {
        MainActivity activity = AppHost.startMain();

        // Only the name and size arguments are given, with no coordinate pairs, so the photo
        // carries no marks.
        capture(activity, AppHost.photo("blank", 1280, 720, 25));
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.msg_invalid_recognition), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.CAPTURE_TYPE.CAPTURE, AppHost.state("mCaptureType"));
    }

    /**
     * Pressing the front button and idling puts the activity into front capture. The JPEG bytes
     * are then handed over as a ByteArrayOutputStream inside an MSG_CAPTURE_COMPLETED message sent
     * to the activity's static handler.
     */
    private static void capture(MainActivity activity, File photo) throws Exception {
        activity.findViewById(R.id.btnFront).performClick();
        AppHost.idle();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        jpeg.write(Files.readAllBytes(photo.toPath()));
        MainActivity.msgHandler.obtainMessage(MainActivity.MSG_CAPTURE_COMPLETED, jpeg).sendToTarget();
    }
}

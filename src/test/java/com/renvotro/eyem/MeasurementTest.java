/*
 * Runs each measuring mode of the main activity end to end with generated photos and checks the
 * shown numbers, the saved files and the codes the jig receives. AppHost.measure drives a mode
 * from its button through to a result. The tests then read result fields as floats, load
 * customer.ini from the customer folder, or compare jig.received with an expected list. The last
 * tests run TCPClient against a local ServerSocket and check the video player setup using a shadow
 * MediaPlayer that reports a 640 by 480 stream.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MeasurementTest {

    @Test
    public void frontShowsPdOhFdInStepWithTheMarksAndSavesThem() throws Exception {
        MainActivity activity = AppHost.startMain();

        AppHost.measure(activity, R.id.btnFront, AppHost.frontPhoto());

        // Every front result must be positive: PD, OH and the three FD fields.
        for (int id : new int[] {R.id.txtResultPD_R, R.id.txtResultPD_L, R.id.txtResultOH_R, R.id.txtResultOH_L,
                R.id.txtResultFD_A, R.id.txtResultFD_B, R.id.txtResultFD_C}) {
            assertTrue(number(activity, id) > 0);
        }
        GuideFront guide = AppHost.state("guideFront");
        ImageView_Capture view = AppHost.state("imgCapture");
        // The test takes 200 photo pixels as frontDistanceX millimetres. A saved PD is then the
        // guide's pixel distance, divided by mScaleFactor to undo the zoom, times this ratio.
        float mmPerPixel = MainActivity.config.frontDistanceX / 200;
        File folder = customerFolder();
        Properties ini = new Properties();
        try (FileInputStream in = new FileInputStream(new File(folder, "customer.ini"))) {
            ini.load(in);
        }
        // The sides cross over: the guide's left pixel distance is expected under PD.R and its
        // right one under PD.L, each within 0.1 mm.
        assertEquals(guide.getPDLeftPixel() / view.mScaleFactor * mmPerPixel, Float.parseFloat(ini.getProperty("PD.R")), 0.1);
        assertEquals(guide.getPDRightPixel() / view.mScaleFactor * mmPerPixel, Float.parseFloat(ini.getProperty("PD.L")), 0.1);
        assertTrue(new File(folder, "Front.jpg").isFile());
    }

    @Test
    public void sideShowsVdAndPtAndTheFlipMirrorsTheStoredPhoto() throws Exception {
        MainActivity activity = AppHost.startMain();

        AppHost.measure(activity, R.id.btnSide, AppHost.photo("side", 1280, 720, 25, 700, 250, 600, 500));

        assertTrue(number(activity, R.id.txtResultVD) > 0);
        assertTrue(number(activity, R.id.txtResultPT) != 0);
        File side = new File(customerFolder(), "Side.jpg");
        Bitmap before = BitmapFactory.decodeFile(side.getPath());
        activity.findViewById(R.id.btnFlipHorz).performClick();
        Bitmap after = BitmapFactory.decodeFile(side.getPath());
        // The first two points are the marks; the last two are their mirror places (1279 − 700 =
        // 579, 1279 − 600 = 679). Checking all four confirms the content moved both ways across
        // the flip. Red channels may differ by 16 to allow for JPEG loss on re-saving.
        for (int[] p : new int[][] {{700, 250}, {600, 500}, {579, 250}, {679, 500}}) {
            assertEquals(Color.red(before.getPixel(p[0], p[1])), Color.red(after.getPixel(1279 - p[0], p[1])), 16);
        }
    }

    @Test
    public void sideKeepsTheEyeLeftOfAnUprightJigLine() throws Exception {
        MainActivity activity = AppHost.startMain();
        // Both marks share x = 640, so the jig line runs upright.
        AppHost.measure(activity, R.id.btnSide, AppHost.photo("side", 1280, 720, 25, 640, 250, 640, 500));
        GuideSide guide = AppHost.state("guideSide");
        PointF eye = guide.getEyePosition();

        // The eye is dragged 100 pixels right, past the upright jig line. After a draw, its x must
        // equal the jig top's x, meaning it was held on the line.
        AppHost.touch(guide, MotionEvent.ACTION_DOWN, eye.x - 10, eye.y);
        AppHost.touch(guide, MotionEvent.ACTION_MOVE, eye.x + 90, eye.y);
        AppHost.touch(guide, MotionEvent.ACTION_UP, eye.x + 90, eye.y);
        guide.draw(new Canvas(Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals(guide.getZigTopPostion().x, guide.getEyePosition().x, 0.001f);
    }

    @Test
    public void readingLightsTheLampBeforeTheSnapshotAndShowsRpdPzAndInset() throws Exception {
        MainActivity activity = AppHost.startMain();
        AppHost.measure(activity, R.id.btnFront, AppHost.frontPhoto());
        // Clearing the list after the front measure leaves only the codes sent during the reading
        // mode.
        AppHost.jig.received.clear();

        AppHost.measure(activity, R.id.btnBook,
                AppHost.photo("read", 1280, 720, 25, 640, 360, 400, 260, 880, 260, 400, 460, 880, 460));

        // Reading must send 4 and then 6 before 1, the snapshot code the jig answers with a photo.
        assertEquals(Arrays.asList("4", "6", "1"), AppHost.jig.received);
        float rpd = number(activity, R.id.txtResultRPD_R);
        assertTrue(rpd > 0);
        assertTrue(number(activity, R.id.txtResultPZ_R) > 0);
        String inset = ((TextView) activity.findViewById(R.id.txtResultInset_R)).getText().toString();
        // Inset is shown in parentheses and must equal PD_R minus RPD_R. The 0.11 tolerance allows
        // for rounding in the three displayed values.
        float pdLessRpd = number(activity, R.id.txtResultPD_R) - rpd;
        assertTrue(pdLessRpd > 0);
        assertEquals(pdLessRpd, Float.parseFloat(inset.replaceAll("[()]", "")), 0.11);
    }

    @Test
    public void frameShowsDaWithoutAMarkSearch() throws Exception {
        MainActivity activity = AppHost.startMain();

        // No coordinate pairs are passed, since frame mode shows DA without any mark search.
        AppHost.measure(activity, R.id.btnFrame, AppHost.photo("frame", 1280, 720, 25));

        assertTrue(number(activity, R.id.txtResultDA) > 0);
    }

    @Test
    public void tiltButtonsReachTheJigAsTwoAndThree() throws Exception {
        MainActivity activity = AppHost.startMain();
        AppHost.jig.received.clear();

        // Each press sends a touch down and then a touch up. The up button gives 2 for each of its
        // two events and the down button gives 3 for each, four codes in all.
        press(activity.findViewById(R.id.btnTiltUp));
        press(activity.findViewById(R.id.btnTiltDown));

        assertEquals(Arrays.asList("2", "2", "3", "3"), AppHost.jig.received);
    }

    @Test
    public void aJigConnectionEndsWhenTheJigClosesItOrTheAppDoes() throws Exception {
        // A loopback ServerSocket on a free port plays the jig. In the first case the server
        // closes the accepted socket; the client's reader thread must then end and clear
        // isConnected, after which sendData returns false.
        try (ServerSocket jig = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            TCPClient closedByJig = new TCPClient("127.0.0.1", jig.getLocalPort());
            Thread reader = new Thread(closedByJig);
            reader.start();
            jig.accept().close();
            reader.join(5000);
            assertFalse(reader.isAlive() || closedByJig.isConnected);
            assertFalse(closedByJig.sendData("2"));

            TCPClient closedByApp = new TCPClient("127.0.0.1", jig.getLocalPort());
            reader = new Thread(closedByApp);
            reader.start();
            // In the second case the server keeps its socket open but silent. Closing the client
            // from the app side must still end the reader thread within five seconds.
            Socket quiet = jig.accept();
            Thread.sleep(500);
            closedByApp.close();
            reader.join(5000);
            assertFalse(reader.isAlive());
            quiet.close();
        }
    }

    @Test
    public void frontPlaysTheJigStreamFittedToItsSize() throws Exception {
        // The listener runs for each new MediaPlayer shadow and makes it report a 640 by 480
        // video.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 480);
        });
        MainActivity activity = AppHost.startMain();

        activity.findViewById(R.id.btnFront).performClick();
        AppHost.idle();

        ShadowMediaPlayer player = shadowOf(MainActivity.mMediaPlayer);
        assertEquals(DataSource.toDataSource("rtsp://" + MainActivity.SERVER_IP + "/video0"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        View display = activity.findViewById(R.id.texture_view);
        View parent = (View) display.getParent();
        // Waits until the texture view is resized away from its parent's size. It must then keep
        // the 4:3 ratio and match the parent in width or height, that is, fit inside the parent.
        AppHost.waitFor(() -> display.getWidth() != parent.getWidth() || display.getHeight() != parent.getHeight());
        assertEquals(640f / 480f, (float) display.getWidth() / display.getHeight(), 0.01);
        assertTrue(display.getWidth() == parent.getWidth() || display.getHeight() == parent.getHeight());
    }

    /**
     * Sends a down and then an up touch at (1, 1), idling after each. It then calls
     * AppHost.awaitJig with the list size read before that event, so both codes are counted.
     */
    private static void press(View button) throws InterruptedException {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            int heard = AppHost.jig.received.size();
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            AppHost.idle();
            AppHost.awaitJig(heard);
        }
    }

    /**
     * Reads a result field as a float; blank or non-numeric text throws NumberFormatException and
     * fails the test.
     */
    private static float number(MainActivity activity, int id) {
        return Float.parseFloat(((TextView) activity.findViewById(id)).getText().toString());
    }

    /**
     * The customer folder is the path held by the activity's customerData field.
     */
    private static File customerFolder() {
        return new File(AppHost.<CustomerData>state("customerData").getCustomerPath());
    }
}

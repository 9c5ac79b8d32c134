package com.renvotro.eyem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does for the app what a device would do and Robolectric does not (../shared/PROJECT.md, "The
 * host"): binds the floating menu service, knows the jig's video stream, hands the TextureView
 * its surface. The jig's address is this machine.
 */
final class AppHost {

    /**
     * The stream address matches SERVER_IP below, so the player and the jig link both point at
     * this machine.
     */
    static final String STREAM = "rtsp://127.0.0.1/video0";

    /** The jig stand-in (stubs/), one for the JVM, at the jig's control port. */
    static JigStandIn jig;

    /** The controller of the MainActivity that startMain last started. */
    static ActivityController<MainActivity> main;

    private AppHost() {
    }

    /** Starts MainActivity as SplashActivity does after a good serial, and lets the host act. */
    static MainActivity startMain() {
        MainActivity.SERVER_IP = "127.0.0.1";
        if (jig == null) {
            try {
                jig = new JigStandIn(MainActivity.SERVER_PORT, null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            jig.start();
        }
        // Robolectric's player plays a source only if media info was given for it first: here a 60
        // s stream that prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Without the component and binder registered, bindService in the app would never connect
        // to the menu service.
        StayOnTopMenuService service = Robolectric.setupService(StayOnTopMenuService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StayOnTopMenuService.class), service.onBind(null));
        // Counted before the activity starts, so awaitJig waits for a code sent by this start and
        // not an older one.
        int heard = jig.received.size();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        TextureView display = activity.findViewById(R.id.texture_view);
        // Robolectric never makes the surface available, so the listener is called by hand with
        // the view's size.
        display.getSurfaceTextureListener().onSurfaceTextureAvailable(
                new SurfaceTexture(false), display.getWidth(), display.getHeight());
        idle();
        awaitJig(heard);
        return activity;
    }

    /**
     * One measurement from the app's own buttons: the jig type's button, Capture (the stand-in
     * sends photo to the app), then, once the marks are found, Capture again for the Result.
     */
    static void measure(MainActivity activity, int zigButton, File photo) {
        jig.setCamera(photo);
        int heard = jig.received.size();
        activity.findViewById(zigButton).performClick();
        idle();
        awaitJig(heard);
        View capture = activity.findViewById(R.id.btnCapture);
        capture.performClick();
        // Capture stays disabled while the marks are found; the second click would otherwise be
        // lost.
        waitFor(capture::isEnabled);
        capture.performClick();
        idle();
    }

    /** A front photo: five marks, the centre one at (640, 360), the others 400 px apart across. */
    static File frontPhoto() throws IOException {
        // The outer marks are 200 px left and right and 100 px above and below the centre: 440 =
        // 640 - 200, 260 = 360 - 100.
        return photo("front", 1280, 720, 25, 640, 360, 440, 260, 840, 260, 440, 460, 840, 460);
    }

    /** The front and then the reading measurement stored, as the later jobs start from. */
    static void measureFrontAndReading(MainActivity activity) throws Exception {
        measure(activity, R.id.btnFront, frontPhoto());
        // The reading marks sit 20 px nearer the centre on each side than the front's: 460 against
        // 440, 820 against 840.
        measure(activity, R.id.btnBook, photo("read", 1280, 720, 25, 640, 360, 460, 260, 820, 260, 460, 460, 820, 460));
    }

    /** One single-finger touch event, dispatched to view. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A white w x h JPEG with a dark size x size square centred on each (x, y) pair: the jig's
     * marks as its camera sees them.
     */
    static File photo(String name, int w, int h, int size, int... centres) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return photo(name, bitmap, size, centres);
    }

    /** The same marks drawn over the given ground (a face, a plate), as a JPEG. */
    static File photo(String name, Bitmap bitmap, int size, int... centres) throws IOException {
        Canvas canvas = new Canvas(bitmap);
        Paint dark = new Paint();
        dark.setColor(Color.rgb(20, 20, 20));
        // Values are taken in pairs; an odd last value is ignored.
        for (int i = 0; i + 1 < centres.length; i += 2) {
            canvas.drawRect(centres[i] - size / 2f, centres[i + 1] - size / 2f,
                    centres[i] + size / 2f, centres[i + 1] + size / 2f, dark);
        }
        File file = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Waits until the jig has heard a code beyond the first heard and the app's send is over: the
     * app drops a code that it sends while another is under way (MainActivity.sending).
     */
    static void awaitJig(int heard) {
        // Both must hold: a new code heard, and no send still under way that would drop the next
        // one.
        waitFor(() -> jig.received.size() > heard && !MainActivity.sending);
    }

    /** A private static field of MainActivity: state that no view shows. */
    static <T> T state(String name) {
        return ReflectionHelpers.getStaticField(MainActivity.class, name);
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with its clock, until done holds; fails after 20 s. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is on the wall clock because the looper's clock is advanced by hand.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the main looper 50 ms on, and the real sleep gives the jig's thread
            // time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(20);
        }
    }
}

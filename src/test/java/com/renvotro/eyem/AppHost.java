package com.renvotro.eyem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does for the app what a device would do and Robolectric does not (../shared/PROJECT.md, "The
 * host"): binds the floating menu service, knows the jig's video stream, hands the TextureView
 * its surface. The jig's address is this machine.
 */
final class AppHost {

    static final String STREAM = "rtsp://127.0.0.1/video0";

    private AppHost() {
    }

    /** Starts MainActivity as SplashActivity does after a good serial, and lets the host act. */
    static MainActivity startMain() {
        MainActivity.SERVER_IP = "127.0.0.1";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        StayOnTopMenuService service = Robolectric.setupService(StayOnTopMenuService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StayOnTopMenuService.class), service.onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextureView display = activity.findViewById(R.id.texture_view);
        display.getSurfaceTextureListener().onSurfaceTextureAvailable(
                new SurfaceTexture(false), display.getWidth(), display.getHeight());
        idle();
        return activity;
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with its clock, until done holds; fails after 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}

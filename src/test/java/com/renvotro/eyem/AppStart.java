package com.renvotro.eyem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: opens the app under Robolectric as a user would and writes a PNG of each
 * screen it reaches under target/screens/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AppStart {

    /**
     * The path is relative to the working directory of the run.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        // The launcher comes from the manifest's launch intent, so the first screen is whatever
        // the app starts with.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        AppHost.idle();
        // The licence dialog is drawn over the splash screen, as the user sees it.
        screen("1-licence", splash.getWindow().getDecorView(), ShadowAlertDialog.getLatestDialog());

        // The licence stays in force: MainActivity starts behind it, as SplashActivity does
        // after a good serial.
        MainActivity main = AppHost.startMain();
        screen("2-main", main.getWindow().getDecorView(), null);
        // Info is expected to switch to the result screen, drawn as the third picture.
        main.findViewById(R.id.btnInfo).performClick();
        AppHost.idle();
        screen("3-result", main.getWindow().getDecorView(), null);

        // With a photo named (-Djig.photo=FILE), the jig stand-in sends it as its snapshot: the
        // front measurement from the Front and Capture buttons.
        String photo = System.getProperty("jig.photo", "");
        if (!photo.isEmpty()) {
            AppHost.jig.setCamera(new File(photo));
            main.findViewById(R.id.btnResult_Back).performClick();
            main.findViewById(R.id.btnFront).performClick();
            AppHost.idle();
            screen("4-front-video", main.getWindow().getDecorView(), null);
            main.findViewById(R.id.btnCapture).performClick();
            // Capture turns enabled again only once the snapshot is handled, so the fifth screen
            // shows the found marks.
            AppHost.waitFor(() -> main.findViewById(R.id.btnCapture).isEnabled());
            screen("5-front", main.getWindow().getDecorView(), ShadowAlertDialog.getLatestDialog());
            main.findViewById(R.id.btnCapture).performClick();
            AppHost.idle();
            screen("6-front-result", main.getWindow().getDecorView(), null);
        }
    }

    private static void screen(String name, View root, Dialog dialog) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Only a dialog still showing is drawn; a dismissed latest dialog is left out.
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            // The dialog is centred on the screen: a 1280 px root and an 800 px box shift it 240
            // px right.
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}

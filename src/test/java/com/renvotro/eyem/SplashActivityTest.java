/*
 * Starts the splash screen with no certificate present, so it asks for a serial. The dialog's
 * first field is pre-filled with the device serial. A wrong code in the second field brings up a
 * fresh prompt and writes no certificate file.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutCertificateAsksForSerialAndRefusesAWrongOne() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        LinearLayout fields = (LinearLayout) shadowOf(prompt).getView();
        assertEquals(Build.SERIAL, ((EditText) fields.getChildAt(0)).getText().toString());

        ((EditText) fields.getChildAt(1)).setText("41424344");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotSame(prompt, again);
        assertTrue(again.isShowing());
        // A refused code must leave nothing at CERT_INI_FILENAME, resolved against the process's
        // working directory.
        assertFalse(new File(SplashActivity.CERT_INI_FILENAME).exists());
    }
}

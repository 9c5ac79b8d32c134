/*
 * Starts the main activity on a landscape 1280 by 800 dp screen and checks its opening state. The
 * thumbnail area shows while the video and result areas are hidden, the result fields hold their
 * defaults, and the back key asks for confirmation before finishing.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainActivityTest {

    @Test
    public void startsOnTheCustomerPagerWithTheResultScreenHidden() {
        MainActivity activity = AppHost.startMain();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSumnail).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutVideo).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutResult).getVisibility());
        assertEquals(activity.getString(R.string.txt_customer) + " / " + activity.getString(R.string.txt_phone),
                ((TextView) activity.findViewById(R.id.textCustomer)).getText().toString());
        // A fresh screen shows the reading as 0.0 and the pager as page 0 of 0, built from the
        // app's own pager format string.
        assertEquals("0.0", ((TextView) activity.findViewById(R.id.txtResultVD)).getText().toString());
        LinearLayout paging = activity.findViewById(R.id.layoutPaging);
        assertEquals(String.format(activity.getString(R.string.format_pager), 0, 0),
                ((TextView) paging.getChildAt(1)).getText().toString());
    }

    @Test
    public void backKeyAsksThenFinishes() {
        MainActivity activity = AppHost.startMain();

        // Back does not finish at once: it opens a confirm dialog, and only that dialog's positive
        // button ends the activity.
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests of the customer records as the main activity shows them. They cover the pager
 * of saved customers with its page picker, search and delete, loading a record, and the name and
 * prescription dialogs. They also cover the PD correction setting, the result screen's panels, and
 * backup and restore. Records are written beforehand through CustomerData into stamped folders,
 * then the activity is started through AppHost so that it lists them. Dialogs are driven through
 * the latest AlertDialog, confirmed with its positive button, and followed by an idle of the main
 * looper. Saved values are read back from customer.ini and setting.ini as Properties.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CustomerRecordsTest {

    /**
     * The four caption slots of a pager page. page relies on each page holding four, since it
     * finds page n by the tag n * 4.
     */
    private static final int[] CAPTIONS = {R.id.txtFolder1, R.id.txtFolder2, R.id.txtFolder3, R.id.txtFolder4};

    /** A record saved by CustomerData in the folder of the given stamp. */
    private static File customer(String stamp, String name, float vd) {
        // Loading the stamped path first makes createFolder and save write into that stamp's
        // folder, so the stamp sets the record's place in the list.
        CustomerData data = new CustomerData();
        data.load(CustomerData.getSavepath() + CustomerData.FOLDER_HEADER + stamp);
        data.getCustomInfo().name = name;
        data.getCustomInfo().VD = vd;
        data.createFolder();
        data.save();
        return new File(data.getCustomerPath());
    }

    private static File onlyCustomerFolder() {
        // Fails unless exactly one eyem_ folder exists, so the tests that call this must have
        // saved a single customer.
        File[] folders = new File(CustomerData.getSavepath()).listFiles(f -> f.getName().startsWith("eyem_"));
        assertEquals(1, folders.length);
        return folders[0];
    }

    private static Properties ini(File file) throws IOException {
        Properties ini = new Properties();
        // Properties reads the key=value lines, and try-with-resources closes the stream even if
        // parsing throws.
        try (FileInputStream in = new FileInputStream(file)) {
            ini.load(in);
        }
        return ini;
    }

    /** MainActivity's setting.ini: its static SettingData fixes the folder when the class loads. */
    private static File settingIni() throws ReflectiveOperationException {
        // Reads the static settingData of MainActivity and its mSavePath by reflection, because
        // neither is reachable otherwise.
        Field settings = MainActivity.class.getDeclaredField("settingData");
        settings.setAccessible(true);
        Field folder = SettingData.class.getDeclaredField("mSavePath");
        folder.setAccessible(true);
        return new File((String) folder.get(settings.get(null)), SettingData.INI_FILENAME);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static View content(AlertDialog dialog) {
        // The first child of the dialog's custom view; the tests that use it expect a NumberPicker
        // there.
        return ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    /** The pager's page n as built by Adapter_Pager (its first delete button carries n * 4). */
    private static View page(MainActivity activity, int n) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages are found by tag, not by child index, because the pager's children need not be
            // in page order. Page 1's first delete button carries 4.
            if (Integer.valueOf(n * 4).equals(page.findViewById(R.id.btnDelete1).getTag())) {
                return page;
            }
        }
        throw new AssertionError("no page " + n);
    }

    private static List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (int id : CAPTIONS) {
            TextView caption = page.findViewById(id);
            if (caption.getVisibility() == View.VISIBLE) {
                // Only visible captions count. Everything from the first "(" on is dropped, so a
                // caption such as "Ann(…)" gives "Ann".
                names.add(caption.getText().toString().replaceAll("\\(.*", ""));
            }
        }
        return names;
    }

    private static Button pageButton(MainActivity activity) {
        // The second child of the paging layout is the button whose text reads "current / total".
        return (Button) ((LinearLayout) activity.findViewById(R.id.layoutPaging)).getChildAt(1);
    }

    private static String answer(MainActivity activity, int button) {
        // Clicks the button and confirms its question, then returns the message of the dialog that
        // follows.
        click(activity, button);
        ok();
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    public void pagerListsFiltersPagesDeletesAndLoadsSavedCustomers() throws IOException {
        // Five named records plus a nameless folder with the earliest stamp make six, two pages at
        // four per page.
        customer("2020_01_01_09_00_01", "Ann", 11.5f);
        customer("2020_01_01_09_00_02", "Bob", 12.5f);
        File annLee = customer("2020_01_01_09_00_03", "Ann Lee", 13.5f);
        customer("2020_01_01_09_00_04", "Cid", 14.5f);
        customer("2020_01_01_09_00_05", "Dan", 15.5f);
        File nameless = new File(CustomerData.getSavepath(), "eyem_2020_01_01_09_00_00");
        nameless.mkdirs();
        // An ini with only a phone line is expected to be listed as "noname".
        Files.write(new File(nameless, "customer.ini").toPath(), "phone=010\n".getBytes());
        MainActivity activity = AppHost.startMain();

        // Newest stamp first: the first page holds stamps 05 to 02, and 01 and the nameless 00
        // fall to page 2.
        assertEquals(Arrays.asList("Dan", "Cid", "Ann Lee", "Bob"), names(page(activity, 0)));
        assertEquals("1 / 2", pageButton(activity).getText().toString());

        pageButton(activity).performClick();
        ((NumberPicker) content(dialog())).setValue(1);
        // Picker value 1 selects the second page, so the label becomes "2 / 2".
        ok();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("Ann", "noname"), names(page(activity, 1)));
        assertEquals("2 / 2", pageButton(activity).getText().toString());

        // The Search tab keeps the page seen, within the shorter list's pages.
        ((EditText) activity.findViewById(R.id.edtSearchName)).setText("Ann");
        // Two records match "Ann", so there is one page, and the page seen before is cut back to
        // fit it.
        click(activity, R.id.btnSearch);
        assertEquals("1 / 1", pageButton(activity).getText().toString());
        click(activity, R.id.btnFindCustomer);
        assertEquals(Arrays.asList("Ann Lee", "Ann"), names(page(activity, 0)));

        // Deleting the first entry must remove that record's folder from disk, and the list then
        // holds one name.
        page(activity, 0).findViewById(R.id.btnDelete1).performClick();
        ok();
        assertFalse(annLee.exists());
        assertEquals(Arrays.asList("Ann"), names(page(activity, 0)));
        assertEquals("1 / 1", pageButton(activity).getText().toString());

        // Clicking a face and confirming loads that record. Its phone is empty, so the label ends
        // with "Phone : ".
        page(activity, 0).findViewById(R.id.imgFace1).performClick();
        ok();
        assertEquals("Customer : Ann / Phone : ", text(activity, R.id.textCustomer));
        assertEquals("11.5", text(activity, R.id.txtResultVD));

        // A search that finds no one leaves no page to pick.
        AlertDialog loaded = dialog();
        ((EditText) activity.findViewById(R.id.edtSearchName)).setText("Zed");
        // No match gives "0 / 0", and the page button then opens no dialog: the latest dialog is
        // still the load one.
        click(activity, R.id.btnFindCustomer);
        assertEquals("0 / 0", pageButton(activity).getText().toString());
        pageButton(activity).performClick();
        assertEquals(loaded, dialog());
    }

    @Test
    public void deleteOnTheNextPageAfterADeleteRemovesTheCustomerItShows() {
        for (int i = 1; i <= 6; i++) {
            // Six customers C1 to C6, with VD 1 to 6, fill two pages.
            customer("2020_01_01_09_00_0" + i, "C" + i, i);
        }
        MainActivity activity = AppHost.startMain();
        page(activity, 0).findViewById(R.id.btnDelete1).performClick();
        ok();

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.idle();
        View next = page(activity, 1);
        // The face image's tag holds the record's folder path, so this is the folder the second
        // page shows after the first delete.
        File shown = new File((String) next.findViewById(R.id.imgFace1).getTag());
        next.findViewById(R.id.btnDelete1).performClick();
        ok();
        assertFalse(shown.exists());
    }

    @Test
    public void nameDialogShowsAndSavesNameAndPhone() throws Exception {
        MainActivity activity = AppHost.startMain();
        AppHost.measure(activity, R.id.btnFront, AppHost.frontPhoto());

        click(activity, R.id.btnPrivacy);
        // The name dialog's view holds the name field first and the phone field second.
        ViewGroup fields = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) fields.getChildAt(0)).setText("Ann Lee");
        ((EditText) fields.getChildAt(1)).setText("010-1234");
        ok();

        assertEquals("Customer : Ann Lee / Phone : 010-1234", text(activity, R.id.textCustomer));
        // Confirming the name saves it at once, with the phone, into the only customer folder.
        Properties ini = ini(new File(onlyCustomerFolder(), "customer.ini"));
        assertEquals("Ann Lee", ini.getProperty("name"));
        assertEquals("010-1234", ini.getProperty("phone"));
    }

    @Test
    public void pickedPrescriptionShowsOnItsButtonAndIsSaved() throws Exception {
        MainActivity activity = AppHost.startMain();
        AppHost.measure(activity, R.id.btnFront, AppHost.frontPhoto());
        click(activity, R.id.btnInfo);
        click(activity, R.id.btnPrescription);

        click(activity, R.id.btnPrescription_Axis_L);
        ((NumberPicker) content(dialog())).setValue(90);
        ok();
        // The picked axis shows on its button with a degree sign.
        assertEquals("90°", text(activity, R.id.btnPrescription_Axis_L));

        click(activity, R.id.btnResult_Back);
        // Capture again after leaving the result screen saves the record, left axis included.
        click(activity, R.id.btnCapture);
        assertEquals("90°", ini(new File(onlyCustomerFolder(), "customer.ini")).getProperty("AXIS.L"));
    }

    @Test
    public void loadingACustomerShowsItsOwnPrescription() {
        CustomerData bob = new CustomerData();
        // The record gets right-eye values only, so its left eye has none stored.
        bob.load(customer("2020_01_01_09_00_01", "Bob", 12.5f).getPath());
        bob.getCustomInfo().SPHERICAL.r = "-1.25";
        bob.getCustomInfo().AXIS.r = "45°";
        bob.save();
        MainActivity activity = AppHost.startMain();
        click(activity, R.id.btnInfo);
        click(activity, R.id.btnPrescription);
        // The left axis is set to 90 before loading. After loading it must read 0°, so values the
        // record lacks fall back to defaults and are not kept from the screen.
        click(activity, R.id.btnPrescription_Axis_L);
        ((NumberPicker) content(dialog())).setValue(90);
        ok();
        click(activity, R.id.btnResult_Back);

        page(activity, 0).findViewById(R.id.imgFace1).performClick();
        ok();

        assertEquals("-1.25", text(activity, R.id.btnPrescription_Spherical_R));
        assertEquals("45°", text(activity, R.id.btnPrescription_Axis_R));
        assertEquals("0°", text(activity, R.id.btnPrescription_Axis_L));
        assertEquals("0.00", text(activity, R.id.btnPrescription_Spherical_L));
    }

    @Test
    public void pdCorrectionYesThenNoChangesThePdShownAndTheSetting() throws Exception {
        MainActivity activity = AppHost.startMain();
        AppHost.measure(activity, R.id.btnFront, AppHost.frontPhoto());
        String plain = text(activity, R.id.txtResultPD_R);
        File setting = settingIni();

        click(activity, R.id.rdoCorrectionYes);
        click(activity, R.id.btnCapture);
        // Turning correction on must change the right PD and store applyCorrection=true in
        // setting.ini; turning it off restores both.
        assertNotEquals(plain, text(activity, R.id.txtResultPD_R));
        assertEquals("true", ini(setting).getProperty("applyCorrection"));

        click(activity, R.id.rdoCorrectionNO);
        click(activity, R.id.btnCapture);
        assertEquals(plain, text(activity, R.id.txtResultPD_R));
        assertEquals("false", ini(setting).getProperty("applyCorrection"));
    }

    @Test
    public void infoShowsTheResultScreenWithItsPanelsAndBackReturns() {
        MainActivity activity = AppHost.startMain();

        click(activity, R.id.btnInfo);
        // Info shows the result screen over a hidden preview, with the output panel open first.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutResult).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutPreview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutOutput).getVisibility());

        // Prescription and Output swap which of the two panels is visible.
        click(activity, R.id.btnPrescription);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPrescription).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutOutput).getVisibility());

        click(activity, R.id.btnOutput);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutOutput).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutPrescription).getVisibility());

        click(activity, R.id.btnResult_Back);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPreview).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutResult).getVisibility());
    }

    @Test
    public void restoreFailsWithoutBackupAndBringsBackACustomerDeletedAfterBackup() throws Exception {
        File ann = customer("2020_01_01_09_00_01", "Ann", 11.5f);
        MainActivity activity = AppHost.startMain();
        String done = activity.getString(R.string.msg_success);

        click(activity, R.id.btnInfo);
        // Restore before any backup must report failure, then a backup must report success.
        assertEquals(activity.getString(R.string.msg_fail), answer(activity, R.id.btnResult_Restore));
        assertEquals(done, answer(activity, R.id.btnResult_Backup));

        click(activity, R.id.btnResult_Back);
        // The delete happens after the backup, so the restore must bring the record's folder back
        // with its saved name.
        page(activity, 0).findViewById(R.id.btnDelete1).performClick();
        ok();
        assertFalse(ann.exists());

        click(activity, R.id.btnInfo);
        assertEquals(done, answer(activity, R.id.btnResult_Restore));
        assertEquals("Ann", ini(new File(ann, "customer.ini")).getProperty("name"));
    }

    @Test
    public void backupThatCannotCopyACustomerShowsTheFailureMessage() throws Exception {
        File ann = customer("2020_01_01_09_00_01", "Ann", 11.5f);
        // A plain file sits where the backup would create the record's folder, beside the records'
        // parent, so copying it fails.
        File blocked = new File(ann.getParentFile().getParentFile(), "eyeM_backup/" + ann.getName());
        blocked.getParentFile().mkdirs();
        blocked.createNewFile();
        MainActivity activity = AppHost.startMain();

        click(activity, R.id.btnInfo);
        assertEquals(activity.getString(R.string.msg_fail), answer(activity, R.id.btnResult_Backup));
    }
}

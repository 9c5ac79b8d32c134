package com.renvotro.eyem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The single activity holds every view, guide and data holder in static fields, so all methods
 * read and write one shared state no matter which mode is showing.
 */
public class MainActivity extends Activity {

    public enum MODE_TYPE {NONE, VIDEO, CAPTURE, SUMNAIL}

    private static GuideFront guideFront;
    private static GuideSide guideSide;
    private static GuideRead guideRead;
    private static GuideFrame guideFrame;

    private static ImageButton btnSearch;
    private static ImageButton btnFront;
    private static ImageButton btnSide;
    private static ImageButton btnRead;
    private static ImageButton btnFrame;
    private static ImageButton btnFlipHorz;

    private static FrontData frontData;
    private static SideData sideData;
    private static ReadData readData;
    private static FrameData frameData;

    private static ImageView_Capture imgCapture;
    private static int pageIndex = 0;
    static MediaPlayer mMediaPlayer;


    private static TextureView mDisplay;
    static SurfaceTexture mTexture;

    private static float pixelPerLeftMM_X = 0;
    private static float pixelPerLeftMM_Y = 0;
    private static float pixelPerRightMM_X = 0;
    private static float pixelPerRightMM_Y = 0;

    private static CustomerData customerData;
    private static Context myContext;
    static int mAmountBuffered;
    static boolean mPrepared;
    private ViewPager pagerView;

    /**
     * Copies the stored customer's measurements into the working data holders and refreshes every
     * result view. Only the front guide's pixel-per-mm scale is restored here.
     */
    private void loadDataFromCustomer() {
        frontData.PD.r = customerData.getCustomInfo().PD.r;
        frontData.PD.l = customerData.getCustomInfo().PD.l;
        frontData.OH.r = customerData.getCustomInfo().OH.r;
        frontData.OH.l = customerData.getCustomInfo().OH.l;
        frontData.FD.a = customerData.getCustomInfo().FD_A;
        frontData.FD.b = customerData.getCustomInfo().FD_B;
        frontData.FD.c = customerData.getCustomInfo().FD_C;
        frontData.FD.d = customerData.getCustomInfo().FD_D;

        readData.RPD.r = customerData.getCustomInfo().RPD.r;
        readData.RPD.l = customerData.getCustomInfo().RPD.l;
        readData.PZ.r = customerData.getCustomInfo().PZ.r;
        readData.PZ.l = customerData.getCustomInfo().PZ.l;

        sideData.VD = customerData.getCustomInfo().VD;
        sideData.PT = customerData.getCustomInfo().PT;

        frameData.DA = customerData.getCustomInfo().DA;

        guideFront.pixelPerMM_X = customerData.getCustomInfo().zigFront.guidePPM.x;
        guideFront.pixelPerMM_Y = customerData.getCustomInfo().zigFront.guidePPM.y;

        setFrontResult();
        setSideResult();
        setReadResult();
        setFrameResult();
        setCustomer(customerData.getCustomInfo().name, customerData.getCustomInfo().phone);
        imgCapture.initConsultingMode();

    }

    /**
     * Writes the front measurements and the current image pan and zoom back into the customer
     * record. Position and scale come from the shared capture view, so call this while the front
     * capture is on screen.
     */
    private void applyFrontZigInfo() {
        Define.Log("applyFrontZigInfo");
        customerData.getCustomInfo().PD.r = frontData.PD.r;
        customerData.getCustomInfo().PD.l = frontData.PD.l;
        customerData.getCustomInfo().OH.r = frontData.OH.r;
        customerData.getCustomInfo().OH.l = frontData.OH.l;
        customerData.getCustomInfo().FD_A = frontData.FD.a;
        customerData.getCustomInfo().FD_B = frontData.FD.b;
        customerData.getCustomInfo().FD_C = frontData.FD.c;
        customerData.getCustomInfo().FD_D = frontData.FD.d;
        customerData.getCustomInfo().zigFront.imgPosition.set(imgCapture.mPosX, imgCapture.mPosY);
        customerData.getCustomInfo().zigFront.imgScale = imgCapture.mScaleFactor;
        customerData.getCustomInfo().zigFront.guidePPM.x = guideFront.pixelPerMM_X;
        customerData.getCustomInfo().zigFront.guidePPM.y = guideFront.pixelPerMM_Y;
        customerData.getCustomInfo().zigFront.leftPPM.x = pixelPerLeftMM_X;
        customerData.getCustomInfo().zigFront.leftPPM.y = pixelPerLeftMM_Y;
        customerData.getCustomInfo().zigFront.rightPPM.x = pixelPerRightMM_X;
        customerData.getCustomInfo().zigFront.rightPPM.y = pixelPerRightMM_Y;
        customerData.getCustomInfo().zigFront.eyeLeft.set(guideFront.getLeftEyeRect());
        customerData.getCustomInfo().zigFront.eyeRight.set(guideFront.getRightEyeRect());
        customerData.getCustomInfo().zigFront.guideLeft.set(guideFront.getLeftGuideRect());
        customerData.getCustomInfo().zigFront.guideRight.set(guideFront.getRightGuideRect());


    }

    /**
     * Same as the front version, for the reading capture. It must run while the reading image is
     * shown.
     */
    private void applyReadZigInfo() {
        Define.Log("applyReadZigInfo");
        customerData.getCustomInfo().RPD.r = readData.RPD.r;
        customerData.getCustomInfo().RPD.l = readData.RPD.l;
        customerData.getCustomInfo().PZ.r = readData.PZ.r;
        customerData.getCustomInfo().PZ.l = readData.PZ.l;
        customerData.getCustomInfo().zigRead.imgPosition.set(imgCapture.mPosX, imgCapture.mPosY);
        customerData.getCustomInfo().zigRead.imgScale = imgCapture.mScaleFactor;
        customerData.getCustomInfo().zigRead.guidePPM.x = guideRead.pixelPerMM_X;
        customerData.getCustomInfo().zigRead.guidePPM.y = guideRead.pixelPerMM_Y;
        customerData.getCustomInfo().zigRead.leftPPM.x = pixelPerLeftMM_X;
        customerData.getCustomInfo().zigRead.leftPPM.y = pixelPerLeftMM_Y;
        customerData.getCustomInfo().zigRead.rightPPM.x = pixelPerRightMM_X;
        customerData.getCustomInfo().zigRead.rightPPM.y = pixelPerRightMM_Y;
        customerData.getCustomInfo().zigRead.eyeLeft.set(guideRead.getLeftEyeRect());
        customerData.getCustomInfo().zigRead.eyeRight.set(guideRead.getRightEyeRect());
        customerData.getCustomInfo().zigRead.guideLeft.set(guideRead.getLeftGuideRect());
        customerData.getCustomInfo().zigRead.guideRight.set(guideRead.getRightGuideRect());

    }

    /**
     * Stores side measurements together with the side guide and marker points and sizes, plus the
     * current image pan and zoom.
     */
    private void applySideZigInfo() {
        customerData.getCustomInfo().VD = sideData.VD;
        customerData.getCustomInfo().PT = sideData.PT;
        customerData.getCustomInfo().zigSide.imgPosition.set(imgCapture.mPosX, imgCapture.mPosY);
        customerData.getCustomInfo().zigSide.imgScale = imgCapture.mScaleFactor;
        customerData.getCustomInfo().zigSide.pixelPerMM.x = sideData.pixelPerMM_X;
        customerData.getCustomInfo().zigSide.pixelPerMM.y = sideData.pixelPerMM_Y;
        customerData.getCustomInfo().zigSide.guideAngle.set(guideSide.ptGuideAngle);
        customerData.getCustomInfo().zigSide.guideMove.set(guideSide.ptGuideMove);
        customerData.getCustomInfo().zigSide.guideLength = guideSide.guideLength;
        customerData.getCustomInfo().zigSide.guideAngleLength = guideSide.guideAngleSize;
        customerData.getCustomInfo().zigSide.guideMoveLength = guideSide.guideMoveSize;
        customerData.getCustomInfo().zigSide.zigEye.set(guideSide.ptZigEye);
        customerData.getCustomInfo().zigSide.zigAngle.set(guideSide.ptZigAngle);
        customerData.getCustomInfo().zigSide.zigMove.set(guideSide.ptZigMove);
        customerData.getCustomInfo().zigSide.zigAngleLength = guideSide.zigAngleSize;
        customerData.getCustomInfo().zigSide.zigMoveLength = guideSide.zigMoveSize;
        customerData.getCustomInfo().zigSide.zigEyeLength = guideSide.zigEyeSize;
    }

    /**
     * Stores the frame angle, both underline rectangles and the angle rectangle, plus the current
     * image pan and zoom.
     */
    private void applyFrameZigInfo() {
        customerData.getCustomInfo().DA = frameData.DA;
        customerData.getCustomInfo().zigFrame.imgPosition.set(imgCapture.mPosX, imgCapture.mPosY);
        customerData.getCustomInfo().zigFrame.imgScale = imgCapture.mScaleFactor;
        customerData.getCustomInfo().zigFrame.underline1.set(guideFrame.rectUnderline1);
        customerData.getCustomInfo().zigFrame.underline2.set(guideFrame.rectUnderline2);
        customerData.getCustomInfo().zigFrame.angle.set(guideFrame.rectAngle);
    }


    /**
     * The canvas size is recorded before saving, so the stored positions are saved together with
     * the canvas size they were measured on. The record must be saved before New(), or the current
     * edits are lost.
     */
    private void CustomerSaveAndNew() {
        customerData.getCustomInfo().canvasWidth = imgCapture.getWidth();
        customerData.getCustomInfo().canvasHeight = imgCapture.getHeight();
        customerData.save();
        customerData.New();
        loadDataFromCustomer();
    }


    /**
     * Same order as the save-and-new path: record the canvas size, save, then load the chosen path
     * and refresh the views.
     */
    private void CustomerSaveAndLoad(String path) {
        customerData.getCustomInfo().canvasWidth = imgCapture.getWidth();
        customerData.getCustomInfo().canvasHeight = imgCapture.getHeight();
        customerData.save();
        customerData.load(path);
        loadDataFromCustomer();
    }


    /**
     * Edits the name and phone in a dialog that cannot be dismissed by tapping outside. OK stores
     * both fields and saves at once, along with the canvas size.
     */
    public void CustomerChangeName() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.app_name);
        alert.setMessage(R.string.msg_input_customerinformation);
        alert.setCancelable(false);

        LinearLayout layout = new LinearLayout(myContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(myContext);
        name.setText(customerData.getCustomInfo().name);
        name.setHint(R.string.msg_input_customer);
        layout.addView(name);
        final EditText phone = new EditText(myContext);
        phone.setText(customerData.getCustomInfo().phone);
        phone.setHint(R.string.msg_input_phone);
        layout.addView(phone);

        alert.setView(layout);

        alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The keyboard is hidden on both buttons, because the dialog closing does not
                // always hide it.
                HideKeyboard(name);
                customerData.getCustomInfo().name = name.getText().toString();
                customerData.getCustomInfo().phone = phone.getText().toString();
                setCustomer(name.getText().toString(), phone.getText().toString());
                customerData.getCustomInfo().canvasWidth = imgCapture.getWidth();
                customerData.getCustomInfo().canvasHeight = imgCapture.getHeight();
                customerData.save();
            }
        });

        alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                HideKeyboard(name);
            }
        });

        alert.show();
    }

    private LinearLayout.LayoutParams getPageSpacingParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 0.7f;
        return layoutParams;
    }

    private LinearLayout.LayoutParams getPageButtonParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 0.3f;
        return layoutParams;
    }

    /**
     * Shows a wheel of page labels and jumps the pager to the chosen one. index is 1-based, like
     * the pager label.
     */
    private void selectPage(String title, final String[] data, int index) {

        RelativeLayout linearLayout = new RelativeLayout(myContext);
        final NumberPicker aNumberPicker = new NumberPicker(myContext);
        aNumberPicker.setMaxValue(data.length - 1);
        aNumberPicker.setMinValue(0);
        // The wheel starts on the 0-based entry index - 1. If index is 0 or past the end, nothing
        // matches and the wheel stays on the minimum, 0.
        for (int i = 0; i < data.length; i++)
            if (i == index - 1) {
                aNumberPicker.setValue(i);
                break;
            }
        // Wrapping is off, so the wheel stops at the first and last page instead of cycling.
        aNumberPicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // raising the keyboard.
        aNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aNumberPicker.setDisplayedValues(data);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        linearLayout.setLayoutParams(params);
        linearLayout.addView(aNumberPicker, numPicerParams);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myContext, 0x00000003);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setView(linearLayout);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // picker values are 0-based, the pager label is 1-based
                        CreatePaging(aNumberPicker.getValue() + 1, data.length);

                        // getValue() is already 0-based, which is what setCurrentItem expects.
                        pagerView.setCurrentItem(aNumberPicker.getValue());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Rebuilds the paging bar from scratch each time, so repeated calls never stack old buttons.
     */
    private void CreatePaging(final int pageIndex, final int pageCount) {
        LinearLayout layoutPageing = (LinearLayout) findViewById(R.id.layoutPaging);
        // The weight sum of 1.0 matches the spacing (0.7) and page button (0.3) weights, which
        // split the bar 70/30 in width.
        layoutPageing.setWeightSum(1.0f);
        layoutPageing.removeAllViews();

        Button btnPaging = new Button(myContext);
        btnPaging.setLayoutParams(getPageButtonParams());
        // Arguments go in as count first, then the current page. The order must match the
        // placeholders in format_pager.
        btnPaging.setText(String.format(myContext.getString(R.string.format_pager).toString(), pageCount, pageIndex));
        btnPaging.setTextColor(Color.WHITE);
        btnPaging.setBackgroundResource(R.drawable.round_button1);
        // pageIndex and pageCount are captured when the button is built. The list offered on click
        // reflects the bar's last rebuild.
        btnPaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] data = new String[pageCount];
                for (int i = 0; i < pageCount; i++) {
                    data[i] = String.format(myContext.getString(R.string.format_page).toString(), i + 1);
                }
                selectPage(myContext.getString(R.string.title_page).toString(), data, pageIndex);
            }
        });
        Button btnHint = new Button(myContext);
        btnHint.setLayoutParams(getPageSpacingParams());
        btnHint.setBackgroundColor(Color.TRANSPARENT);
        btnHint.setTextColor(Color.RED);
        btnHint.setText(myContext.getString(R.string.hint_page).toString());
        layoutPageing.addView(btnHint);
        layoutPageing.addView(btnPaging);
    }

    /**
     * Builds the saved-customer pager from folders under the save path whose names contain
     * "eyem_". Folders are sorted by name in descending order, so names that sort later show
     * first.
     */
    private void getFileList(String customerName) {
        final Adapter_Pager adapter = new Adapter_Pager(myContext);

        String path = CustomerData.getSavepath();

        File file = new File(path);
        File[] alllist = file.listFiles();
        int startPage = 0;

        if (alllist != null) {
            // Despite its name, this comparator orders by file name only, never by modification
            // time, and reverses the natural order (f2 before f1).
            class ModifiedDate implements Comparator<File> {

                public int compare(File f1, File f2) {
                    return f2.getName().compareTo(f1.getName());
                }
            }
            Arrays.sort(alllist, new ModifiedDate());
            for (File f : alllist) {
                if (f.isDirectory() && f.getName().contains("eyem_")) {
                    // An empty search string lists every matching folder. Otherwise the name
                    // stored in each folder is loaded, and the folder is kept only when that name
                    // contains the search text. The match is case-sensitive and partial.
                    if (customerName.isEmpty()) {
                        adapter.addItem(f.getPath());
                    } else {
                        String cName = Adapter_Pager.loadName(f.getPath());
                        if (cName.contains(customerName))
                            adapter.addItem(f.getPath());
                    }
                }
            }
            // pageIndex holds the last 0-based page seen, so the 1-based start page is pageIndex +
            // 1. When nothing matches, startPage stays 0 and the label reads as page 0 of 0.
            if (adapter.getCount() > 0)
                startPage = pageIndex + 1;
        }
        CreatePaging(startPage, adapter.getCount());

        adapter.onViewPagerItemSelected = new OnViewPagerItemSelected() {
            @Override
            public void doSelect(final String value) {
                AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
                confirm.setMessage(myContext.getString(R.string.q_load_customer))
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The current customer is saved before the chosen folder is
                                // loaded, so edits on screen are written out before they are
                                // replaced.
                                CustomerSaveAndLoad(value);
                                changeFrontVideo();
                                btnFlipHorz.setVisibility(View.INVISIBLE);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                final AlertDialog alert = confirm.create();
                alert.show();

            }

            @Override
            public void doDelete(int count) {
                // After a delete, the label is rebuilt from the adapter's new count, using the
                // page number the adapter reports.
                CreatePaging(count, adapter.getCount());
            }
        };

        pagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The pager reports 0-based positions while the label is 1-based. The 0-based
                // value is kept in pageIndex so a later search reopens on the same page.
                CreatePaging(arg0 + 1, adapter.getCount());
                pageIndex = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        pagerView.setAdapter(adapter);
        // Converts the 1-based start page back to the pager's 0-based item. For example, startPage
        // 3 selects item 2.
        pagerView.setCurrentItem(startPage - 1);
    }

    public void CustomerSearch() {
        btnSearch.setImageResource(R.drawable.btn_search_d);
        btnFront.setImageResource(R.drawable.btn_front_n);
        btnSide.setImageResource(R.drawable.btn_side_n);
        btnRead.setImageResource(R.drawable.btn_book_n);
        btnFrame.setImageResource(R.drawable.btn_frame_n);

        // The search text is trimmed, so a query of only spaces lists every customer.
        String name = ((EditText) findViewById(R.id.edtSearchName)).getText().toString().trim();

        getFileList(name);
        setModeType(MODE_TYPE.SUMNAIL);
    }


    private void HideKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * When both name and phone are empty, only the two labels are shown, without the colon pairs.
     */
    private void setCustomer(String name, String phone) {
        String tmp;
        if (name.isEmpty() && phone.isEmpty())
            tmp = String.format("%s / %s", getString(R.string.txt_customer), getString(R.string.txt_phone));
        else
            tmp = String.format("%s : %s / %s : %s", getString(R.string.txt_customer), name, getString(R.string.txt_phone), phone);
        ((TextView) findViewById(R.id.textCustomer)).setText(tmp);
    }

    /**
     * Replaces any running player with a new one that streams into the display texture. mTexture
     * must already exist, because a Surface is made from it here.
     */
    private static void initCamera() {
        // The old player is stopped, reset and released before a new one is made, so a second
        // decoder is never left holding the surface.
        if (mMediaPlayer != null) {
            Define.Log("Reset Camera");
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setScreenOnWhilePlaying(true);

        Define.Log("RTSP Connecting");
        try {
            mMediaPlayer.setDataSource("rtsp://192.168.0.1/video0");
            mMediaPlayer.setSurface(new Surface(mTexture));
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // With looping on, the player restarts from the beginning instead of ending when the
            // stream finishes.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Define.Log("MediaPlayer Buffering: " + percent + "%");
                    mMediaPlayer.reset();

                }

            });
            // A MediaPlayer keeps a single buffering listener, so this registration is the one
            // that takes effect. It records the latest buffering percentage.
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    mAmountBuffered = percent;
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Define.Log("Media Error=" + what + "," + extra);
                    // Returning false means the error is not handled here, so the player then
                    // calls the completion listener.
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Define.Log("onCompletion");
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // mPrepared becomes true on the first successful prepare and is never reset in
                    // this method.
                    mPrepared = true;
                    Define.Log("onPrepared");
                    // The video size is known only once preparation is done. The resize is posted
                    // to the display view so that it runs on the UI thread.
                    mDisplay.post(new Runnable() {
                        @Override
                        public void run() {
                            setViewBounds(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), mDisplay);
                        }
                    });
                    mMediaPlayer.start();
                }
            });
            // prepareAsync returns at once. Playback starts later in onPrepared, so the
            // "completed" log below means setup has finished, not that the stream is playing.
            mMediaPlayer.prepareAsync();
        } catch (IOException ioe) {
            Define.Log("Can't open video stream. + " + ioe);
            // A failure to set the source is rethrown unchecked, which stops the caller unless it
            // catches RuntimeException.
            throw new RuntimeException("Can't open video stream.");
        }
        Define.Log("init Camera Completed");
    }
}

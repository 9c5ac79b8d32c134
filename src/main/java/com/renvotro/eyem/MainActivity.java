/*
 * Streams video from SERVER_IP into a TextureView, requests snapshots through OnceTCPClient,
 * receives each image on a listening socket, finds marker points in it with native code and turns
 * them into pixel scale factors for four jig modes. Steps pass through msgHandler: CaptureThread
 * posts the bytes, the handler saves them and starts a search thread, and the result returns as a
 * message that ends in setCaptureScreen. The user then adjusts the mode's guide, and the capture
 * button converts guide pixels into lengths and angles kept in customerData. Nearly all state is
 * static and shared by the handler, worker threads and listeners.
 */
package com.renvotro.eyem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

/**
 * Main screen: camera preview, capture, point search and result display.
 */
public class MainActivity extends Activity {

    /**
     * Tracks the capture button's state. setCaptureType disables the capture and mode buttons only
     * in WAITING, shows the capture icon in CAPTURE and the result icon in RESULT and DETAIL. The
     * capture click handler starts a snapshot in CAPTURE and commits the adjusted guide in RESULT.
     */
    public enum CAPTURE_TYPE{ NONE, CAPTURE, WAITING, RESULT, DETAIL }
    /**
     * Chooses which of layoutVideo, layoutCapture and layoutSumnail setModeType makes visible;
     * NONE leaves all three hidden.
     */
    public enum MODE_TYPE{ NONE, VIDEO, CAPTURE, SUMNAIL }
    /**
     * Set to NEAR by setCameraNear and FAR by setCameraFar just before the stream command and the
     * restart message are posted.
     */
    public enum CAMERA_TYPE{ NONE, NEAR, FAR }
    /**
     * Selects the measurement mode. It picks the guide, the native search size limits, the
     * thresholds, the working file name and the branch that turns guide pixels into values. NONE
     * shares the FRONT branch of the capture click, while searchrectangle returns null for it.
     */
    public enum ZIG_TYPE{ NONE, FRONT, SIDE, READ, FRAME }

    final static boolean TEST_CODE  = false;
    final static boolean TEST_CODE2 = false;
    final static boolean TEST_CODE3 = false;
    final static boolean TEST_CODE4 = false;

    /**
     * Written into mActivePointerId on ACTION_UP and ACTION_CANCEL so that no finger counts as the
     * one being dragged.
     */
    private final static int INVALID_POINTER_ID = -1;

    /**
     * Command strings handed to OnceTCPClient. Each MSG_TCP_* case maps to one of them;
     * TCP_DATA_VIDEO_LED is only sent from the snapshot case and only in READ mode, ahead of the
     * snapshot command.
     */
    final static String TCP_DATA_SNAPHOT       = "1";
    final static String TCP_DATA_TILT_UP       = "2";
    final static String TCP_DATA_TILT_DOWN     = "3";
    final static String TCP_DATA_VIDEO_NEAR    = "4";
    final static String TCP_DATA_VIDEO_FAR     = "5";
    final static String TCP_DATA_VIDEO_LED     = "6";

    /**
     * Capture pipeline codes for msgHandler. CaptureThread posts 1 with the received bytes, case 1
     * or CameraCapture(true) posts 3, the search thread started by 3 answers with 4 or 5, and 2 is
     * posted by the texture listener and by the near and far camera switches.
     */
    final static int    MSG_CAPTURE_COMPLETED = 1;
    final static int    MSG_RESTART_VIDEO     = 2;
    final static int    MSG_RECEIVE_IMAGE     = 3;
    final static int    MSG_SEARCH_POINT      = 4;
    final static int    MSG_SEARCH_CANCEL     = 5;

    /**
     * Network command codes, kept apart from 1 to 5. Each becomes one TCP command in the handler;
     * every one except the snapshot goes through SendData2ServerOnce and is skipped while sending
     * is true.
     */
    final static int    MSG_TCP_SNAPSHOT      = 10;
    final static int    MSG_TCP_TILT_UP       = 11;
    final static int    MSG_TCP_TILT_DOWN     = 12;
    final static int    MSG_TCP_VIDEO_NEAR    = 13;
    final static int    MSG_TCP_VIDEO_FAR     = 14;

    static {
        // Runs once when the class is initialised and tries to load the OpenCV library packaged
        // with the app. A failure is only logged; the class still loads and the screen still
        // opens.
        if (!OpenCVLoader.initDebug()) {
            Define.Log("OpenCV Handle initialization error");
        } else {
            Define.Log("OpenCV initDebug initialization Success!!!");
        }
    }

    final static int GUIDE_SPACING = 20;

    /**
     * The single stream player. It is static so the static handler can rebuild it through
     * initCamera; freeCamera and initCamera stop, reset and release any previous instance before
     * replacing it, and null means no stream is open.
     */
    static MediaPlayer mMediaPlayer;
    /**
     * Set true by the player's prepared callback and back to false by freeCamera.
     */
    static boolean     mPrepared = false;
    /**
     * Last buffering percentage reported by the player's buffering listener.
     */
    static int         mAmountBuffered;
    /**
     * Shutter sound pool and the id of its one loaded clip, created in onCreate and played when a
     * captured image arrives.
     */
    static SoundPool   sound=null;
    static int         soundId;

    // 서버 접속 IP, PORT
    protected static String SERVER_IP   = "192.168.0.1";
    protected static int    SERVER_PORT = 8089;

    /**
     * Created in onCreate. setCaptureScreen divides its frontDistanceX/Y and sideDistanceX/Y by
     * pixel distances between found marks to get the scale factors below.
     */
    public static Config                  config           = null;
    /**
     * The current progress dialog. showProgressDialog dismisses and replaces it, so at most one is
     * referenced here; older poll threads keep their own reference.
     */
    static        ProgressDialog          progressBar      = null;
    /**
     * Search flag shared by three threads. The search thread sets it true on start; the dialog's
     * Cancel button and the end of the dialog poll thread set it false. The native search itself
     * is not stopped: after it returns, a false value routes the result to MSG_SEARCH_CANCEL and
     * the points are discarded.
     */
    static volatile boolean               processing       = false;
    /**
     * Created during class initialisation; each poll tick posts setProgress through it to that
     * thread's looper.
     */
    private       static Handler             progressBarHandler = new Handler();
    /**
     * Progress shown by the dialog. The poll loop ends when it reaches the dialog's maximum or
     * equals -1; it is reset to 0 before each capture.
     */
    static volatile int                   progressValue    = 0;
    /**
     * Number of marks a search must return. getSearchThresholdFromConfig sets 5 for FRONT and READ
     * and 2 for SIDE; FRAME keeps the 0 set before it. The retry loop accepts a result with at
     * least this many, while setCaptureScreen needs exactly this many.
     */
    static        int                     searchMinPoint   = 0;
    /**
     * Per-mode threshold from getSearchThresholdFromConfig. It only sets the dialog's maximum, 255
     * minus this value: 175 for FRONT and SIDE, 205 for READ and 255 for FRAME.
     */
    static        int                     searchThreshold  = 0;

    /**
     * Marks from the latest native search, written by the search thread and read by the
     * MSG_SEARCH_POINT case. The message is sent after the write, so the handler sees the list of
     * this search.
     */
    static ArrayList<resultClass>   resultPoint      = null;
    /**
     * Path of the image last received, set by MSG_RECEIVE_IMAGE and passed to setCaptureScreen
     * when the search result comes back.
     */
    static       String                  filename;
    /**
     * These names are used both under CustomerData.getSavepath() for the working copy and inside
     * the customer folder for the kept copy.
     */
    private static String                  FILENAME_FRONT  = "Front.jpg";
    private static String                  FILENAME_SIDE   = "Side.jpg";
    private static String                  FILENAME_READ   = "Read.jpg";
    private static String                  FILENAME_FRAME  = "Frame.jpg";

    /**
     * While true, SendData2ServerOnce drops its command without queuing it; the snapshot command
     * does not check it.
     */
    public static boolean                  sending          = false;

    // 도움말 창
    private static GuideFront              guideFront      = null;
    /**
     * Guides for each mode, built in onCreate over layoutVideo and layoutCapture. hidePreviewGuide
     * and hideCaptureGuide hide all four before the one for the new mode is shown.
     */
    private static GuideSide               guideSide       = null;
    private static GuideRead               guideRead       = null;
    private static GuideFrame              guideFrame      = null;

    // 메뉴 버튼
    private static ImageButton             btnPrivacy       = null;
    /**
     * Mode and search buttons in the top menu. setCaptureType disables front, side, read and frame
     * while a capture is WAITING, and several methods reset their icons to the normal state before
     * marking the active one.
     */
    private static ImageButton             btnSearch        = null;
    private static ImageButton             btnFront         = null;
    private static ImageButton             btnSide          = null;
    private static ImageButton             btnRead          = null;
    private static ImageButton             btnFrame         = null;

    // 결과창 버튼
    private static ImageButton             btnResultBack    = null;
    private static ImageButton             btnResultBackup  = null;
    private static ImageButton             btnResultRestore = null;
    /**
     * btnFlipHorz is made visible by setModeType only in SIDE mode with a RESULT capture; its
     * click mirrors both the view and the stored picture.
     */
    private static ImageButton             btnFlipHorz      = null;

    // Capture 버튼
    private static ImageButton             btnTiltUp        = null;
    /**
     * btnTiltUp and btnTiltDown send tilt commands on touch, btnFix toggles moveBackground, and
     * btnSearchMember runs a customer search from the name box.
     */
    private static ImageButton             btnTiltDown      = null;
    private static ImageButton             btnCapture       = null;
    private static ImageButton             btnFix           = null;
    private static ImageButton             btnSearchMember  = null;

    /**
     * Added by getCorrectionPZ, getCorrectionOH and getCorrectionFD to any nonzero value; zero
     * stays zero. For example a PZ of 12.0 shows as 11.7 and an OH of 20.0 shows as 20.2.
     * CORRECTION_PD is the base that getCorrectionPD raises by 0.5 to 1.0.
     */
    private static float                   CORRECTION_PZ   = (float) -0.3;
    private static float                   CORRECTION_OH   = (float) 0.2;
    private static float                   CORRECTION_PD   = (float) 0.2;
    private static float                   CORRECTION_FD   = (float) 0.2;

    /**
     * Single static holders for the measured values of the current customer. clear() empties them,
     * loadDataFromCustomer refills them from the record, and the capture click writes them back
     * through the apply*ZigInfo methods.
     */
    private static FrontData               frontData          = new FrontData();
    private static SideData                sideData           = new SideData();
    private static ReadData                readData           = new ReadData();
    private static FrameData               frameData          = new FrameData();
    private static PrescriptionData        prescriptionData   = new PrescriptionData();

    // Capture Activity 층

    private static ImageView_Capture       imgCapture         = null;

    /**
     * The three layouts that setModeType switches: live video, the captured image with guides, and
     * the customer thumbnails. imgCapture is added to layoutCapture in onCreate.
     */
    private static RelativeLayout      layoutVideo           = null;         // Video Layout
    private static RelativeLayout      layoutCapture         = null;         // Capture Layout
    private static RelativeLayout      layoutSumnail         = null;         // Thumbnail Layout
    /**
     * Zero-based page last selected in the customer pager. onPageSelected updates it, the search
     * button resets it to 0, and getFileList starts at page pageIndex + 1.
     */
    private static int                 pageIndex             = 0;            // Page Index

    private static FrameLayout         layoutCaptureControls = null;         // Capture ImageButton Layout
    /**
     * Visible only in the FRONT preview (setPreviewType) and hidden in detail view; several places
     * bring it to front after other controls so its radio buttons stay reachable.
     */
    private static LinearLayout        layoutCheckCorrection = null;         // Check Correction Layout
    private static RelativeLayout      layoutMeasurements    = null;         // Result is display Layout
    /**
     * layoutAdjust and layoutMeasurements are swapped by setAdjustMode: selecting a guide shows
     * the adjust arrows and hides the measurement tiles.
     */
    private static RelativeLayout      layoutAdjust          = null;         // Adjust Screen Layout
    private static LinearLayout        layoutBrightness      = null;         // Brightness Layout
    /**
     * Brightness slider, mapped in onCreate from 0..100 to an offset of -150..+150 for
     * imgCapture.doBrightness.
     */
    private static SeekBar             sbBrightness          = null;         // SeekBar
    private static LinearLayout        layoutConsulting      = null;         // Consulting Layout
    private static Button              btn8mm                = null;         // Consulting Button
    private static Button              btn10mm               = null;         // Consulting Button
    private static Button              btn12mm               = null;         // Consulting Button
    private static Button              btn14mm               = null;         // Consulting Button
    private static Button              btnApplyInset         = null;         // Apply Consulting Button

    /**
     * Current mode. setPreviewType assigns it last, after showing the guide, and nearly every
     * branch reads it; the capture handler uses the value current when the image arrives to choose
     * the file and search settings.
     */
    public static ZIG_TYPE                 mZigType    = ZIG_TYPE.NONE;    // Zig Mode Type
    private static MODE_TYPE           mModeType         = MODE_TYPE.NONE;   // Mode Type
    /**
     * Changed only through setCaptureType, which also updates buttons and panels.
     */
    private static CAPTURE_TYPE        mCaptureType      = CAPTURE_TYPE.NONE;// Capture Type
    private static TextureView         mDisplay          = null;             // View for camera display
    /**
     * Latest texture from the TextureView callbacks; initCamera wraps it in a new Surface, so the
     * texture must be available before the stream is started.
     */
    static SurfaceTexture              mTexture          = null;             // Instance of surface texture
    /**
     * Surface given to the player; initCamera releases the previous one before creating the next.
     */
    private static Surface             mSurface          = null;             // The player's surface on mTexture

    /**
     * Scale factors found by setCaptureScreen or restored from the record; they start at 1.0. Each
     * is a config distance divided by a pixel distance, so multiplying an image pixel length by it
     * gives a length in the config's unit. pixelPerLeftMM_* is computed from the marks right of
     * the reference mark and pixelPerRightMM_* from those on its left.
     */
    private static float               pixelPerAllMM_X = 1.0f;               // 전체 mm당 픽셀 수
    private static float               pixelPerAllMM_Y = 1.0f;
    private static float               pixelPerLeftMM_X = 1.0f;              // 좌측 mm당 픽셀 수
    private static float               pixelPerLeftMM_Y = 1.0f;
    private static float               pixelPerRightMM_X = 1.0f;             // 우측 mm당 픽셀 수
    private static float               pixelPerRightMM_Y = 1.0f;
    /**
     * The Runnable of the socket listener; onCreate replaces it and starts a new thread each time.
     */
    private static CaptureThread       captureThread     = null;

    /**
     * Lower zoom bound. setCaptureScreen sets it to the clamped fit zoom, and since that zoom is
     * clamped to at least the old bound, the bound can only rise. maxScale caps zoom at 4.0.
     */
    private static float               minScale          = 1.0f;
    private static float               maxScale          = 4.0f;

    /**
     * Current customer record, created in onCreate; its custom info holds the saved measurements
     * and guide geometry.
     */
    private static CustomerData        customerData      = null;                // 고객정보
    /**
     * Holds the PD correction switch that getCorrectionPD reads and the front radio buttons set.
     */
    private static SettingData         settingData       = new SettingData();   // 설정정보
    /**
     * When true, a one-finger drag on imgCapture pans the image and moves the active guide with
     * it. btnFix flips it; setCaptureType, the camera switches and the adjust back button set it
     * true again.
     */
    static private boolean         moveBackground    = true;

    /**
     * The activity, kept statically so static code such as the handler, MessageBox and the
     * progress dialog can create dialogs and toasts.
     */
    private static Context myContext    = null;

    // 메시지를 처리합니다.
    public static Handler msgHandler = new Handler(){
        // Handles each pipeline and network step one at a time on the looper of the thread that
        // initialised this class. Network cases only start a task; capture cases touch views and
        // files directly here.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_CAPTURE_COMPLETED:
                {
                    byte[] bitData;

                    // Plays the shutter clip at full volume, no loop, normal rate, as soon as the
                    // bytes are in.
                    sound.play(soundId, 1.0f, 1.0f, 0, 0, 1);

                    // msg.obj is the buffer CaptureThread filled with one whole connection; its
                    // bytes are decoded as a single image at full size.
                    ByteArrayOutputStream stream = (ByteArrayOutputStream)msg.obj;
                    bitData = stream.toByteArray();
                    final Bitmap result = BitmapFactory.decodeByteArray(bitData, 0, stream.size());

                    // The overlay mode is cleared so the raw picture is shown without measurement
                    // drawing while the search runs.
                    imgCapture.setCaptureType(ZIG_TYPE.NONE);
                    imgCapture.setImageBitmap(result);

                    // Search settings are zeroed before getSearchThresholdFromConfig refills them
                    // for the current mode, so FRAME keeps 0 marks and threshold 0.
                    progressValue = 0;
                    searchThreshold = 0;
                    searchMinPoint  = 0;

                    // The working file path follows mZigType as it is when the image arrives, for
                    // example the save path plus /Front.jpg in FRONT mode.
                    final String savFilename = getSaveFilePath( mZigType);
                    getSearchThresholdFromConfig();
                    File           file      = new File( savFilename);
                    OutputStream   out;

                    try
                    {
                        // Written at JPEG quality 100 because MSG_RECEIVE_IMAGE and the native
                        // search read the picture back from this file. A write failure is only
                        // logged.
                        out = new FileOutputStream(file);
                        result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Define.Log( "Error Create");
                    }

                    // Switching to the capture layout and hiding the guides before the dialog
                    // means the dialog sits over the new picture.
                    setModeType( MODE_TYPE.CAPTURE );
                    hideCaptureGuide();
                    // Dialog maximum is 255 minus the threshold, e.g. 175 in FRONT.
                    showProgressDialog( 255 - searchThreshold );

                    // Posted instead of called directly so the dialog is shown before the search
                    // begins.
                    Message msg2 = Message.obtain();
                    msg2.what = MSG_RECEIVE_IMAGE;
                    msg2.obj  = this;
                    msgHandler.sendMessage(msg2);

                    Define.Log( "MSG_CAPTURE_COMPLETED end");
                    break;
                }

                case MSG_RESTART_VIDEO:
                {
                    try
                    {
                        // Blocks this handler's thread for arg1 milliseconds, 1000 from every
                        // shown sender, so other messages wait behind it.
                        Thread.sleep( msg.arg1);
                    }
                    catch( InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    Define.Log( "Restart Video Message" );
                    // initCamera releases any existing player and opens the stream again on the
                    // current texture.
                    initCamera();
                    break;
                }

                case MSG_RECEIVE_IMAGE:
                {
                    Define.Log( "MSG_RECEIVE_IMAGE BEGIN" );

                    // The path is rebuilt from mZigType, not taken from the message.
                    final File imgFile   = new File( getSaveFilePath( mZigType ));

                    // With no file there is nothing to search: the dialog closes and the state
                    // goes back to CAPTURE, which re-enables the capture and mode buttons.
                    if(! imgFile.exists() )
                    {
                        Toast.makeText( myContext, R.string.msg_file_not_found, Toast.LENGTH_LONG ).show();
                        hideProgressDialog();
                        setCaptureType( CAPTURE_TYPE.CAPTURE );
                        break;
                    }

                    File dir = new File( imgFile.getPath());
                    if(! dir.exists() ) {
                        if(!dir.mkdirs()){
                            Define.Log("MkDirs Error=" + dir );
                        }
                    }
                    // Stored statically so MSG_SEARCH_POINT can hand the same path to
                    // setCaptureScreen.
                    filename = imgFile.getPath();

                    // FRAME needs no mark search; the other modes search on a new thread so this
                    // handler is not blocked by the native call.
                    if( mZigType != ZIG_TYPE.FRAME ) {
                        new Thread(new Runnable() {
                            public void run() {
                                processing = true;
                                Define.Log("SearchRectangle Begin");
                                // 최소 점 수를 찾을 때까지 밝기를 올려가며 다시 검색합니다.
                                for (int brightness = 0; brightness < 160; brightness += 40) {
                                    // The low threshold takes 0, 40, 80 and 120, with the high
                                    // threshold 10 above it. A list with fewer than searchMinPoint
                                    // marks tries the next value; a list with enough, or any
                                    // exception, ends the loop. An exception leaves resultPoint as
                                    // it was before this pass, and after four short lists the last
                                    // one is kept.
                                    try {
                                        resultPoint = searchrectangle(imgFile, brightness);

                                        if (resultPoint.size() < searchMinPoint)
                                            continue;
                                    } catch (Exception e) {
                                        Define.Log("Error=" + e.getMessage());
                                    }

                                    break;
                                }

                                // processing is false here when Cancel was pressed or the dialog
                                // poll thread has finished, so the points just found are dropped
                                // and the state is reset.
                                if (!processing) {
                                    Message msgNotLooking = Message.obtain();
                                    msgNotLooking.what = MSG_SEARCH_CANCEL;
                                    msgHandler.sendMessage(msgNotLooking);
                                } else {
                                    Message msgLooking = Message.obtain();
                                    msgLooking.what = MSG_SEARCH_POINT;
                                    msgHandler.sendMessage(msgLooking);
                                }

                                // Cleared after posting; the handler reads resultPoint and
                                // filename, not this flag.
                                processing = false;
                            }
                        }).start();
                    }
                    else{
                        // FRAME gets no mark list and a count of 0, and setCaptureScreen just
                        // places the frame guide.
                        setCaptureScreen( filename, null, searchMinPoint, true);
                    }
                    Define.Log( "MSG_RECEIVE_IMAGE END" );
                    break;
                }

                case MSG_SEARCH_POINT:
                    Define.Log( "MSG_SEARCH_POINT Begin" );
                    // A false result means the marks could not be used; the state returns to
                    // CAPTURE, and the toast is shown in every mode but READ.
                    if( !setCaptureScreen( filename, resultPoint, searchMinPoint, true) ) {
                        setCaptureType( CAPTURE_TYPE.CAPTURE );
                        if( mZigType != ZIG_TYPE.READ )
                            Toast.makeText( myContext, R.string.msg_invalid_recognition, Toast.LENGTH_LONG ).show();
                    }
                    Define.Log( "MSG_SEARCH_POINT end" );
                    break;


                case MSG_SEARCH_CANCEL:
                    // Only the state is reset; the dialog was closed by its Cancel button or its
                    // poll thread.
                    setCaptureType( CAPTURE_TYPE.CAPTURE );
                    break;

                case MSG_TCP_SNAPSHOT:
                {
                    // In READ mode the lamp command goes out before the snapshot command, so the
                    // lamp is on when the frame is taken. The snapshot is queued behind it rather
                    // than dropped while the lamp is being sent: the capture waits for its reply.
                    if( mZigType == ZIG_TYPE.READ )
                        SendData2ServerOnce( TCP_DATA_VIDEO_LED );              // Read 모드에서만 램프를 켭니다.
                    // Executed directly instead of through SendData2ServerOnce, so the snapshot is
                    // requested even when sending is true.
                    new OnceTCPClient().execute( TCP_DATA_SNAPHOT );
                    break;
                }
                case MSG_TCP_TILT_UP:
                    // Tilt and stream commands go through SendData2ServerOnce and are dropped
                    // while sending is true.
                    SendData2ServerOnce( TCP_DATA_TILT_UP );
                    break;

                case MSG_TCP_TILT_DOWN:
                    SendData2ServerOnce( TCP_DATA_TILT_DOWN );
                    break;

                case MSG_TCP_VIDEO_NEAR:
                {
                    SendData2ServerOnce( TCP_DATA_VIDEO_NEAR );
                    break;
                }

                case MSG_TCP_VIDEO_FAR:
                {
                    SendData2ServerOnce( TCP_DATA_VIDEO_FAR );
                    break;
                }

                default:
                    break;
            }
        }
    };

    // 처방 버튼
    private Button btnAddition_L;
    /**
     * Prescription buttons. Their text is the chosen value: PickerDialog selects the list entry
     * equal to the text and writes the chosen entry back into both the button and the record.
     */
    private Button btnAddition_R;
    private Button btnAxis_L;
    private Button btnAxis_R;
    private Button btnBase_L;
    private Button btnBase_R;
    private Button btnCyliner_L;
    private Button btnCyliner_R;
    private Button btnPrism_L;
    private Button btnPrism_R;
    private Button btnSpherical_L;
    private Button btnSpherical_R;

    private float  mLastGestureSpan;
    /**
     * Last position of the tracked pointer, used to turn each ACTION_MOVE into a drag delta.
     */
    private float  mLastTouchX;
    private float  mLastTouchY;
    /**
     * True between onResume and onPause; the texture callback starts the stream only while it is
     * set.
     */
    boolean        mResumed;
    private Thread wifiThread;     // joins the configured network while resumed
    /**
     * Set when the texture becomes available and cleared by onPause except during a configuration
     * change.
     */
    boolean        mTextureReady;
    /**
     * Page indices for showScreen: 0 shows the preview layout, 1 the result layout.
     */
    final int      SCREEN_PREVIEW = 0;
    final int      SCREEN_RESULT = 1;
    private ViewPager pagerView;
    private final int SHOW_PAGING_COUNT = 5;

    // 결과 표시
    private TextView txtResultPD_R;
    /**
     * Result text views. The set*Result methods write a formatted value here and copy the same
     * text to matching textResult* and lblResult* views found by id.
     */
    private TextView txtResultPD_L;
    private TextView txtResultOH_R;
    private TextView txtResultOH_L;
    private TextView txtResultVD;
    private TextView txtResultPT;
    private TextView txtResultRPD_R;
    private TextView txtResultRPD_L;
    private TextView txtResultPZ_R;
    private TextView txtResultPZ_L;
    private TextView txtResultDA;
    private TextView txtResultFD_A;
    private TextView txtResultFD_B;
    private TextView txtResultFD_C;
    private TextView txtResultFD_D;

    /**
     * layoutPreview and layoutResult are swapped by showScreen.
     */
    private RelativeLayout layoutPreview;
    private RelativeLayout layoutResult;
    private RelativeLayout layoutScreen;
    /**
     * Set by setCameraNear and setCameraFar.
     */
    private CAMERA_TYPE    mCameraType = CAMERA_TYPE.NONE;
    float                  _deltaX = 0.5f;
    float                  _deltaY = 0.5f;
    public OnResult        onResult;
    /**
     * Gets every touch on imgCapture before the drag handling, so a pinch can be recognised first.
     */
    private ScaleGestureDetector mScaleDetector;
    /**
     * Id of the finger whose moves pan the image; updated when that finger lifts while another
     * stays down.
     */
    private int            mActivePointerId = INVALID_POINTER_ID;
    /**
     * False from the moment a capture is started until the adjusted result is committed; while
     * false, the top menu asks before switching screens.
     */
    private boolean        changeScreen = true;
    /**
     * Set when the bound service connects; it stays null until then, so callers check it.
     */
    private StayOnTopMenuService myService;

    /**
     * onCreate calls onManagerConnected(SUCCESS) on this callback itself, so the native library is
     * loaded at the end of onCreate without any manager connection.
     */
    private BaseLoaderCallback   mLoaderCallback = new BaseLoaderCallback(this) {

		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				// searchrectangle and searchpoint are native, and this is the one
				// System.loadLibrary call here, so no search can run its native code before this
				// line has run.
				System.loadLibrary("opencv_find");
				Define.Log("OpenCV Loaded");
			}
				break;
			default: {
				super.onManagerConnected(status);
			}
				break;
			}
		}
	};

    /**
     * Takes the service instance from the local binder on connect; on disconnect it only logs, so
     * myService keeps its last value.
     */
    private ServiceConnection    serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			Define.Log("className=" + className);
			StayOnTopMenuService.LocalBinder binder = (StayOnTopMenuService.LocalBinder) service;
			myService = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Define.Log("Service disconnect");
		}
	};

    // 네트워크 상태 변화 리스너 (별도 처리 없음)
    WIFIMonitor.OnChangeNetworkStatusListener WIFIChangedListener = new WIFIMonitor.OnChangeNetworkStatusListener() {
		@Override
		public void OnChanged(int status) {
		}
	};

    /**
     * Each callback stores the texture it receives, so mTexture is the current one whichever event
     * came last.
     */
    TextureView.SurfaceTextureListener        mTextureListener = new TextureView.SurfaceTextureListener() {
		// 생성될 때 콜백 이벤트 선언을 수신
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface,
				int width, int height) {
			mTexture = surface;

			mTextureReady = true;
			// Playback is requested only when the texture is ready and the activity is resumed,
			// and only if no player exists yet. This sends MSG_RESTART_VIDEO with arg1 1000.
			if (mResumed) {
				if (mMediaPlayer == null) {
					Define.Log("mTextureListener");
					Message msg = Message.obtain();
					msg.what = MSG_RESTART_VIDEO;
					msg.arg1 = 1000;
					msgHandler.sendMessage(msg);

				}
			} else {
				Define.Log("onSurfaceTextureAvailable not resume");
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
				int width, int height) {
			mTexture = surface;

		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			// If returns false, the client needs to call
			// releaseSurfaceTexture. (if returns true, underlying
			// SurfaceTexture is released automatically)
			mTexture = surface;
			return false;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			mTexture = surface;

		}
	};

    /**
     * Every touch event on a tilt button, down, move and up alike, posts one tilt message, so a
     * single press can send several commands; returning false lets the button handle the event
     * too.
     */
    private View.OnTouchListener onTiltTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			Define.Log("Tile ");
			if (id == R.id.btnTiltUp) {
				Message msg = Message.obtain();
				msg.what = MSG_TCP_TILT_UP;
				msgHandler.sendMessage(msg);
			} else if (id == R.id.btnTiltDown) {
				Message msg = Message.obtain();
				msg.what = MSG_TCP_TILT_DOWN;
				msgHandler.sendMessage(msg);
			}
			return false;
		}
	};

    /**
     * Hides the keyboard and lists from the first page again, since pageIndex is reset before
     * searching.
     */
    private View.OnClickListener onSearchCustomerClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 키보드 감추기
			HideKeyboard((EditText) findViewById(R.id.edtSearchName));
			pageIndex = 0;
			CustomerSearch();
		}
	};

    // Camera Capture Click
    private View.OnClickListener onCaptureClick = new OnClickListener() {

		// One button does two jobs: in CAPTURE it requests a new snapshot, in RESULT it converts
		// the adjusted guide into values. WAITING and DETAIL match no case and only reach the save
		// at the end; NONE returns without saving.
		@Override
		public void onClick(View v) {

			switch (mCaptureType) {
			case CAPTURE: {

				// changeScreen false makes the top menu ask for confirmation until this capture is
				// committed.
				changeScreen = false;
				// WAITING disables the capture and mode buttons until the search result or a
				// failure resets the state.
				setCaptureType(CAPTURE_TYPE.WAITING);
				// 새로운 Capture
				freeCamera();
				// The stream is stopped first; CameraCapture(false) posts MSG_TCP_SNAPSHOT, and
				// the picture comes back through CaptureThread as MSG_CAPTURE_COMPLETED.
				CameraCapture(false);

				break; // case CAPTURE
			}

			case RESULT: {
				// The capture is committed, so switching screens no longer asks.
				changeScreen = true;
				// 캡쳐된 이미지는 Disable 처리
				setAdjustMode(false);
				setMoveBackground(true);

				// 결과 값 처리
				switch (mZigType) {
				// NONE shares the FRONT branch.
				case NONE:
				case FRONT: {

					// Front values: each guide distance is in screen pixels, so dividing by
					// mScaleFactor gives image pixels and multiplying by a scale factor gives the
					// length. For example 300 px at zoom 1.5 is 200 image px, and with a factor of
					// 0.16 that is 32.0. The guide's left distances fill the .r fields and its
					// right ones the .l fields.
					float frontFrameA = guideFront.getFramePixel_A();
					float frontFrameB = guideFront.getFramePixel_B();
					float frontFrameC = guideFront.getFramePixel_C();
					float frontFrameD = guideFront.getFramePixel_D();
					float frontPDLeft = guideFront.getPDLeftPixel();
					float frontPDRight = guideFront.getPDRightPixel();
					float frontOHLeft = guideFront.getOHLeftPixel();
					float frontOHRight = guideFront.getOHRightPixel();
					float frontCenter = guideFront.getCenter();
					float frontUnderLeft = guideFront.getUnderLeft();
					float frontUnderRight = guideFront.getUnderRight();
					frontData.PD.clear();
					frontData.OH.clear();
					frontData.FD.clear();
					// PD and OH of each side use that side's own X or Y factor.
					frontData.PD.r = frontPDLeft
							/ imgCapture.mScaleFactor * pixelPerRightMM_X;
					frontData.PD.l = frontPDRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_X;
					frontData.OH.r = frontOHLeft
							/ imgCapture.mScaleFactor * pixelPerRightMM_Y;
					frontData.OH.l = frontOHRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_Y;
					// FD a, b and c use the larger of the two X factors, e.g. 0.16 when they are
					// 0.16 and 0.15; FD d uses the mean of the left Y and left X factors.
					frontData.FD.a = frontFrameA / imgCapture.mScaleFactor
							* Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
					frontData.FD.b = frontFrameB / imgCapture.mScaleFactor
							* Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
					frontData.FD.c = frontFrameC / imgCapture.mScaleFactor
							* Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
					frontData.FD.d = frontFrameD / imgCapture.mScaleFactor
							* ((pixelPerLeftMM_Y + pixelPerLeftMM_X) / 2f);

					// OH 보정용
					frontData.EYE_CENTER_R = guideFront.getLeftEyeCenter();
					// Eye centres are crossed the same way as the distances: the guide's left eye
					// becomes EYE_CENTER_R.
					frontData.EYE_CENTER_L = guideFront.getRightEyeCenter();

					// CENTER and UNDER stay in screen coordinates here; they are turned into image
					// coordinates for the rulers below.
					frontData.CENTER = frontCenter;
					frontData.UNDER.r = frontUnderLeft;
					frontData.UNDER.l = frontUnderRight;
					// The result texts are written before the ruler fields are set.
					setFrontResult();

					// Screen to image coordinates: the value divided by the zoom minus the pan
					// offset, e.g. 600 / 1.5 - 40 = 360.
					imgCapture.rulerFrontCenterPointX = frontData.CENTER
							/ imgCapture.mScaleFactor - imgCapture.mPosX;
					imgCapture.rulerFrontUnderPointY_Left = frontData.UNDER.l
							/ imgCapture.mScaleFactor - imgCapture.mPosY;
					imgCapture.rulerFrontUnderPointY_Right = frontData.UNDER.r
							/ imgCapture.mScaleFactor - imgCapture.mPosY;
					// Ruler PD matches the displayed PD: raw value plus the optional correction,
					// rounded to one decimal.
					imgCapture.rulerFrontPD_L = cutFloat(frontData.PD.l+getCorrectionPD(frontData.PD.l));
					imgCapture.rulerFrontPD_R = cutFloat(frontData.PD.r+getCorrectionPD(frontData.PD.r));
					imgCapture.rulerFrontOH_L = getCorrectionOH(frontData.OH.l);
					imgCapture.rulerFrontOH_R = getCorrectionOH(frontData.OH.r);
					imgCapture.rulerFrontLeftEyePoint.set(frontData.EYE_CENTER_L.x
							/ imgCapture.mScaleFactor - imgCapture.mPosX,
							frontData.EYE_CENTER_L.y / imgCapture.mScaleFactor
									- imgCapture.mPosY);
					imgCapture.rulerFrontRightEyePoint.set(frontData.EYE_CENTER_R.x
									/ imgCapture.mScaleFactor - imgCapture.mPosX,
							frontData.EYE_CENTER_R.y / imgCapture.mScaleFactor
									- imgCapture.mPosY);

					// 픽셀 / mm --> mm / 픽셀
					imgCapture.front_mmPerPixel_X = 1f
							/ frontData.pixelPerLeftMM_X;
					// Both view ratios, this one and the X ratio above, are reciprocals of
					// frontData's left factors; the right factors are not given to the view.
					imgCapture.front_mmPerPixel_Y = 1f
							/ frontData.pixelPerLeftMM_Y;
					// Copies values and guide geometry into the customer record in memory; it
					// reaches disk through customerData.save() at the end of onClick.
					applyFrontZigInfo();

				}
					break;
				case SIDE: {
					// VD is the horizontal pixel gap between the eye and the jig centre, turned
					// into image pixels and then multiplied by the side factor: 450 px at zoom 1.5
					// gives 300, and with a factor of 0.1 that is 30.0.
					double length = Math.abs(guideSide.getEyePosition().x
							- guideSide.getZigCenterPosition().x);

					sideData.VD = 0;
					sideData.PT = 0;
					sideData.VD = (float) (length / imgCapture.mScaleFactor * pixelPerAllMM_X);
					// PT is taken from the guide's angle as is, with no scaling.
					sideData.PT = guideSide.getAngle();
					sideData.EYE = guideSide.getEyePosition();
					sideData.UnderLine = guideSide.getZigBottomPosition();
					sideData.GuideLine = guideSide.getGuideLinePosition();
					sideData.AngleLength = guideSide.getZigLength();
					sideData.AngleLine = guideSide.getZigTopPostion();
					// rulerSideBackAngle is read before setSideResult; the other side ruler fields
					// are set after it.
					imgCapture.rulerSideBackAngle = guideSide.getGuideLineBackAngle();
					setSideResult();

					imgCapture.rulerSideAngle = sideData.PT;
					imgCapture.rulerSideDistance = sideData.VD;
					imgCapture.rulerSideEyePoint.set(sideData.EYE.x
							/ imgCapture.mScaleFactor - imgCapture.mPosX,
							sideData.EYE.y / imgCapture.mScaleFactor
									- imgCapture.mPosY);
					imgCapture.rulerSideUnderlinePoint.set(
							sideData.UnderLine.x / imgCapture.mScaleFactor
									- imgCapture.mPosX, sideData.UnderLine.y
									/ imgCapture.mScaleFactor
									- imgCapture.mPosY);
					imgCapture.rulerSideGuidelinePoint.set(
							sideData.GuideLine.x / imgCapture.mScaleFactor
									- imgCapture.mPosX, sideData.GuideLine.y
									/ imgCapture.mScaleFactor
									- imgCapture.mPosY);
					imgCapture.rulerSideAnglePoint
							.set(sideData.AngleLine.x / imgCapture.mScaleFactor
									- imgCapture.mPosX, sideData.AngleLine.y
									/ imgCapture.mScaleFactor - imgCapture.mPosY);
					// Only this length is divided by the zoom; the angle rulers are not affected
					// by zooming.
					imgCapture.rulerSideAngleLength = sideData.AngleLength
							/ imgCapture.mScaleFactor;

					// 픽셀 / mm --> mm / 픽셀
					imgCapture.side_mmPerPixel_X = 1f / sideData.pixelPerMM_X;
					imgCapture.side_mmPerPixel_Y = 1f / sideData.pixelPerMM_Y;
					// Stores VD, PT, the side factors and every side guide point and length in the
					// record.
					applySideZigInfo();

				}
					break;
				case READ: {

					float readPDLeft = guideRead.getPDLeftPixel();
					float readPDRight = guideRead.getPDRightPixel();
					float readOHLeft = guideRead.getOHLeftPixel();
					float readOHRight = guideRead.getOHRightPixel();
					float readCenter = guideRead.getCenter();
					float readUnderLeft = guideRead.getUnderLeft();
					float readUnderRight = guideRead.getUnderRight();

					// pz error 처리
					float leftheight = Math.abs(readUnderLeft - guideRead.getLeftEyeCenter().y)/imgCapture.mScaleFactor;
					// Heights are vertical distances in image pixels from each under line to that
					// side's eye centre.
					float rightheight = Math.abs(readUnderRight - guideRead.getRightEyeCenter().y)/imgCapture.mScaleFactor;

					Define.Log("Left height="+leftheight);
					Define.Log("right height="+rightheight);

					// OH pixel values are reduced by degree times 1000 over (510 minus height);
					// for example degree 2.0 and height 110 subtract 2000 / 400 = 5 screen pixels.
					readOHLeft -= (readData.leftdegree * 1000) / (510.0f-leftheight);
					readOHRight -= (readData.rightdegree * 1000)/ (510.0f-rightheight);

					// RPD is converted like the front PD: the guide's left distance with the right
					// factor fills .r, and the right one with the left factor fills .l.
					readData.RPD.r = readPDLeft / imgCapture.mScaleFactor
							* pixelPerRightMM_X;
					readData.RPD.l = readPDRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_X;
					// pz 감산처리
					readData.PZ.r = Math.abs(frontData.OH.r
							- readOHLeft / imgCapture.mScaleFactor
							* pixelPerRightMM_Y);
					// PZ is the absolute gap between the front OH and this OH, both as lengths: a
					// front OH of 22.0 and a reading of 10.5 give 11.5. It reads frontData, so it
					// uses whatever front values are held at this moment.
					readData.PZ.l = Math.abs(frontData.OH.l
							- readOHRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_Y);

						// RPD is then reduced by degree times 16 over the height, e.g. 2.0 * 16 /
						// 110 = 0.29.
						readData.RPD.r -= (readData.leftdegree * 16.0f) / leftheight;
						readData.RPD.l -= (readData.rightdegree * 16.0f) / rightheight;

						// RPD is capped at the front PD of the same side.
						if (readData.RPD.r > frontData.PD.r){
							readData.RPD.r = frontData.PD.r;
						}

						if (readData.RPD.l > frontData.PD.l){
							readData.RPD.l = frontData.PD.l;
						}

					// OH 보정용
					readData.EYE_CENTER_L = guideRead.getRightEyeCenter();
					readData.EYE_CENTER_R = guideRead.getLeftEyeCenter();

					readData.CENTER = readCenter;
					readData.UNDER.r = readUnderLeft;
					readData.UNDER.l = readUnderRight;
					// setReadResult shows RPD and PZ and rewrites the inset and PD texts.
					setReadResult();

					// 독서측정결과 보정 고려
					EyeData newPZ = new EyeData();
					// The ruler shows PZ with the correction offset; readData keeps the raw value,
					// and so does the record.
					newPZ.r = getCorrectionPZ(readData.PZ.r);
					newPZ.l = getCorrectionPZ(readData.PZ.l);

					imgCapture.rulerReadPZ.set(newPZ);
					// rulerReadRPD takes the raw RPD here, without the rounding applied when read
					// data is loaded from the record.
					imgCapture.rulerReadRPD.set(readData.RPD);
					imgCapture.rulerReadCenterPointX = readData.CENTER
							/ imgCapture.mScaleFactor - imgCapture.mPosX;

					imgCapture.rulerReadUnderPointY_Left = readData.UNDER.l
							/ imgCapture.mScaleFactor - imgCapture.mPosY;
					imgCapture.rulerReadUnderPointY_Right = readData.UNDER.r
							/ imgCapture.mScaleFactor - imgCapture.mPosY;
					imgCapture.rulerReadLeftEyePoint
							.set(readData.EYE_CENTER_L.x
									/ imgCapture.mScaleFactor - imgCapture.mPosX,
									readData.EYE_CENTER_L.y
											/ imgCapture.mScaleFactor
											- imgCapture.mPosY);
					imgCapture.rulerReadRightEyePoint
							.set(readData.EYE_CENTER_R.x
									/ imgCapture.mScaleFactor - imgCapture.mPosX,
									readData.EYE_CENTER_R.y
											/ imgCapture.mScaleFactor
											- imgCapture.mPosY);

					// 픽셀 / mm --> mm / 픽셀
					imgCapture.read_mmPerPixel_X = 1f / readData.pixelPerLeftMM_X;
					imgCapture.read_mmPerPixel_Y = 1f / readData.pixelPerLeftMM_Y;
					// Stores RPD, PZ, the read factors and the read guide rectangles in the
					// record.
					applyReadZigInfo();
				}
					break;
				case FRAME: {
					// Frame angle: the first vector runs from the under line centre to its left
					// end, the second from the angle point to the centre. ArcCalc gives the angle
					// between them and DA is its distance from 180; with vectors (-100, 0) and
					// (100, 20) the angle is 168.7 and DA is 11.3.
					double frameLine1x = guideFrame.getUnderLeftPosition().x
							- guideFrame.getUnderlineCenterPosition().x;
					double frameLine1y = guideFrame.getUnderLeftPosition().y
							- guideFrame.getUnderlineCenterPosition().y;
					double frameLine2x = guideFrame.getUnderlineCenterPosition().x
							- guideFrame.getAnglePostion().x;
					double frameLine2y = guideFrame.getUnderlineCenterPosition().y
							- guideFrame.getAnglePostion().y;
					double frameAngle = ArcCalc(frameLine1x, frameLine1y,
							frameLine2x, frameLine2y);

					frameData.DA = (float) Math.abs(180 - frameAngle);
					frameData.UnderCenter = guideFrame
							.getUnderlineCenterPosition();
					frameData.Left = guideFrame.getUnderLeftPosition();
					frameData.Right = guideFrame.getUnderRightPosition();
					frameData.Angle = guideFrame.getAnglePostion();
					// Displays DA before the ruler points are set.
					setFrameResult();

					imgCapture.rulerFrameAngle = frameData.DA;
					imgCapture.rulerFrameLeftPoint.set(frameData.Left.x
							/ imgCapture.mScaleFactor - imgCapture.mPosX,
							frameData.Left.y / imgCapture.mScaleFactor
									- imgCapture.mPosY);
					imgCapture.rulerFrameRightPoint.set(frameData.Right.x
							/ imgCapture.mScaleFactor - imgCapture.mPosX,
							frameData.Right.y / imgCapture.mScaleFactor
									- imgCapture.mPosY);
					imgCapture.rulerFrameAnglePoint.set(frameData.Angle.x
							/ imgCapture.mScaleFactor - imgCapture.mPosX,
							frameData.Angle.y / imgCapture.mScaleFactor
									- imgCapture.mPosY);
					imgCapture.rulerFrameUnderCenterPoint.set(
							frameData.UnderCenter.x / imgCapture.mScaleFactor
									- imgCapture.mPosX, frameData.UnderCenter.y
									/ imgCapture.mScaleFactor
									- imgCapture.mPosY);
					// Stores DA, the view offset and zoom, and the three frame guide rectangles in
					// the record.
					applyFrameZigInfo();

				}
					break;
				}

				// setCaptureType only acts fully on a change, so from RESULT this refreshes the
				// brightness and consulting panels without touching the buttons.
				setCaptureType(CAPTURE_TYPE.RESULT);

				break;
			}// Case Result

			case NONE: // No Capture No Process
				return;
			}
			// The record keeps the canvas size it was measured on, then is saved; this runs for
			// every state except NONE.
			customerData.getCustomInfo().canvasWidth = imgCapture.getWidth();
			customerData.getCustomInfo().canvasHeight = imgCapture.getHeight();
			customerData.save();
		}
	};// onCaptureClick

    // 중앙 이미지 클릭
    private View.OnClickListener onClickCaptureImage = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

    // 하단 결과 항목 클릭
    private View.OnClickListener onClickCaptureResult = new OnClickListener() {

		// Opens one stored measurement: reloads that mode's geometry from the record, decodes its
		// image and shows it in detail view. When the ratio check finds nothing measured, the
		// inner switch ends with no image, the view is left as it was, and only DETAIL is set.
		@Override
		public void onClick(View v) {

			int id = v.getId();
			Bitmap img = null;
			String filename;

			switch (id) {
				case R.id.layoutPD:
				case R.id.layoutOH:
				case R.id.layoutFD: {

					// Consulting mode is turned off for the front, side and frame tiles; the read
					// tiles handle it themselves.
					imgCapture.setConsultingMode(false);
					loadFrontDataFromCustomer();

					// The check uses the ratio just computed by loadFrontDataFromCustomer.
					if (imgCapture.front_mmPerPixel_X == 0
							&& imgCapture.front_mmPerPixel_X == 0) {
						Define.Log("PD / OH / FD Value empty");
						break;
					}
					// The picture kept in the customer folder is preferred; a null path falls back
					// to the working copy under the save path.
					filename = customerData
							.getCustomerImage(FILENAME_FRONT);
					if (filename == null) {
						String path = getSaveFilePath(ZIG_TYPE.FRONT);
						img = BitmapFactory.decodeFile(path);
					} else {
						img = BitmapFactory.decodeFile(filename);
					}

					switch (id) {
						case R.id.layoutPD:
							// frontType tells the view which front value to draw for the tapped
							// tile.
							imgCapture.frontType = ImageView_Capture.FRONT_TYPE.PD;
							break;
						case R.id.layoutOH:
							imgCapture.frontType = ImageView_Capture.FRONT_TYPE.OH;
							break;
						case R.id.layoutFD:
							imgCapture.frontType = ImageView_Capture.FRONT_TYPE.FD;
							break;
					}
					imgCapture
							.setCaptureType(ZIG_TYPE.FRONT);
					break;
				}

				case R.id.layoutVD:
				case R.id.layoutPT: {
					imgCapture.setConsultingMode(false);
					loadSideDataFromCustomer();

					if (imgCapture.side_mmPerPixel_X == 0
							&& imgCapture.side_mmPerPixel_X == 0) {
						Define.Log("VD / PT Value Empty");
						break;
					}
					filename = customerData
							.getCustomerImage(FILENAME_SIDE);
					if (filename == null) {
						String path = getSaveFilePath(ZIG_TYPE.SIDE);
						img = BitmapFactory.decodeFile(path);
					} else {
						img = BitmapFactory.decodeFile(filename);
					}

					// The VD tile selects the distance view, the other side tile the angle view.
					imgCapture.sideType = id == R.id.layoutVD ? ImageView_Capture.SIDE_TYPE.VD
							: ImageView_Capture.SIDE_TYPE.PT;
					imgCapture
							.setCaptureType(ZIG_TYPE.SIDE);
					break;
				}

				case R.id.layoutRPD:
				case R.id.layoutPZ: {
					Define.Log("RPD PZ");
					loadReadDataFromCustomer();
					Define.Log("<---------- imgCapture.readType=" + imgCapture.readType);
					// Tapping a read tile while a read detail is already shown toggles consulting
					// mode; otherwise it is reset. readType is only overwritten further down, so
					// this test sees the previous tap.
					if ((imgCapture.readType == ImageView_Capture.READ_TYPE.PZ || imgCapture.readType == ImageView_Capture.READ_TYPE.RPD)) {
						if (imgCapture.captureType == ZIG_TYPE.READ) {
							imgCapture
									.setConsultingMode(!imgCapture
											.getConsultingMode());
						} else {
							imgCapture.initConsultingMode();
						}
					} else {
						imgCapture.initConsultingMode();
					}

					// The inset button's pressed look follows the view's current inset state.
					btnApplyInset.setPressed(imgCapture.getApplyInset());

					if (imgCapture.read_mmPerPixel_X == 0
							&& imgCapture.read_mmPerPixel_X == 0) {
						Define.Log("RPD PZ Empty");
						break;
					}
					filename = customerData
							.getCustomerImage(FILENAME_READ);
					if (filename == null) {
						String path = getSaveFilePath(ZIG_TYPE.READ);
						img = BitmapFactory.decodeFile(path);
					} else {
						img = BitmapFactory.decodeFile(filename);
					}
					// Set after the image is loaded: the RPD tile shows RPD, the other read tile
					// PZ.
					imgCapture.readType = id == R.id.layoutRPD?
							ImageView_Capture.READ_TYPE.RPD:ImageView_Capture.READ_TYPE.PZ;
					imgCapture.setCaptureType(ZIG_TYPE.READ);
					break;
				}
				case R.id.layoutDA: {
					Define.Log("DA ");
					imgCapture.setConsultingMode(false);
					loadFrameDataFromCustomer();
					// The DA tile uses a zero angle as the sign that no frame was measured.
					if (imgCapture.rulerFrameAngle == 0) {
						Define.Log("DA Empty ");
						break;
					}
					filename = customerData
							.getCustomerImage(FILENAME_FRAME);
					if (filename == null) {
						String path = getSaveFilePath(ZIG_TYPE.FRAME);
						img = BitmapFactory.decodeFile(path);
					} else {
						img = BitmapFactory.decodeFile(filename);
					}
					imgCapture.setCaptureType(ZIG_TYPE.FRAME);
					break;
				}
			}

			// With an image: menu icons back to normal, guides hidden, zoom reset, capture button
			// disabled, view set to its completed mode, and the capture layout shown without the
			// correction panel.
			if (null != img) {
				// 좌상단 버튼으로 변경 (현재 위치 확인)
				btnSearch.setImageResource(R.drawable.btn_search_n);
				btnFront.setImageResource(R.drawable.btn_front_n);
				btnSide.setImageResource(R.drawable.btn_side_n);
				btnRead.setImageResource(R.drawable.btn_book_n);
				btnFrame.setImageResource(R.drawable.btn_frame_n);

				hideCaptureGuide();
				imgCapture.InitZoom();
				btnCapture.setEnabled(false);
				imgCapture.setModeType(ImageView_Capture.MODE_TYPE.COMPLETED);
				imgCapture.setImageBitmap(img);

				setModeType(MODE_TYPE.CAPTURE);
				layoutCheckCorrection.setVisibility(View.INVISIBLE);
			} else
				Define.Log("Image is Null ");
			// DETAIL is set even when no image was found, and setCaptureType then shows the
			// brightness or consulting panel.
			setCaptureType(CAPTURE_TYPE.DETAIL);

		}
	};

    // 처방값 선택
    private View.OnClickListener onPrescriptionClick = new OnClickListener() {
		// Builds the choice list for the tapped prescription button and opens PickerDialog with
		// it; each pair of right and left buttons gets the same list.
		@Override
		public void onClick(View v) {
			String data[] = null;
			String title = "";
			int id = v.getId();
			Button btn = (Button) v;

			if (id == R.id.btnPrescription_Spherical_R) {
				title = myContext
						.getString(R.string.btn_prescription_spherical);
				// 161 entries from -20.00 to +20.00 in steps of 0.25, signed except zero. 0.25 is
				// exact in binary, so the float counter hits every step: index 0 is -20.00, index
				// 80 is 0.00, index 160 is +20.00.
				data = new String[(int) (40 / 0.25) + 1];
				for (float i = -20, j = 0; i <= 20; i += 0.25, j++) {
					if (i != 0) {
						data[(int) j] = String.format("%+3.2f", i);
					} else {
						data[(int) j] = String.format("%3.2f", i);
					}
				}
			} else if (id == R.id.btnPrescription_Spherical_L) {
				title = myContext
						.getString(R.string.btn_prescription_spherical);
				data = new String[(int) (40 / 0.25) + 1];
				for (float i = -20, j = 0; i <= 20; i += 0.25, j++) {
					if (i != 0) {
						data[(int) j] = String.format("%+3.2f", i);
					} else {
						data[(int) j] = String.format("%3.2f", i);
					}
				}
			} else if (id == R.id.btnPrescription_Cyliner_R) {
				title = myContext.getString(R.string.btn_prescription_cyliner);
				data = new String[(int) (40 / 0.25) + 1];
				for (float i = -20, j = 0; i <= 20; i += 0.25, j++) {
					if (i != 0) {
						data[(int) j] = String.format("%+3.2f", i);
					} else {
						data[(int) j] = String.format("%3.2f", i);
					}
				}
			} else if (id == R.id.btnPrescription_Cyliner_L) {
				title = myContext.getString(R.string.btn_prescription_cyliner);
				data = new String[(int) (40 / 0.25) + 1];
				for (float i = -20, j = 0; i <= 20; i += 0.25, j++) {
					if (i != 0) {
						data[(int) j] = String.format("%+3.2f", i);
					} else {
						data[(int) j] = String.format("%3.2f", i);
					}
				}
			} else if (id == R.id.btnPrescription_Axis_R) {
				title = myContext.getString(R.string.btn_prescription_axis);
				// 181 entries, 0 to 180, each followed by a degree sign.
				data = new String[180 + 1];
				for (int i = 0; i <= 180; i++)
					data[i] = String.format("%d", i) + Html.fromHtml("&deg;").toString();
			} else if (id == R.id.btnPrescription_Axis_L) {
				title = myContext.getString(R.string.btn_prescription_axis);
				data = new String[180 + 1];
				for (int i = 0; i <= 180; i++)
					data[i] = String.format("%d", i) + Html.fromHtml("&deg;").toString();
			} else if (id == R.id.btnPrescription_Addition_R) {
				title = myContext
						.getString(R.string.btn_prescription_addition);
				// 21 entries, 0.00 then +0.25 up to +5.00.
				data = new String[(int) (5 / 0.25) + 1];
				for (float i = 0, j = 0; i <= 5; i += 0.25, j++) {
					if (i != 0) {
						data[(int) j] = String.format("%+3.2f", i);
					} else {
						data[(int) j] = String.format("%3.2f", i);
					}
				}
			} else if (id == R.id.btnPrescription_Addition_L) {
				title = myContext
						.getString(R.string.btn_prescription_addition);
				data = new String[(int) (5 / 0.25) + 1];
				for (float i = 0, j = 0; i <= 5; i += 0.25, j++) {
					if (i != 0) {
						data[(int) j] = String.format("%+3.2f", i);
					} else {
						data[(int) j] = String.format("%3.2f", i);
					}
				}
			} else if (id == R.id.btnPrescription_Prism_R) {
				title = myContext.getString(R.string.btn_prescription_base);
				// 101 entries: 40 from 10.00 down to 0.25 marked B.I, then 0.00, then 60 from 0.25
				// up to 15.00 marked B.O; j carries the index across the three parts.
				data = new String[(int) (10 / 0.25) + (int) (15 / 0.25) + 1];
				int j = 0;
				for (float i = 10; i > 0; i -= 0.25, j++)
					data[j] = String.format("%3.2f", i) + Html.fromHtml("&Delta;").toString() + "B.I";
				data[j++] = String.format("%3.2f", 0f);
				for (float i = 0.25f; i <= 15; i += 0.25, j++)
					data[j] = String.format("%3.2f", i)
							+ Html.fromHtml("&Delta;").toString() + "B.O";
			} else if (id == R.id.btnPrescription_Prism_L) {
				title = myContext.getString(R.string.btn_prescription_base);
				data = new String[(int) (10 / 0.25) + (int) (15 / 0.25) + 1];
				int j = 0;
				for (float i = 10; i > 0; i -= 0.25, j++)
					data[j] = String.format("%3.2f", i) + Html.fromHtml("&Delta;").toString() + "B.I";
				data[j++] = String.format("%3.2f", 0f);
				for (float i = 0.25f; i <= 15; i += 0.25, j++)
					data[j] = String.format("%3.2f", i)
							+ Html.fromHtml("&Delta;").toString() + "B.O";
			} else if (id == R.id.btnPrescription_Base_R) {
				title = myContext.getString(R.string.btn_prescription_base);
				// 81 entries: 40 from 10.00 down to 0.25 marked B.U, then 0.00, then 40 from 0.25
				// up to 10.00 marked B.D.
				data = new String[(int) (10 / 0.25) * 2 + 1];
				int j = 0;
				for (float i = 10; i > 0; i -= 0.25, j++)
					data[j] = String.format("%3.2f", i) + Html.fromHtml("&Delta;").toString() + "B.U";
				data[j++] = String.format("%3.2f", 0f);
				for (float i = 0.25f; i <= 10; i += 0.25, j++)
					data[j] = String.format("%3.2f", i)
							+ Html.fromHtml("&Delta;").toString() + "B.D";
			} else if (id == R.id.btnPrescription_Base_L) {
				title = myContext.getString(R.string.btn_prescription_base);
				data = new String[(int) (10 / 0.25) * 2 + 1];
				int j = 0;
				for (float i = 10; i > 0; i -= 0.25, j++)
					data[j] = String.format("%3.2f", i) + Html.fromHtml("&Delta;").toString() + "B.U";
				data[j++] = String.format("%3.2f", 0f);
				for (float i = 0.25f; i <= 10; i += 0.25, j++)
					data[j] = String.format("%3.2f", i)
							+ Html.fromHtml("&Delta;").toString() + "B.D";
			}

			PickerDialog(title, data, btn);
		}
	};

    // 가이드 방향 버튼 터치
    private View.OnTouchListener onAdjustTouch = new OnTouchListener() {
		// Nudges the selected part of the active guide by one pixel per touch event. Down, move
		// and up all arrive here, so one press can move it several times; returning false lets the
		// button see the event as well.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float dx = 0, dy = 0;
			final float unit = 1f;
			int id = v.getId();

			if (id == R.id.btnGuideUp)
				dy = -unit;
			else if (id == R.id.btnGuideDown)
				dy = unit;
			else if (id == R.id.btnGuideLeft)
				dx = -unit;
			else if (id == R.id.btnGuideRight)
				dx = unit;

			switch (mZigType) {
				case FRONT:
					guideFront.setSelectMove(dx, dy);
					break;

				case SIDE:
					Define.Log("SelectType="+guideSide.selectType);
					// For the side angle handle only the release counts, and it moves half a unit.
					if (guideSide.selectType == GuideSide.SELECT_TYPE.GUIDE_ANGLE)
					{
						if( event.getAction() == MotionEvent.ACTION_UP) {
							guideSide.setSelectMove(dx / 2, dy / 2);
						}
					}
					else guideSide.setSelectMove(dx, dy);
					break;
				case READ:
					guideRead.setSelectMove(dx, dy);
					break;
				case FRAME:
					guideFrame.setSelectMove(dx, dy);
					break;

				default:
					break;
			}
			return false;
		}
	};

    // Button Zoom Click
    private View.OnTouchListener onZoomTouch = new OnTouchListener() {
		// Each touch event on a zoom button changes the zoom by 0.01 within minScale and maxScale,
		// e.g. 1.00 to 1.01. The guide is rescaled from the old to the new zoom and its new
		// geometry is passed to the view.
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int id = v.getId();

			float oldScaleFactor = imgCapture.mScaleFactor;
			if (id == R.id.btnZoomIn) {
				imgCapture.mScaleFactor += 0.01f;
			} else if (id == R.id.btnZoomOut) {
				imgCapture.mScaleFactor -= 0.01f;
			}
			imgCapture.mScaleFactor = Math.max(minScale,
					Math.min(imgCapture.mScaleFactor, maxScale));

			switch (mZigType) {
				case FRONT:
					guideFront.setScale(oldScaleFactor, imgCapture.mScaleFactor);
					// The front view receives the guide top minus 100, the bottom plus 50 and the
					// centre.
					imgCapture.setFrontValue(guideFront.getAtTop() - 100.0f,
							guideFront.getAtBottom() + 50.0f,
							guideFront.getCenter());
					break;

				case SIDE:
					guideSide.setScale(oldScaleFactor, imgCapture.mScaleFactor);
					imgCapture.setSideValue(guideSide.getZigTopPostion(),
							guideSide.getZigBottomPosition(),guideSide.getEyePosition());
					break;
				case READ:
					guideRead.setScale(oldScaleFactor, imgCapture.mScaleFactor);
					imgCapture.setReadValue(guideRead.getLeftEyeRect(),
							guideRead.getRightEyeRect());
					break;

				case FRAME:
					guideFrame
							.setScale(oldScaleFactor, imgCapture.mScaleFactor);
					imgCapture.setFrameValue(
							guideFrame.getUnderLeftPosition(),
							guideFrame.getUnderRightPosition(),
							guideFrame.getUnderlineCenterPosition(),
							guideFrame.getAnglePostion());
					break;
				default:
					break;
			}
			Define.Log("Scale=" + imgCapture.mScaleFactor);
			imgCapture.invalidate();

			return false;
		}
	};

    // Button  Position Move Click
    private View.OnTouchListener onMoveTouch = new OnTouchListener() {
		// Moves image and guide by 5 pixels per touch event on an arrow. The guide moves by the
		// screen step, the image offset by the step divided by the zoom: 5 at zoom 2.0 adds 2.5 to
		// mPosX.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float dx = 0, dy = 0;
			final float unit = 5.0f;
			int id = v.getId();

			if (id == R.id.btnPositionDown)
				dy += unit;
			else if (id == R.id.btnPositionUp)
				dy -= unit;
			else if (id == R.id.btnPositionLeft)
				dx -= unit;
			else if (id == R.id.btnPositionRight)
				dx += unit;

			switch (mZigType) {
			case FRONT:
				guideFront.setMove(dx, dy);
				imgCapture.setFrontValue(guideFront.getAtTop() - 100.0f,
						guideFront.getAtBottom() + 50.0f, guideFront.getCenter());
				break;

			case SIDE:
				guideSide.setMove(dx, dy);
				imgCapture.setSideValue(guideSide.getZigTopPostion(),
						guideSide.getZigBottomPosition(),guideSide.getEyePosition());
				break;
			case READ:
				guideRead.setMove(dx, dy);
				imgCapture.setReadValue(guideRead.getLeftEyeRect(),
						guideRead.getRightEyeRect());
				break;
			case FRAME:
				guideFrame.setMove(dx, dy);
				imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(),
						guideFrame.getUnderRightPosition(),
						guideFrame.getUnderlineCenterPosition(),
						guideFrame.getAnglePostion());
				break;
			default:
				break;
			}
			imgCapture.mPosX += (dx / imgCapture.mScaleFactor);
			imgCapture.mPosY += (dy / imgCapture.mScaleFactor);

			imgCapture.invalidate();
			return false;
		}
	};

    private View.OnClickListener onButtonClick = new OnClickListener() {
		// While a capture is open (changeScreen false) this asks first; OK sets the flag and
		// performClick runs this listener again, now taking the else branch.
		@Override
		public void onClick(final View v) {
			// 키보드 감추기
			HideKeyboard((EditText) findViewById(R.id.edtSearchName));
			final ImageButton btn = (ImageButton) v;
			if (!changeScreen) {
				AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
				confirm.setMessage(myContext.getString(R.string.msg_changescreen))
						.setCancelable(false)
						.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								changeScreen = true;
								btn.performClick();
							}
						})
						.setNegativeButton(R.string.btn_cancel,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				AlertDialog alert = confirm.create();
				alert.show();
			} else {

				final int id = v.getId();
				// Front has three cases: no data at all, front data present, or only other data
				// present. Front uses the far stream; side, read and frame use the near stream.
				if (id == R.id.btnFront) {
					// 1. 데이터가 모두 없는 경우
					if (frontData.isEmpty() && sideData.isEmpty()
							&& readData.isEmpty() && frameData.isEmpty()) {
						// Nothing measured yet: straight to the live front preview.
						btnCapture.setEnabled(true);
						setPreviewType(ZIG_TYPE.FRONT);
						setCameraFar();

						setModeType(MODE_TYPE.VIDEO);

					}

					// 2. 전면데이터가 있는 경우
					else if (!frontData.isEmpty()) {
						AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
						confirm.setMessage(R.string.q_select_work)
								.setCancelable(true)
								.setPositiveButton(R.string.btn_new_customer,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// New customer: the current record is saved and a
												// fresh one loaded before the front preview starts.
												setModeType(MODE_TYPE.VIDEO);
												btnCapture.setEnabled(true);
												CustomerSaveAndNew();
												setPreviewType(ZIG_TYPE.FRONT);
												setCameraFar();
												setModeType(MODE_TYPE.VIDEO);
											}
										})
								.setNeutralButton(R.string.btn_recapture,
										new DialogInterface.OnClickListener() {
											// Recapture keeps the current customer and its other
											// measurements.
											public void onClick(DialogInterface dialog, int which) {
												setModeType(MODE_TYPE.VIDEO);
												btnCapture.setEnabled(true);
												setPreviewType(ZIG_TYPE.FRONT);
												setCameraFar();
												setModeType(MODE_TYPE.VIDEO);
											}
										})
								.setNegativeButton(R.string.btn_loaddata,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// changeFrontVideo shows the stored front result if
												// its image exists, otherwise the live front
												// preview.
												changeFrontVideo();
											}
										});
						AlertDialog alert = confirm.create();
						alert.show();
					} else // 3. 전면데이터 없이 다른 데이터가 있는 경우
					{
						AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
						// Only other data present: this dialog cannot be dismissed with back, and
						// its cancel button keeps the customer and opens front anyway.
						confirm.setMessage(R.string.q_select_work).setCancelable(false)
								.setPositiveButton(R.string.btn_new_customer,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												setModeType(MODE_TYPE.VIDEO);
												btnCapture.setEnabled(true);
												CustomerSaveAndNew();
												setPreviewType(ZIG_TYPE.FRONT);
												setCameraFar();
												setModeType(MODE_TYPE.VIDEO);
											}
										})
								.setNegativeButton(R.string.btn_cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												setModeType(MODE_TYPE.VIDEO);
												btnCapture.setEnabled(true);
												changeFrontVideo();
											}
										});
						AlertDialog alert = confirm.create();
						alert.show();
					}

				} else if (id == R.id.btnBook) {
					// With read data the user chooses recapture or the stored result; without it
					// changeReadVideo falls back to live video itself.
					if (!readData.isEmpty()) {
						AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
						confirm.setMessage(R.string.q_select_work)
								.setCancelable(true)
								.setPositiveButton(R.string.btn_recapture, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												setPreviewType(ZIG_TYPE.READ);
												setCameraNear();
												setModeType(MODE_TYPE.VIDEO);
											}
										})
								.setNegativeButton(R.string.btn_loaddata,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												changeReadVideo();
											}
										});
						AlertDialog alert = confirm.create();
						alert.show();
					} else {
						changeReadVideo();
					}

				} else if (id == R.id.btnSide) {
					// Same pattern as read, for the side measurement.
					if (!sideData.isEmpty()) {
						AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
						confirm.setMessage(R.string.q_select_work)
								.setCancelable(true)
								.setPositiveButton(R.string.btn_recapture, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												setPreviewType(ZIG_TYPE.SIDE);
												setCameraNear();
												setModeType(MODE_TYPE.VIDEO);
											}
										})
								.setNegativeButton(R.string.btn_loaddata, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												changeSideVideo();
											}
										});
						AlertDialog alert = confirm.create();
						alert.show();
					} else {
						changeSideVideo();
					}

				} else if (id == R.id.btnFrame) {
					// Same pattern as read, for the frame measurement.
					if (!frameData.isEmpty()) {
						AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
						confirm.setMessage(R.string.q_select_work)
								.setCancelable(true)
								.setPositiveButton(R.string.btn_recapture,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										setPreviewType(ZIG_TYPE.FRAME);
										setCameraNear();
										setModeType(MODE_TYPE.VIDEO);
									}
								})
								.setNegativeButton(R.string.btn_loaddata,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										changeFrameVideo();
									}
								});
						AlertDialog alert = confirm.create();
						alert.show();
					} else {
						changeFrameVideo();
					}

				} else if (id == R.id.btnSearch)
					CustomerSearch();
				else if (id == R.id.btnPrivacy)
					CustomerChangeName();

			}
		}

	};

    private View.OnTouchListener onTouchListener = new OnTouchListener() {
		// Drag and pinch on the captured image. Controls are raised above the image on every
		// touch, then the scale detector sees the event before the pan logic.
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			sbBrightness.bringToFront();
			btnFlipHorz.bringToFront();
			layoutCaptureControls.bringToFront();

			if (layoutCheckCorrection.getVisibility() == View.VISIBLE) {
				layoutCheckCorrection.bringToFront();
			}

			mScaleDetector.onTouchEvent(event);

			final int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {

				final float x = event.getX();
				final float y = event.getY();
				mLastTouchX = x;
				mLastTouchY = y;
				mActivePointerId = event.getPointerId(0);
				break;
			}

			case MotionEvent.ACTION_MOVE: {

				// The active finger's index is looked up on each move because indices can change
				// as fingers go down and up.
				final int pointerIndex = event
						.findPointerIndex(mActivePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

				// No panning while a pinch is in progress.
				if (!mScaleDetector.isInProgress()) {
					final float dx = x - mLastTouchX;
					final float dy = y - mLastTouchY;

					boolean isMove = false;

					switch (mZigType) {
					case FRONT:
						// Panning is allowed only when the background is not fixed; each mode
						// moves its own guide by the screen delta and passes the new geometry to
						// the view.
						if (moveBackground) {
							guideFront.setMove(dx, dy);
							imgCapture.setFrontValue(guideFront.getAtTop() - 100.0f,
									guideFront.getAtBottom() + 50.0f, guideFront.getCenter());
							isMove = true;
						}
						break;

					case SIDE:

						if (moveBackground) {
							guideSide.setMove(dx, dy);
							imgCapture.setSideValue(guideSide.getZigTopPostion(),
									guideSide.getZigBottomPosition(), guideSide.getEyePosition());
							isMove = true;
						}
						break;

					case READ:

						if (moveBackground) {
							guideRead.setMove(dx, dy);
							imgCapture.setReadValue(guideRead.getLeftEyeRect(),
									guideRead.getRightEyeRect());
							isMove = true;
						}
						break;

					case FRAME:

						if (moveBackground) {
							guideFrame.setMove(dx, dy);
							imgCapture.setFrameValue(
									guideFrame.getUnderLeftPosition(),
									guideFrame.getUnderRightPosition(),
									guideFrame.getUnderlineCenterPosition(),
									guideFrame.getAnglePostion());
							isMove = true;
						}
						break;
					default:
						Define.Log("touch none");
						break;
					}

					// The image offset follows by the delta divided by the zoom, so at zoom 2.0 a
					// 10 pixel drag adds 5.
					if (isMove) {
						imgCapture.mPosX += (dx / imgCapture.mScaleFactor);
						imgCapture.mPosY += (dy / imgCapture.mScaleFactor);
					}

					imgCapture.invalidate();
				}

				// Stored even during a pinch, so the first move after it starts from the current
				// position.
				mLastTouchX = x;
				mLastTouchY = y;
				break;
			}

			case MotionEvent.ACTION_UP: {
				// -1 marks that no gesture span is active.
				mLastGestureSpan = -1f;
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				// When the tracked finger lifts, tracking moves to another one: index 0 lifting
				// hands over to index 1, any other index to index 0.
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == mActivePointerId) {

					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mLastTouchX = event.getX(newPointerIndex);
					mLastTouchY = event.getY(newPointerIndex);
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			}
			// Returning true keeps the later events of this gesture coming to this listener.
			return true;
		}
	}; // onTouchListener

	/**
	 * Chooses which bottom panel showOutputType makes visible.
	 */
	public enum OUTPUT_TYPE {
		NONE,
		OUTPUT,
		PRESCRIPTION
	};

	/**
	 * Called from onDestroy: unbinds the connection made in onCreate, then stops the service.
	 */
	public void stopServiceMethod() {
		Intent serviceIntent = new Intent(this, StayOnTopMenuService.class);

		unbindService(serviceConnection);
		stopService(serviceIntent);
	}

	/**
	 * Static so setCaptureScreen can warn; it builds the dialog on myContext with a single OK
	 * button.
	 */
	private static void MessageBox(int msgID) {
		AlertDialog.Builder alert = new AlertDialog.Builder(myContext);
		alert.setTitle(R.string.app_name);
		alert.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alert.setMessage(msgID);
		alert.show();
	}

	/**
	 * Back never leaves directly: it hides the service canvas and finishes only after OK.
	 */
	@Override
	public void onBackPressed() {
		hideService();

		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.msg_terminate)
				.setPositiveButton(R.string.btn_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Define.Log("Back key");
								finish();
							}
						}).setNegativeButton(R.string.btn_cancel, null).show();

	}
	
	/**
	 * Sets up the screen in a fixed order: context and config first, because static code uses
	 * them; views and listeners next; result text fields before initPrescription and clear, which
	 * write to them; the pager before CustomerSearch fills it; and the native library last. It
	 * also starts the socket listener, selects FRONT and sends the far stream command.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myContext = this;
		config = new Config(myContext);
		// The record is created before any listener that saves or loads it.
		customerData = new CustomerData();

		setContentView(R.layout.activity_main);

		mDisplay = (TextureView) findViewById(R.id.texture_view);
		// The stream starts from this listener once the texture exists and the activity is
		// resumed.
		mDisplay.setSurfaceTextureListener(mTextureListener);

		// Up to 5 simultaneous streams on the music stream; the shutter clip is loaded here and
		// played by the capture handler.
		sound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundId = sound.load(this, R.raw.camera, 1);
		
		layoutPreview = (RelativeLayout) findViewById(R.id.layoutPreview);
		layoutResult = (RelativeLayout) findViewById(R.id.layoutResult);
		layoutAdjust = (RelativeLayout) findViewById(R.id.layoutAdjust);
		layoutMeasurements = (RelativeLayout) findViewById(R.id.layoutMeasurements);	
	
		((LinearLayout)findViewById(R.id.layoutBase)).setBackgroundColor(Define.BACKGROUND_COLOR);
		((RelativeLayout)findViewById(R.id.loyoutScreen)).setBackgroundColor(Color.rgb(255, 255, 255));

		((LinearLayout)findViewById(R.id.layoutPD)).setBackgroundResource(R.drawable.result_pd);
		((LinearLayout)findViewById(R.id.layoutOH)).setBackgroundResource(R.drawable.result_oh);
		((LinearLayout)findViewById(R.id.layoutVD)).setBackgroundResource(R.drawable.result_vd);
		((LinearLayout)findViewById(R.id.layoutPT)).setBackgroundResource(R.drawable.result_pt);

		((LinearLayout)findViewById(R.id.layoutRPD)).setBackgroundResource(R.drawable.result_rpd);
		((LinearLayout)findViewById(R.id.layoutPZ)).setBackgroundResource(R.drawable.result_pz);
		((LinearLayout)findViewById(R.id.layoutDA)).setBackgroundResource(R.drawable.result_da);
		((LinearLayout)findViewById(R.id.layoutFD)).setBackgroundResource(R.drawable.result_fd);
		
		((LinearLayout)findViewById(R.id.layoutPD)).setOnClickListener(onClickCaptureResult);
		((LinearLayout)findViewById(R.id.layoutOH)).setOnClickListener(onClickCaptureResult);
		((LinearLayout)findViewById(R.id.layoutVD)).setOnClickListener(onClickCaptureResult);
		((LinearLayout)findViewById(R.id.layoutPT)).setOnClickListener(onClickCaptureResult);

		((LinearLayout)findViewById(R.id.layoutRPD)).setOnClickListener(onClickCaptureResult);
		((LinearLayout)findViewById(R.id.layoutPZ)).setOnClickListener(onClickCaptureResult);
		((LinearLayout)findViewById(R.id.layoutDA)).setOnClickListener(onClickCaptureResult);
		((LinearLayout)findViewById(R.id.layoutFD)).setOnClickListener(onClickCaptureResult);
		
		((RelativeLayout)findViewById(R.id.layoutPD_Value)).setOnClickListener(onClickCaptureImage);
		((RelativeLayout)findViewById(R.id.layoutOH_Value)).setOnClickListener(onClickCaptureImage);
		((RelativeLayout)findViewById(R.id.layoutVD_Value)).setOnClickListener(onClickCaptureImage);
		((RelativeLayout)findViewById(R.id.layoutPT_Value)).setOnClickListener(onClickCaptureImage);
		
		((RelativeLayout)findViewById(R.id.layoutRPD_Value)).setOnClickListener(onClickCaptureImage);
		((RelativeLayout)findViewById(R.id.layoutPZ_Value)).setOnClickListener(onClickCaptureImage);
		((RelativeLayout)findViewById(R.id.layoutDA_Value)).setOnClickListener(onClickCaptureImage);
		((RelativeLayout)findViewById(R.id.layoutFD_Value)).setOnClickListener(onClickCaptureImage);

		((TextView)findViewById(R.id.txtCaptionPD)).setText(R.string.txt_caption_result_pd);
		((TextView)findViewById(R.id.txtCaptionOH)).setText(R.string.txt_caption_result_oh);
		((TextView)findViewById(R.id.txtCaptionRPD)).setText(R.string.txt_caption_result_rpd);
		((TextView)findViewById(R.id.txtCaptionPZ)).setText(R.string.txt_caption_result_roh);
		((TextView)findViewById(R.id.txtCaptionVD)).setText(R.string.txt_caption_result_vd);
		((TextView)findViewById(R.id.txtCaptionPT)).setText(R.string.txt_caption_result_pt);
		((TextView)findViewById(R.id.txtCaptionDA)).setText(R.string.txt_caption_result_da);
		((TextView)findViewById(R.id.txtCaptionFD)).setText(R.string.txt_caption_result_fd);
		
		btnPrivacy = (ImageButton)findViewById(R.id.btnPrivacy);
		btnPrivacy.setBackgroundColor(Color.TRANSPARENT);
		btnSearch = (ImageButton)findViewById(R.id.btnSearch);
		btnSearch.setBackgroundColor(Color.TRANSPARENT);
		btnFront = (ImageButton)findViewById(R.id.btnFront);
		btnFront.setBackgroundColor(Color.TRANSPARENT);
		btnSide = (ImageButton)findViewById(R.id.btnSide);
		btnSide.setBackgroundColor(Color.TRANSPARENT);
		btnRead = (ImageButton)findViewById(R.id.btnBook);
		btnRead.setBackgroundColor(Color.TRANSPARENT);
		btnFrame = (ImageButton)findViewById(R.id.btnFrame);
		btnFrame.setBackgroundColor(Color.TRANSPARENT);
		btnTiltUp = (ImageButton)findViewById(R.id.btnTiltUp);
		btnTiltUp.setBackgroundColor(Color.TRANSPARENT);
		btnTiltDown = (ImageButton)findViewById(R.id.btnTiltDown);
		btnTiltDown.setBackgroundColor(Color.TRANSPARENT);
		btnCapture = (ImageButton)findViewById(R.id.btnCapture);
		btnCapture.setBackgroundColor(Color.TRANSPARENT);
		btnSearchMember = (ImageButton)findViewById(R.id.btnFindCustomer);
		btnSearchMember.setBackgroundColor(Color.TRANSPARENT);
		layoutScreen = (RelativeLayout)findViewById(R.id.loyoutScreen);

		layoutVideo = (RelativeLayout)findViewById(R.id.layoutVideo);
		layoutCapture = (RelativeLayout)findViewById(R.id.layoutCapture);
		layoutSumnail = (RelativeLayout)findViewById(R.id.layoutSumnail);
		// The capture view is created in code and added to layoutCapture; setCaptureScreen and the
		// detail view draw into it.
		imgCapture = new ImageView_Capture(this);
		layoutCapture.addView(imgCapture);
		btnFlipHorz = (ImageButton)findViewById(R.id.btnFlipHorz);
		btnFlipHorz.setBackgroundColor(Color.TRANSPARENT);
		// Mirrors the view and rewrites the stored picture mirrored. It uses the customer's side
		// image if one exists, otherwise the working file of the current mode; setModeType shows
		// this button only for a side result.
		btnFlipHorz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				imgCapture.doFlipHorz();

				String savFilename;
				if (customerData.getCustomerImage(FILENAME_SIDE) != null) {
					savFilename = customerData.getCustomerImage(FILENAME_SIDE); 
				} else {
					savFilename = getSaveFilePath(mZigType);
				}
				
				// Decoded at its stored size with no density scaling, as 32-bit ARGB, so the
				// rewritten file keeps its dimensions.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				Bitmap bmp = BitmapFactory.decodeFile(savFilename, options);
				Matrix matrix = new Matrix();
				// A scale of -1 on X mirrors left to right.
				matrix.preScale(-1F, 1F);
				Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix , true);
				try {
					FileOutputStream out = new FileOutputStream( savFilename );
				    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				    out.close();
				} catch(Exception e) {
					e.printStackTrace();
					Define.Log("Error FlipHorz");
				}
				// Both bitmaps are recycled after the write; the view was already flipped by
				// doFlipHorz.
				bmp.recycle();
				bitmap.recycle();

			}
		});
		layoutCaptureControls = (FrameLayout)findViewById(R.id.layoutCaptureControls);
		layoutCheckCorrection = (LinearLayout)findViewById(R.id.layoutCaptureCorrection);
		layoutBrightness = (LinearLayout)findViewById(R.id.layoutBrightness);
		sbBrightness = (SeekBar)findViewById(R.id.seek);
		sbBrightness.getProgressDrawable().setColorFilter(0xfff7cb38,PorterDuff.Mode.SRC_IN);
		final int max = 100;

		// Slider range 0 to 100.
		sbBrightness.setMax(max);
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
			{
				float floatDepth = max * 3;
				// Maps progress 0..100 to -150..+150: 50 gives 0, 0 gives -150, 100 gives +150.
				float fResult = (float) progress / 100 * floatDepth - floatDepth / 2;
				imgCapture.doBrightness((int) fResult);
			}
		});
		layoutConsulting = (LinearLayout)findViewById(R.id.layoutConsulting);
		btn8mm = (Button)findViewById(R.id.btn8mm);
		btn8mm.setTextColor(Color.BLACK);
		btn8mm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each size button sets the consulting type; the view's return value becomes the
				// inset button's pressed state.
				btnApplyInset.setPressed(imgCapture.setConsultingType(ImageView_Capture.CONSULTING_TYPE.CONSULTING_8MM));
			}
		});
		btn10mm = (Button)findViewById(R.id.btn10mm);
		btn10mm.setTextColor(Color.WHITE);
		btn10mm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnApplyInset.setPressed(imgCapture.setConsultingType(ImageView_Capture.CONSULTING_TYPE.CONSULTING_10MM));
			}
		});
		btn12mm = (Button)findViewById(R.id.btn12mm);
		btn12mm.setTextColor(Color.WHITE);
		btn12mm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnApplyInset.setPressed(imgCapture.setConsultingType(ImageView_Capture.CONSULTING_TYPE.CONSULTING_12MM));
			}
		});
		btn14mm = (Button)findViewById(R.id.btn14mm);
		btn14mm.setTextColor(Color.WHITE);
		btn14mm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnApplyInset.setPressed(imgCapture.setConsultingType(ImageView_Capture.CONSULTING_TYPE.CONSULTING_14MM));
			}
		});
		btnApplyInset = (Button)findViewById(R.id.btnInset);
		// Toggles the inset on release. Returning true consumes every event, so the button's
		// pressed state is the one set here rather than the touch state.
		btnApplyInset.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					((Button)v).setPressed(imgCapture.toggleInset());
				}
				return true;
			}
		});

		// Each guide shares onTouchListener with the image. doSelect opens the adjust panel;
		// doMoving sends the guide's new geometry to the view, except for read, whose doMoving is
		// empty.
		guideFront = new GuideFront(getApplicationContext(), layoutVideo, layoutCapture,  onTouchListener);
		guideFront.onSelectGuide = new OnSelectGuide() {
			@Override
			public void doSelect() {
				setAdjustMode(true);
			}
			@Override
			public void doMoving() {
				imgCapture.setFrontValue(guideFront.getAtTop() - 100.0F, guideFront.getAtBottom() + 50.0F, guideFront.getCenter());
			}
		};
		guideSide = new GuideSide(getApplicationContext(), layoutVideo, layoutCapture, onTouchListener);
		guideSide.onSelectGuide = new OnSelectGuide() {
			@Override
			public void doSelect() {
				setAdjustMode(true);
			}
			@Override
			public void doMoving() {
				imgCapture.setSideValue(guideSide.getZigTopPostion(), guideSide.getZigBottomPosition(), guideSide.getEyePosition());
			}
		};
		guideRead = new GuideRead(getApplicationContext(), layoutVideo, layoutCapture, onTouchListener);
		guideRead.onSelectGuide = new OnSelectGuide() {
			@Override
			public void doSelect() {
				setAdjustMode(true);
			}
			@Override
			public void doMoving() {
			}
		};
		guideFrame = new GuideFrame(getApplicationContext(), layoutVideo, layoutCapture, onTouchListener);
		guideFrame.onSelectGuide = new OnSelectGuide() {
			@Override
			public void doSelect() {
				setAdjustMode(true);
			}
			@Override
			public void doMoving() {
				imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(), guideFrame.getUnderRightPosition(), guideFrame.getUnderlineCenterPosition(), guideFrame.getAnglePostion());
			}
		};

		((RadioButton)findViewById(R.id.rdoCorrectionNO)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {			
				// Only the setting is stored; displayed values change the next time a result
				// method runs.
				applyCorrectionPD(false);
			}
		});
		((ImageView)findViewById(R.id.imgCorrectionNO)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {			
				((RadioButton)findViewById(R.id.rdoCorrectionNO)).setChecked(true);
				applyCorrectionPD(false);
			}
		});
		
		((RadioButton)findViewById(R.id.rdoCorrectionYes)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {			
				applyCorrectionPD(true);
			}
		});
		((ImageView)findViewById(R.id.imgCorrectionYes)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {			
				((RadioButton)findViewById(R.id.rdoCorrectionYes)).setChecked(true);
				applyCorrectionPD(true);
			}
		});

		// All touches on the image go to onTouchListener, which feeds the scale detector created
		// next.
		imgCapture.setOnTouchListener(onTouchListener);
		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());

		// The prescription buttons all share onPrescriptionClick, which tells them apart by id.
		btnSpherical_R = (Button)findViewById(R.id.btnPrescription_Spherical_R);
		btnSpherical_R.setOnClickListener(onPrescriptionClick);
		btnSpherical_L = (Button)findViewById(R.id.btnPrescription_Spherical_L);
		btnSpherical_L.setOnClickListener(onPrescriptionClick);

		btnCyliner_R = (Button)findViewById(R.id.btnPrescription_Cyliner_R);
		btnCyliner_R.setOnClickListener(onPrescriptionClick);
		btnCyliner_L = (Button)findViewById(R.id.btnPrescription_Cyliner_L);
		btnCyliner_L.setOnClickListener(onPrescriptionClick);

		btnAxis_R = (Button)findViewById(R.id.btnPrescription_Axis_R);
		btnAxis_R.setOnClickListener(onPrescriptionClick);
		btnAxis_L = (Button)findViewById(R.id.btnPrescription_Axis_L);
		btnAxis_L.setOnClickListener(onPrescriptionClick);

		btnAddition_R = (Button)findViewById(R.id.btnPrescription_Addition_R);
		btnAddition_R.setOnClickListener(onPrescriptionClick);
		btnAddition_L = (Button)findViewById(R.id.btnPrescription_Addition_L);
		btnAddition_L.setOnClickListener(onPrescriptionClick);

		btnPrism_R = (Button)findViewById(R.id.btnPrescription_Prism_R);
		btnPrism_R.setOnClickListener(onPrescriptionClick);
		btnPrism_L = (Button)findViewById(R.id.btnPrescription_Prism_L);
		btnPrism_L.setOnClickListener(onPrescriptionClick);

		btnBase_R = (Button)findViewById(R.id.btnPrescription_Base_R);
		btnBase_R.setOnClickListener(onPrescriptionClick);
		btnBase_L = (Button)findViewById(R.id.btnPrescription_Base_L);
		btnBase_L.setOnClickListener(onPrescriptionClick);

		btnSpherical_R.setTextColor(Color.WHITE);
		btnSpherical_L.setTextColor(Color.WHITE);
		btnCyliner_R.setTextColor(Color.WHITE);
		btnCyliner_L.setTextColor(Color.WHITE);
		btnAxis_R.setTextColor(Color.WHITE);
		btnAxis_L.setTextColor(Color.WHITE);
		btnAddition_R.setTextColor(Color.WHITE);
		btnAddition_L.setTextColor(Color.WHITE);
		btnPrism_R.setTextColor(Color.WHITE);
		btnPrism_L.setTextColor(Color.WHITE);
		btnBase_R.setTextColor(Color.WHITE);
		btnBase_L.setTextColor(Color.WHITE);

		((TextView)findViewById(R.id.lblResultDA)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultRPD_R)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultRPD_L)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultPZ_R)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultPZ_L)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultVD)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultPT)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultPD_R)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultPD_L)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultOH_R)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultOH_L)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultFD_A)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultFD_B)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.lblResultFD_C)).setTextColor(Color.WHITE);

		// Assigned before initPrescription and clear, which write to these views.
		txtResultPD_R = (TextView)findViewById(R.id.txtResultPD_R);
		txtResultPD_L = (TextView)findViewById(R.id.txtResultPD_L);
		txtResultOH_R = (TextView)findViewById(R.id.txtResultOH_R);
		txtResultOH_L = (TextView)findViewById(R.id.txtResultOH_L);
		txtResultVD = (TextView)findViewById(R.id.txtResultVD);
		txtResultPT = (TextView)findViewById(R.id.txtResultPT);
		txtResultRPD_R = (TextView)findViewById(R.id.txtResultRPD_R);
		txtResultRPD_L = (TextView)findViewById(R.id.txtResultRPD_L);
		txtResultPZ_R = (TextView)findViewById(R.id.txtResultPZ_R);
		txtResultPZ_L = (TextView)findViewById(R.id.txtResultPZ_L);
		txtResultDA = (TextView)findViewById(R.id.txtResultDA);
		txtResultFD_A = (TextView)findViewById(R.id.txtResultFD_A);
		txtResultFD_B = (TextView)findViewById(R.id.txtResultFD_B);
		txtResultFD_C = (TextView)findViewById(R.id.txtResultFD_C);

		// Resets every prescription button and result text to zero.
		initPrescription();

		btnPrivacy.setOnClickListener(onButtonClick);
		btnSearch.setOnClickListener(onButtonClick);
		btnFront.setOnClickListener(onButtonClick);
		btnSide.setOnClickListener(onButtonClick);
		btnRead.setOnClickListener(onButtonClick);
		btnFrame.setOnClickListener(onButtonClick);
		btnCapture.setOnClickListener(onCaptureClick);
		btnSearchMember.setOnClickListener(onSearchCustomerClick);
		btnTiltUp.setOnTouchListener(onTiltTouch);
		btnTiltDown.setOnTouchListener(onTiltTouch);

		// Result
		((LinearLayout)findViewById(R.id.layoutResultBottom)).setBackgroundColor(Define.BACKGROUND_COLOR);
		layoutResult.setBackgroundColor(Color.rgb(255, 255, 255));

		btnResultBack = (ImageButton)findViewById(R.id.btnResult_Back);
		btnResultBack.setBackgroundColor(Color.TRANSPARENT);
		// Back from the result screen to the preview.
		btnResultBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showScreen(SCREEN_PREVIEW);
			}
		});
		((ImageButton)findViewById(R.id.btnInfo)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showScreen(SCREEN_RESULT);
			}
		});

		((Button)findViewById(R.id.btnOutput)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOutputType(OUTPUT_TYPE.OUTPUT);
			}
		});

		((Button)findViewById(R.id.btnPrescription)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOutputType(OUTPUT_TYPE.PRESCRIPTION);
			}
		});

		btnResultBackup = (ImageButton)findViewById(R.id.btnResult_Backup);
		btnResultBackup.setBackgroundColor(Color.TRANSPARENT);
		// Backup asks first and reports success or failure from customerData.backupData().
		btnResultBackup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
				confirm.setMessage(myContext.getString(R.string.msg_is_backup)).setCancelable(false)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int i) {
						if (customerData.backupData()) {
							MessageBox(R.string.msg_success);
						} else {
							MessageBox(R.string.msg_fail);
						}
					}
				}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int i) {
					}
				});
				AlertDialog alert = confirm.create();
				alert.show();
			}
		});

		btnResultRestore = (ImageButton)findViewById(R.id.btnResult_Restore);
		btnResultRestore.setBackgroundColor(Color.TRANSPARENT);
		// Restore asks first and reports success or failure from customerData.restoreData().
		btnResultRestore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
				confirm.setMessage(myContext.getString(R.string.msg_is_restore)).setCancelable(false)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int i) {
						if (customerData.restoreData()) {
							MessageBox(R.string.msg_success);
						} else {
							MessageBox(R.string.msg_fail);
						}
					}
				}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int i) {
					}
				});
				AlertDialog alert = confirm.create();
				alert.show();
			}
		});


		((ImageButton)findViewById(R.id.btnGuideUp)).setOnTouchListener(onAdjustTouch);
		((ImageButton)findViewById(R.id.btnGuideDown)).setOnTouchListener(onAdjustTouch);
		((ImageButton)findViewById(R.id.btnGuideLeft)).setOnTouchListener(onAdjustTouch);
		((ImageButton)findViewById(R.id.btnGuideRight)).setOnTouchListener(onAdjustTouch);
		((ImageButton)findViewById(R.id.btnZoomIn)).setOnTouchListener(onZoomTouch);
		((ImageButton)findViewById(R.id.btnZoomOut)).setOnTouchListener(onZoomTouch);
		((ImageButton)findViewById(R.id.btnPositionUp)).setOnTouchListener(onMoveTouch);
		((ImageButton)findViewById(R.id.btnPositionDown)).setOnTouchListener(onMoveTouch);
		((ImageButton)findViewById(R.id.btnPositionLeft)).setOnTouchListener(onMoveTouch);
		((ImageButton)findViewById(R.id.btnPositionRight)).setOnTouchListener(onMoveTouch);

		((ImageButton)findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			// Closes the adjust panel and unlocks the background.
			public void onClick(View v) {
				setAdjustMode(false);
				setMoveBackground(true);
			}
		});
		btnFix = (ImageButton)findViewById(R.id.btnFixed);
		btnFix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles whether drags pan the image, and swaps the button icon.
				setMoveBackground(!moveBackground);
			}
		});
		
		// The capture worker runs on its own thread started from here, so each onCreate starts
		// another one; it ends at once while an earlier one still holds the port.
		captureThread = new CaptureThread();
		// CaptureThread is a Thread subclass used here as a Runnable, so this new Thread runs its
		// run().
		Thread thread = new Thread(captureThread);
		thread.start();

		// Starts in the front preview, on the preview screen with the output panel.
		setPreviewType(ZIG_TYPE.FRONT);
		showScreen(SCREEN_PREVIEW);
		showOutputType(OUTPUT_TYPE.OUTPUT);
		// Asks for the far stream, matching the FRONT preview; skipped if sending is already true.
		SendData2ServerOnce(TCP_DATA_VIDEO_FAR);
		
		// Stay-On-Top Menu Service
		Intent serviceIntent = new Intent(this, StayOnTopMenuService.class);
	    // myService stays null until the connection callback arrives.
	    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	    
		// Found before CustomerSearch, which sets the pager's adapter.
		pagerView = (ViewPager)findViewById(R.id.pager);

		// clear deletes the four working images and empties the data and customer fields.
		setAdjustMode(false);
		clear();
		
		// Opens on the customer list filtered by whatever the search box holds.
		CustomerSearch();
		// Calls the callback directly to load the native library.
		mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
	}

	/**
	 * Stores the PD correction switch; nothing is recomputed here.
	 */
	private void applyCorrectionPD(boolean sts) {
		Define.Log("Save Setting");
		settingData.setApplyCorrectionPD(sts);
	}

	/**
	 * Rounds to one decimal: 33.46 becomes 33.5 and 33.44 becomes 33.4.
	 */
	private float cutFloat(float value) {
		return (float)Math.round(value * 10) / 10;
	}

	/**
	 * Zero stays zero so an unmeasured value is shown as 0.0; any other value gets the fixed
	 * offset, e.g. 12.0 becomes 11.7.
	 */
	private float getCorrectionPZ(float pz) {
		float value = pz;

		if (pz != 0) {
			value = pz + CORRECTION_PZ;
		}

		return value;
	}

	/**
	 * Same rule with CORRECTION_OH: 20.0 becomes 20.2, 0 stays 0.
	 */
	private float getCorrectionOH(float oh) {
		float value = oh;

		if (oh != 0) {
			value = oh + CORRECTION_OH;
		}

		return value;
	}

	/**
	 * Same rule with CORRECTION_FD: 50.0 becomes 50.2, 0 stays 0.
	 */
	private float getCorrectionFD(float fd) {
		float value = fd;

		if (fd != 0) {
			value = fd + CORRECTION_FD;
		}

		return value;
	}

	/**
	 * Returns only the offset, never the corrected PD; callers add it to the raw value themselves.
	 * The result is 0 when the setting is off or pd is 0, so an unmeasured eye stays at 0.0. For
	 * example, with CORRECTION_PD 0.2 and pd 33.4, this returns 0.9 and the caller shows 34.3.
	 */
	private float getCorrectionPD(float pd) {
		float value = 0;

		if (settingData.getApplyCorrectionPD()) {
			if (pd != 0) {
				// Bands are half-open: 31.99 adds 0.5, 32.0 adds 0.6, and 36.0 or more adds 1.0,
				// so a nonzero offset lies between 0.7 and 1.2.
				value = CORRECTION_PD;
				if (pd < 32.0f) {
					value += 0.5f;
				} else if (pd >= 32.0f && pd < 33.0f) {
					value += 0.6f;
				} else if (pd >= 33.0f && pd < 34.0f) {
					value += 0.7f;
				} else if (pd >= 34.0f && pd < 35.0f) {
					value += 0.8f;
				} else if (pd >= 35.0f && pd < 36.0f) {
					value += 0.9f;
				} else {
					value += 1.0f;
				}
			}
		}

		return value;
	}

	/**
	 * Does nothing until the service is bound.
	 */
	public void hideService() {
		if (myService != null) {
			myService.hideCanvas();
		}
	}

	/**
	 * The icon shows whether the background is locked.
	 */
	private static void setMoveBackground(boolean sts) {
		moveBackground = sts;
		if (moveBackground) {
			btnFix.setImageResource(R.drawable.btn_guide_fixed_n);
		} else {
			btnFix.setImageResource(R.drawable.btn_guide_fixed_o);
		}
	}

	/**
	 * Working file for a mode under CustomerData.getSavepath(), separate from the copy kept in the
	 * customer folder. NONE builds no path.
	 */
	private static String getSaveFilePath(ZIG_TYPE mType) {
		String filename = "";
		String savepath = CustomerData.getSavepath();

		switch (mType) {
			case FRONT:
				filename = savepath + "/" + FILENAME_FRONT;
				break;

			case SIDE:
				filename = savepath + "/" + FILENAME_SIDE;
				break;

			case READ:
				filename = savepath + "/" + FILENAME_READ;
				break;

			case FRAME:
				filename = savepath + "/" + FILENAME_FRAME;
				break;

			default:
				break;
		}

		return filename;
	}

	private static String createName(long dateTaken) {
		Date date = new Date(dateTaken);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH.mm.ss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Copies srcFile to destPath in 1024-byte blocks. Returns true only when the whole copy
	 * finished; a missing source or any I/O error gives false. The streams are closed by the try
	 * block in either case.
	 */
	static boolean copyFile(File srcFile, String destPath){
		boolean ret = false;
		if (srcFile != null && srcFile.exists()) {
			Define.Log("Copy Start");
			try (FileInputStream fis = new FileInputStream(srcFile);
					FileOutputStream newfos = new FileOutputStream(destPath)) {
				int readcount=0;
				byte[] buffer = new byte[1024];
				while((readcount = fis.read(buffer,0,1024))!= -1){
					newfos.write(buffer,0,readcount);
				}
				newfos.close();
				fis.close();
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Fire-and-forget: a command arriving while sending is true is dropped, not retried.
	 */
	private static void SendData2ServerOnce(String data) {
		if (!sending){
			new OnceTCPClient().execute(data);
		}
	}

	/**
	 * WifiInfo reports the SSID wrapped in quotes when it is a readable name, so the quotes are
	 * removed before comparing.
	 */
	private String getWifiName() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			return info.getSSID().replace("\"", "").trim();
		}

		return "";
	}

	/**
	 * Adds an open network entry for the name and asks to join it; an empty name does nothing, and
	 * a failed add (-1) skips the enable.
	 */
	private void connectWIFI(String SSID) {
		if (!SSID.isEmpty()) {
			WifiConfiguration wfc = new WifiConfiguration();

			// WifiConfiguration expects a plain network name wrapped in double quotes.
			wfc.SSID = "\"".concat(SSID).concat("\"");
			wfc.status = WifiConfiguration.Status.DISABLED;
			wfc.priority = 40;

			wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

			wfc.allowedAuthAlgorithms.clear();

			wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

			WifiManager wfMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			int networkId = wfMgr.addNetwork(wfc);
			if (networkId != -1) {
				// Passing true asks the system to connect to this network and disable the others.
				wfMgr.enableNetwork(networkId, true);
			}
		}
	}

	@Override
	public void onResume() {
		// Redraws the capture view before resuming.
		if (imgCapture != null) {
			imgCapture.invalidate();
		}
		super.onResume();
		if (myService != null) {
			myService.showMenu(true);
		}

		// Keep trying to join the configured network until it is the active one
		wifiThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls once per second and re-adds the network on each pass. The loop ends
				// when the active SSID equals the configured name, or when onPause interrupts it.
				while (!getWifiName().equals(Define.connectedWIFI_NAME.trim())) {
					// Each pass adds and enables the network again, then sleeps one second.
					connectWIFI(Define.connectedWIFI_NAME);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the thread; onPause sends it.
						return;
					}
				}
			}
		});
		wifiThread.start();

        // Checked by the texture listener before it starts the stream.
        mResumed = true;
	}

	@Override
	public void onPause(){
		// Hides the service's canvas and menu while paused.
		if (myService != null) {
			myService.hideCanvas();
			myService.showMenu(false);
		}
		// Ends the network thread started in onResume at or before its next sleep.
		wifiThread.interrupt();

		// During a configuration change the player is kept; otherwise it is released and the
		// texture marked not ready.
		if (isChangingConfigurations()) {
		} else {
			freeCamera();
			mTextureReady = false;
		}
		mResumed = false;
		super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unbinds and stops the service before the view reference is dropped.
        stopServiceMethod();
        mDisplay = null;
        super.onDestroy();
    }

	/**
	 * Runs the native point search with fixed 10 and 100 as its last two arguments; a missing file
	 * returns null.
	 */
	private static ArrayList<resultClass> searchPoint(File srcFile, int threshold_val) {
		ArrayList<resultClass> resultEye = null;
		int cutWidth = 10;
		int cutHeight = 100;

		if (srcFile.exists()) {
			resultEye = searchpoint(srcFile.getAbsolutePath(), threshold_val, cutWidth, cutHeight);
		} else {
			Define.Log("not found file");
		}

		return resultEye;
	}

	/**
	 * Native rectangle search with per-mode size limits and a high threshold 10 above the low one:
	 * a pass at 40 searches 40 to 50. NONE returns null without searching.
	 */
	private static ArrayList<resultClass> searchrectangle(File srcFile, int threshold_val) {
		int minEyeSize, maxEyeSize;

		switch (mZigType) {
			case FRONT:
				minEyeSize = 400;
				maxEyeSize = 1000;
				break;

			case SIDE:
				minEyeSize = 180;
				maxEyeSize = 2200;
				break;

			case READ:
				minEyeSize = 300;
				maxEyeSize = 1500;
				break;

			case FRAME:
				minEyeSize = 180;
				maxEyeSize = 1000;
				break;

			default:
				return null;
		}

		return searchrectangle(srcFile.getAbsolutePath(), minEyeSize, maxEyeSize, threshold_val, threshold_val + 10);
	}

	/**
	 * Hit test in screen coordinates; the edges count as inside, so x equal to left plus width
	 * matches.
	 */
	public boolean chkTouchInside(View v, int x, int y) {
        int[] location = new int[2];

        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        v.getLocationOnScreen(location);
        if ((x < location[0]) || (x > location[0] + v.getWidth())) {
            return false;
        }

        if ((y < location[1]) || (y > location[1] + v.getHeight())) {
            return false;
        }

        return true;
    }

	/**
	 * RectF.contains includes the left and top edges but not the right and bottom.
	 */
	public boolean chkTouchInside(RectF v, int x, int y) {
		return v.contains(x, y);
	}

	/**
	 * Sums getLeft up the parent chain until the parent is the root view, giving the x offset
	 * within the root: a view at 10 inside a parent at 30 gives 40.
	 */
	private int getRelativeLeft(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	/**
	 * Same sum for the top offset.
	 */
	private int getRelativeTop(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	/**
	 * Angle between two vectors from the dot product, in degrees from 0 to 180: (1, 0) and (0, 1)
	 * give 90, opposite vectors 180. A zero-length vector makes the divisor 0 and the result NaN.
	 */
	private static double ArcCalc(double o1x, double o1y, double o2x, double o2y) {
		double s1, s2, s3;
		double Cs, Cb;

		s1 = o1x * o2x + o1y * o2y;

		s2 = Math.sqrt(o1x * o1x + o1y * o1y);
		s3 = Math.sqrt(o2x * o2x + o2y * o2y);

		Cs = s2 * s3;
		Cb = s1 / Cs;

		return Math.acos(Cb) * 180 / Math.PI;
	}

	/**
	 * Resets the screen for a new session: empties all four data holders and their displays,
	 * resets prescriptions, deletes the four working images, clears the customer fields and resets
	 * the menu icons.
	 */
	private void clear() {
		frontData.clear();
		setFrontResult();

		sideData.clear();
		setSideResult();

		readData.clear();
		setReadResult();

		frameData.clear();
		setFrameResult();

		initPrescription();

		File temp = new File(getSaveFilePath(ZIG_TYPE.FRONT));
		temp.delete();
		temp = new File(getSaveFilePath(ZIG_TYPE.SIDE));
		temp.delete();
		temp = new File(getSaveFilePath(ZIG_TYPE.READ));
		temp.delete();
		temp = new File(getSaveFilePath(ZIG_TYPE.FRAME));
		temp.delete();

		customerData.getCustomInfo().clear();
		setCustomer(customerData.getCustomInfo().name, customerData.getCustomInfo().phone);
		btnSearch.setImageResource(R.drawable.btn_search_n);
		btnFront.setImageResource(R.drawable.btn_front_n);
		btnSide.setImageResource(R.drawable.btn_side_n);
		btnRead.setImageResource(R.drawable.btn_book_n);
		btnFrame.setImageResource(R.drawable.btn_frame_n);
	}

	/**
	 * Front texts carry the optional PD correction and one-decimal rounding; the sum adds the two
	 * rounded sides, e.g. 32.3 + 31.9 = 64.2. Each value is also copied to two more views.
	 */
	private void setFrontResult() {
		txtResultPD_R.setText(String.format("%3.1f", cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r))));
		((TextView) findViewById(R.id.textResultPD_R)).setText(txtResultPD_R.getText());
		((TextView) findViewById(R.id.lblResultPD_R)).setText(txtResultPD_R.getText());
		txtResultPD_L.setText(String.format("%3.1f", cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l))));
		((TextView) findViewById(R.id.textResultPD_L)).setText(txtResultPD_L.getText());
		((TextView) findViewById(R.id.lblResultPD_L)).setText(txtResultPD_L.getText());
		((TextView) findViewById(R.id.txtResultPD_SUM)).setText(String.format("%3.1f", cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) + cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l))));
		txtResultOH_R.setText(String.format("%3.1f", getCorrectionOH(frontData.OH.r)));
		((TextView) findViewById(R.id.textResultOH_R)).setText(txtResultOH_R.getText());
		((TextView) findViewById(R.id.lblResultOH_R)).setText(txtResultOH_R.getText());
		txtResultOH_L.setText(String.format("%3.1f", getCorrectionOH(frontData.OH.l)));
		((TextView) findViewById(R.id.textResultOH_L)).setText(txtResultOH_L.getText());
		((TextView) findViewById(R.id.lblResultOH_L)).setText(txtResultOH_L.getText());
		txtResultFD_A.setText(String.format("%3.1f", getCorrectionFD(frontData.FD.a)));
		((TextView) findViewById(R.id.textResultFD_A)).setText(txtResultFD_A.getText());
		((TextView) findViewById(R.id.lblResultFD_A)).setText(txtResultFD_A.getText());
		txtResultFD_B.setText(String.format("%3.1f", getCorrectionFD(frontData.FD.b)));
		((TextView) findViewById(R.id.textResultFD_B)).setText(txtResultFD_B.getText());
		((TextView) findViewById(R.id.lblResultFD_B)).setText(txtResultFD_B.getText());
		txtResultFD_C.setText(String.format("%3.1f", getCorrectionFD(frontData.FD.c)));
		((TextView) findViewById(R.id.textResultFD_C)).setText(txtResultFD_C.getText());
		((TextView) findViewById(R.id.lblResultFD_C)).setText(txtResultFD_C.getText());

		// The inset, front PD minus read RPD per side, is shown only once a read RPD exists: 32.3
		// - 30.1 shows (2.2).
		if ((readData.RPD.r != 0) || (readData.RPD.l != 0)) {
			((TextView) findViewById(R.id.textResultINSET_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
			((TextView) findViewById(R.id.textResultINSET_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));
			((TextView) findViewById(R.id.txtResultInset_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
			((TextView) findViewById(R.id.txtResultInset_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));
		}
	}

	private void setSideResult() {
		// VD and PT are shown unchanged, with no correction.
		txtResultVD.setText(String.format("%3.1f", sideData.VD));
		((TextView) findViewById(R.id.textResultVD)).setText(txtResultVD.getText());
		((TextView) findViewById(R.id.lblResultVD)).setText(txtResultVD.getText());
		txtResultPT.setText(String.format("%3.1f", sideData.PT));
		((TextView) findViewById(R.id.textResultPT)).setText(txtResultPT.getText());
		((TextView) findViewById(R.id.lblResultPT)).setText(txtResultPT.getText());
	}

	private void setReadResult() {
		// RPD is shown raw; PZ gets the PZ correction.
		txtResultRPD_R.setText(String.format("%3.1f", readData.RPD.r));
		((TextView) findViewById(R.id.textResultRPD_R)).setText(txtResultRPD_R.getText());
		((TextView) findViewById(R.id.lblResultRPD_R)).setText(txtResultRPD_R.getText());
		txtResultRPD_L.setText(String.format("%3.1f", readData.RPD.l));
		((TextView) findViewById(R.id.textResultRPD_L)).setText(txtResultRPD_L.getText());
		((TextView) findViewById(R.id.lblResultRPD_L)).setText(txtResultRPD_L.getText());
		txtResultPZ_R.setText(String.format("%3.1f", getCorrectionPZ(readData.PZ.r)));
		((TextView) findViewById(R.id.textResultPZ_R)).setText(txtResultPZ_R.getText());
		((TextView) findViewById(R.id.lblResultPZ_R)).setText(txtResultPZ_R.getText());
		txtResultPZ_L.setText(String.format("%3.1f", getCorrectionPZ(readData.PZ.l)));
		((TextView) findViewById(R.id.textResultPZ_L)).setText(txtResultPZ_L.getText());
		((TextView) findViewById(R.id.lblResultPZ_L)).setText(txtResultPZ_L.getText());

		((TextView) findViewById(R.id.textResultINSET_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
		((TextView) findViewById(R.id.textResultINSET_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));
		((TextView) findViewById(R.id.txtResultInset_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
		((TextView) findViewById(R.id.txtResultInset_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));

		// With any front PD held, the PD texts and sum are rewritten without cutFloat, formatted
		// to one decimal by %3.1f only.
		if ((frontData.PD.r == 0) && (frontData.PD.l == 0)) {
		} else {
			txtResultPD_R.setText(String.format("%3.1f", frontData.PD.r + getCorrectionPD(frontData.PD.r)));
			((TextView) findViewById(R.id.textResultPD_R)).setText(txtResultPD_R.getText());
			((TextView) findViewById(R.id.lblResultPD_R)).setText(txtResultPD_R.getText());
			txtResultPD_L.setText(String.format("%3.1f", frontData.PD.l + getCorrectionPD(frontData.PD.l)));
			((TextView) findViewById(R.id.textResultPD_L)).setText(txtResultPD_L.getText());
			((TextView) findViewById(R.id.lblResultPD_L)).setText(txtResultPD_L.getText());
			((TextView) findViewById(R.id.txtResultPD_SUM)).setText(String.format("%3.1f", (frontData.PD.r + getCorrectionPD(frontData.PD.r) + (frontData.PD.l + getCorrectionPD(frontData.PD.l)))));
		}
	}

	private void setFrameResult() {
		// DA is shown as stored, to one decimal.
		txtResultDA.setText(String.format("%3.1f", frameData.DA));
		((TextView) findViewById(R.id.textResultDA)).setText(txtResultDA.getText());
		((TextView) findViewById(R.id.lblResultDA)).setText(txtResultDA.getText());
	}

	/**
	 * Copies the prescription holder into the button texts and into the record.
	 */
	private void setPrescriptionResult() {
		btnSpherical_R.setText(String.valueOf(prescriptionData.spherical.r));
		btnSpherical_L.setText(String.valueOf(prescriptionData.spherical.l));
		customerData.getCustomInfo().SPHERICAL.r = prescriptionData.spherical.r;
		customerData.getCustomInfo().SPHERICAL.l = prescriptionData.spherical.l;

		btnCyliner_R.setText(String.valueOf(prescriptionData.cyliner.r));
		btnCyliner_L.setText(String.valueOf(prescriptionData.cyliner.l));
		customerData.getCustomInfo().CYLINER.r = prescriptionData.cyliner.r;
		customerData.getCustomInfo().CYLINER.l = prescriptionData.cyliner.l;

		btnAxis_R.setText(String.valueOf(prescriptionData.axis.r));
		btnAxis_L.setText(String.valueOf(prescriptionData.axis.l));
		customerData.getCustomInfo().AXIS.r = prescriptionData.axis.r;
		customerData.getCustomInfo().AXIS.l = prescriptionData.axis.l;

		btnAddition_R.setText(String.valueOf(prescriptionData.addition.r));
		btnAddition_L.setText(String.valueOf(prescriptionData.addition.l));
		customerData.getCustomInfo().ADDITION.r = prescriptionData.addition.r;
		customerData.getCustomInfo().ADDITION.l = prescriptionData.addition.l;

		btnPrism_R.setText(String.valueOf(prescriptionData.prism.r));
		btnPrism_L.setText(String.valueOf(prescriptionData.prism.l));
		customerData.getCustomInfo().PRISM.r = prescriptionData.prism.r;
		customerData.getCustomInfo().PRISM.l = prescriptionData.prism.l;

		btnBase_R.setText(String.valueOf(prescriptionData.base.r));
		btnBase_L.setText(String.valueOf(prescriptionData.base.l));
		customerData.getCustomInfo().BASE.r = prescriptionData.base.r;
		customerData.getCustomInfo().BASE.l = prescriptionData.base.l;
	}

	private void doPhotoPrint() {}

    /**
     * Restores the front view from the record: view offset and zoom, guide ratio and factors, then
     * the guide's rectangles, and recomputes every front value from the guide with the same
     * formulas as the capture click. The guide is moved and scaled before its rectangles are set.
     */
    private void loadFrontDataFromCustomer() {

        imgCapture.mPosX = customerData.getCustomInfo().zigFront.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigFront.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigFront.imgScale;
        guideFront.pixelPerMM_X = customerData.getCustomInfo().zigFront.guidePPM.x;
        guideFront.pixelPerMM_Y = customerData.getCustomInfo().zigFront.guidePPM.y;
        pixelPerLeftMM_X = customerData.getCustomInfo().zigFront.leftPPM.x;
        pixelPerLeftMM_Y = customerData.getCustomInfo().zigFront.leftPPM.y;
        pixelPerRightMM_X = customerData.getCustomInfo().zigFront.rightPPM.x;
        pixelPerRightMM_Y = customerData.getCustomInfo().zigFront.rightPPM.y;
        guideFront.setMove(imgCapture.mPosX, imgCapture.mPosY);
        // Scaled from 1 to the stored zoom.
        guideFront.setScale(1, imgCapture.mScaleFactor);

        guideFront.setLeftEyeRect(customerData.getCustomInfo().zigFront.eyeLeft);
        guideFront.setRightEyeRect(customerData.getCustomInfo().zigFront.eyeRight);
        guideFront.setLeftGuideRect(customerData.getCustomInfo().zigFront.guideLeft);
        guideFront.setRightGuideRect(customerData.getCustomInfo().zigFront.guideRight);

        frontData.pixelPerLeftMM_X = pixelPerLeftMM_X;
        frontData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;

        float frontFrameA = guideFront.getFramePixel_A();
        float frontFrameB = guideFront.getFramePixel_B();
        float frontFrameC = guideFront.getFramePixel_C();
        float frontFrameD = guideFront.getFramePixel_D();

        float frontPDLeft = guideFront.getPDLeftPixel();
        float frontPDRight = guideFront.getPDRightPixel();

        float frontOHLeft = guideFront.getOHLeftPixel();
        float frontOHRight = guideFront.getOHRightPixel();

        float frontCenter = guideFront.getCenter();
        float frontTopLeft = guideFront.getTopLeft();
        float frontTopRight = guideFront.getTopRight();
        float frontUnderLeft = guideFront.getUnderLeft();
        float frontUnderRight = guideFront.getUnderRight();

        frontData.PD.clear();
        frontData.OH.clear();
        frontData.FD.clear();

        // Same conversion as the capture click: guide pixels divided by the zoom, times the factor
        // of the crossed side.
        frontData.PD.r = (frontPDLeft / imgCapture.mScaleFactor) * pixelPerRightMM_X;
        frontData.PD.l = (frontPDRight / imgCapture.mScaleFactor) * pixelPerLeftMM_X;
        frontData.OH.r = (frontOHLeft / imgCapture.mScaleFactor) * pixelPerRightMM_Y;
        frontData.OH.l = (frontOHRight / imgCapture.mScaleFactor) * pixelPerLeftMM_Y;
        frontData.FD.a = (frontFrameA / imgCapture.mScaleFactor) * Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
        frontData.FD.b = (frontFrameB / imgCapture.mScaleFactor) * Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
        frontData.FD.c = (frontFrameC / imgCapture.mScaleFactor) * Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
        frontData.FD.d = (frontFrameD / imgCapture.mScaleFactor) * ((pixelPerLeftMM_Y + pixelPerLeftMM_X) / 2);
        frontData.EYE_CENTER_R = guideFront.getLeftEyeCenter(); // 눈의 중심좌표
        frontData.EYE_CENTER_L = guideFront.getRightEyeCenter(); // 눈의 중심좌표
        frontData.CENTER = frontCenter;
        frontData.UNDER.r = frontUnderLeft;
        frontData.UNDER.l = frontUnderRight;

        imgCapture.rulerFrontCenterPointX = (frontData.CENTER / imgCapture.mScaleFactor) - imgCapture.mPosX;

        imgCapture.rulerFrontTopPointY_Left = (frontTopLeft / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontTopPointY_Right = (frontTopRight / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontCenterPointY_Left = (((frontUnderLeft + frontTopLeft) / 2) / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontCenterPointY_Right = (((frontUnderRight + frontTopRight) / 2) / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontUnderPointY_Left = (frontData.UNDER.l / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontUnderPointY_Right = (frontData.UNDER.r / imgCapture.mScaleFactor) - imgCapture.mPosY;

        imgCapture.rulerFrontPD_L = cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l));
        imgCapture.rulerFrontPD_R = cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r));

        imgCapture.rulerFrontOH_L = getCorrectionOH(frontData.OH.l);
        imgCapture.rulerFrontOH_R = getCorrectionOH(frontData.OH.r);

        // Ruler extras derived from FD b and OH: with FD b 40 and OH 22, the top distance is 18
        // and the centre offset 2.
        imgCapture.rulerFrontTop_L = frontData.FD.b - frontData.OH.l;
        imgCapture.rulerFrontTop_R = frontData.FD.b - frontData.OH.r;
        imgCapture.rulerFrontCenter_L = frontData.OH.l - (frontData.FD.b / 2);
        imgCapture.rulerFrontCenter_R = frontData.OH.r - (frontData.FD.b / 2);
        imgCapture.rulerFrontLeftEyePoint.set((frontData.EYE_CENTER_L.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frontData.EYE_CENTER_L.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrontRightEyePoint.set((frontData.EYE_CENTER_R.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frontData.EYE_CENTER_R.y / imgCapture.mScaleFactor) - imgCapture.mPosY);

        // mm per pixel
        imgCapture.front_mmPerPixel_X = 1 / frontData.pixelPerLeftMM_X;
        imgCapture.front_mmPerPixel_Y = 1 / frontData.pixelPerLeftMM_Y;

    }

    /**
     * Shows the stored front result when the customer folder has the image and frontData is not
     * empty; otherwise switches to the far stream and live video.
     */
    private void changeFrontVideo() {
        setPreviewType(ZIG_TYPE.FRONT);
        String filename = customerData.getCustomerImage(FILENAME_FRONT);
        if (filename != null && !frontData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            loadFrontDataFromCustomer();
            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);
            imgCapture.setCaptureType(ZIG_TYPE.FRONT);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
            hideCaptureGuide();
            guideFront.showCaptureGuide();
            Define.Log("x" + imgCapture.mPosX + "/x=" + customerData.getCustomInfo().zigFront.imgPosition.x);
            imgCapture.setFrontValue(guideFront.getAtTop() - 100, guideFront.getAtBottom() + 50, guideFront.getCenter());
            imgCapture.invalidate();
        } else {
            setCameraFar();
            setModeType(MODE_TYPE.VIDEO);
            Define.Log("file not ");
        }
    }


    /**
     * Restores the side view and guide points from the record. VD and PT are read back from the
     * record, not recomputed from the guide.
     */
    private void loadSideDataFromCustomer() {
        imgCapture.mPosX = customerData.getCustomInfo().zigSide.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigSide.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigSide.imgScale;
        pixelPerAllMM_X = customerData.getCustomInfo().zigSide.pixelPerMM.x;
        pixelPerAllMM_Y = customerData.getCustomInfo().zigSide.pixelPerMM.y;

        guideSide.setMove(imgCapture.mPosX, imgCapture.mPosY);
        guideSide.setScale(1, imgCapture.mScaleFactor);

        guideSide.ptGuideAngle.set(customerData.getCustomInfo().zigSide.guideAngle);
        guideSide.ptGuideMove.set(customerData.getCustomInfo().zigSide.guideMove);
        guideSide.guideLength = customerData.getCustomInfo().zigSide.guideLength;
        guideSide.guideAngleSize = customerData.getCustomInfo().zigSide.guideAngleLength;
        guideSide.guideMoveSize = customerData.getCustomInfo().zigSide.guideMoveLength;

        guideSide.ptZigEye.set(customerData.getCustomInfo().zigSide.zigEye);
        guideSide.ptZigAngle.set(customerData.getCustomInfo().zigSide.zigAngle);
        guideSide.ptZigMove.set(customerData.getCustomInfo().zigSide.zigMove);
        guideSide.zigAngleSize = customerData.getCustomInfo().zigSide.zigAngleLength;
        guideSide.zigMoveSize = customerData.getCustomInfo().zigSide.zigMoveLength;
        guideSide.zigEyeSize = customerData.getCustomInfo().zigSide.zigEyeLength;

        sideData.pixelPerMM_X = pixelPerAllMM_X;
        sideData.pixelPerMM_Y = pixelPerAllMM_Y;

        sideData.VD = customerData.getCustomInfo().VD;
        sideData.PT = customerData.getCustomInfo().PT;
        sideData.EYE = guideSide.getEyePosition(); // 눈의 중심좌표
        sideData.UnderLine = guideSide.getZigBottomPosition(); // 하단지그재그 위치
        sideData.GuideLine = guideSide.getGuideLinePosition();
        sideData.AngleLength = guideSide.getZigLength(); //하단지그재그와 각도시작선의 거리
        sideData.AngleLine = guideSide.getZigTopPostion(); // 상단지그재그 위치

        imgCapture.rulerSideBackAngle = guideSide.getGuideLineBackAngle();
        imgCapture.rulerSideAngle = sideData.PT;
        imgCapture.rulerSideDistance = sideData.VD;
        imgCapture.rulerSideEyePoint.set((sideData.EYE.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.EYE.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerSideUnderlinePoint.set((sideData.UnderLine.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.UnderLine.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerSideGuidelinePoint.set((sideData.GuideLine.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.GuideLine.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerSideAnglePoint.set((sideData.AngleLine.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.AngleLine.y / imgCapture.mScaleFactor) - imgCapture.mPosY);

        imgCapture.rulerSideAngleLength = sideData.AngleLength / imgCapture.mScaleFactor;

        imgCapture.side_mmPerPixel_X = 1 / sideData.pixelPerMM_X;
        imgCapture.side_mmPerPixel_Y = 1 / sideData.pixelPerMM_Y;
    }

    /**
     * Stored side result when the image exists and sideData is not empty, otherwise the near
     * stream.
     */
    private void changeSideVideo() {
        setPreviewType(ZIG_TYPE.SIDE);
        String filename = customerData.getCustomerImage(FILENAME_SIDE);
        if (filename != null && !sideData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            loadSideDataFromCustomer();
            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);
            imgCapture.setCaptureType(ZIG_TYPE.SIDE);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
            hideCaptureGuide();
            guideSide.showCaptureGuide();
            imgCapture.setSideValue(guideSide.getZigTopPostion(), guideSide.getZigBottomPosition(), guideSide.getEyePosition());
            imgCapture.invalidate();
        } else {
            setCameraNear();
            setModeType(MODE_TYPE.VIDEO);
        }
    }

    /**
     * Restores the read view and guide rectangles from the record. RPD and PZ are read back from
     * the record, and the ruler PD comes from the record's PD rather than frontData.
     */
    private void loadReadDataFromCustomer() {
        imgCapture.mPosX = customerData.getCustomInfo().zigRead.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigRead.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigRead.imgScale;
        guideRead.pixelPerMM_X = customerData.getCustomInfo().zigRead.guidePPM.x;
        guideRead.pixelPerMM_Y = customerData.getCustomInfo().zigRead.guidePPM.y;
        pixelPerLeftMM_X = customerData.getCustomInfo().zigRead.leftPPM.x;
        pixelPerLeftMM_Y = customerData.getCustomInfo().zigRead.leftPPM.y;
        pixelPerRightMM_X = customerData.getCustomInfo().zigRead.rightPPM.x;
        pixelPerRightMM_Y = customerData.getCustomInfo().zigRead.rightPPM.y;
        guideRead.setMove(imgCapture.mPosX, imgCapture.mPosY);
        guideRead.setScale(1, imgCapture.mScaleFactor);

        guideRead.setLeftEyeRect(customerData.getCustomInfo().zigRead.eyeLeft);
        guideRead.setRightEyeRect(customerData.getCustomInfo().zigRead.eyeRight);
        guideRead.setLeftGuideRect(customerData.getCustomInfo().zigRead.guideLeft);
        guideRead.setRightGuideRect(customerData.getCustomInfo().zigRead.guideRight);

        readData.pixelPerLeftMM_X = pixelPerLeftMM_X;
        readData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;

        float readCenter = guideRead.getCenter();
        float readUnderLeft = guideRead.getUnderLeft();
        float readUnderRight = guideRead.getUnderRight();

        readData.RPD.r = customerData.getCustomInfo().RPD.r;
        readData.RPD.l = customerData.getCustomInfo().RPD.l;
        readData.PZ.r = customerData.getCustomInfo().PZ.r;
        readData.PZ.l = customerData.getCustomInfo().PZ.l;

        readData.EYE_CENTER_L = guideRead.getRightEyeCenter(); // 눈의 중심좌표
        readData.EYE_CENTER_R = guideRead.getLeftEyeCenter(); // 눈의 중심좌표
        readData.CENTER = readCenter;
        readData.UNDER.r = readUnderLeft;
        readData.UNDER.l = readUnderRight;

        imgCapture.rulerReadPZ.r = getCorrectionPZ(readData.PZ.r);
        imgCapture.rulerReadPZ.l = getCorrectionPZ(readData.PZ.l);
        // Ruler RPD is rounded to one decimal here.
        imgCapture.rulerReadRPD.r = cutFloat(readData.RPD.r);
        imgCapture.rulerReadRPD.l = cutFloat(readData.RPD.l);
        imgCapture.rulerFrontPD_L = cutFloat(customerData.getCustomInfo().PD.l + getCorrectionPD(customerData.getCustomInfo().PD.l));
        imgCapture.rulerFrontPD_R = cutFloat(customerData.getCustomInfo().PD.r + getCorrectionPD(customerData.getCustomInfo().PD.r));

        imgCapture.rulerReadCenterPointX = (readData.CENTER / imgCapture.mScaleFactor) - imgCapture.mPosX;
        imgCapture.rulerReadUnderPointY_Left = (readData.UNDER.l / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerReadUnderPointY_Right = (readData.UNDER.r / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerReadLeftEyePoint.set((readData.EYE_CENTER_L.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (readData.EYE_CENTER_L.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerReadRightEyePoint.set((readData.EYE_CENTER_R.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (readData.EYE_CENTER_R.y / imgCapture.mScaleFactor) - imgCapture.mPosY);

        imgCapture.read_mmPerPixel_X = 1 / readData.pixelPerLeftMM_X;
        imgCapture.read_mmPerPixel_Y = 1/ readData.pixelPerLeftMM_Y;
    }

    /**
     * Stored read result when the image exists and readData is not empty, otherwise the near
     * stream.
     */
    private void changeReadVideo() {
        setPreviewType(ZIG_TYPE.READ);
        String filename = customerData.getCustomerImage(FILENAME_READ);
        if (filename != null && !readData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            loadReadDataFromCustomer();
            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);
            imgCapture.setCaptureType(ZIG_TYPE.READ);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
            hideCaptureGuide();
            guideRead.showCaptureGuide();
            imgCapture.setReadValue(guideRead.getLeftEyeRect(), guideRead.getRightEyeRect());
            imgCapture.invalidate();
        } else {
            setCameraNear();
            setModeType(MODE_TYPE.VIDEO);
        }
    }

    /**
     * Restores the frame guide rectangles and recomputes DA from them with the same vectors as the
     * capture click.
     */
    private void loadFrameDataFromCustomer() {
        imgCapture.mPosX = customerData.getCustomInfo().zigFrame.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigFrame.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigFrame.imgScale;

        guideFrame.rectAngle.set(customerData.getCustomInfo().zigFrame.angle);
        guideFrame.rectUnderline1.set(customerData.getCustomInfo().zigFrame.underline1);
        guideFrame.rectUnderline2.set(customerData.getCustomInfo().zigFrame.underline2);

        double frameLine1x = guideFrame.getUnderLeftPosition().x - guideFrame.getUnderlineCenterPosition().x;
        double frameLine1y = guideFrame.getUnderLeftPosition().y - guideFrame.getUnderlineCenterPosition().y;
        double frameLine2x = guideFrame.getUnderlineCenterPosition().x - guideFrame.getAnglePostion().x;
        double frameLine2y = guideFrame.getUnderlineCenterPosition().y - guideFrame.getAnglePostion().y;
        double frameAngle = ArcCalc(frameLine1x, frameLine1y, frameLine2x, frameLine2y);

        frameData.DA = (float) Math.abs(180 - frameAngle);
        frameData.UnderCenter = guideFrame.getUnderlineCenterPosition();
        frameData.Left = guideFrame.getUnderLeftPosition();
        frameData.Right = guideFrame.getUnderRightPosition();
        frameData.Angle = guideFrame.getAnglePostion();

        imgCapture.rulerFrameAngle = frameData.DA;
        imgCapture.rulerFrameLeftPoint.set((frameData.Left.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.Left.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrameRightPoint.set((frameData.Right.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.Right.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrameAnglePoint.set((frameData.Angle.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.Angle.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrameUnderCenterPoint.set((frameData.UnderCenter.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.UnderCenter.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
    }

    /**
     * 프레임 측정 화면으로 전환하는 함수
     * 저장된 프레임 이미지가 있으면 결과 화면을, 없으면 카메라 영상을 출력
     */
    private void changeFrameVideo() {
        setPreviewType(ZIG_TYPE.FRAME);
        String filename = customerData.getCustomerImage(FILENAME_FRAME);
        if (filename != null && !frameData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            loadFrameDataFromCustomer();

            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);

            imgCapture.setCaptureType(ZIG_TYPE.FRAME);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);

            hideCaptureGuide();
            guideFrame.showCaptureGuide();
            imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(), guideFrame.getUnderRightPosition(), guideFrame.getUnderlineCenterPosition(), guideFrame.getAnglePostion());
            imgCapture.invalidate();
        } else {
            setCameraNear();
            setModeType(MODE_TYPE.VIDEO);
        }
    }

    /**
     * 측정 결과를 처리하는 함수
     *
     * @param filename 측정값을 표시할 원본 이미지
     * @param centers  측정값의 위치값
     * @param minCount 정상적인 Count값
     * @return 측정 결과 유무 (false : 결과값 없음, true : 결과값 있음)
     */
    public static boolean setCaptureScreen(String filename, ArrayList<resultClass> centers, int minCount, boolean saveImage) {
        // The path is decoded before anything else; a failed decode returns false while the
        // progress dialog is still open.
        Define.Log("Bmp=" + filename);
        Bitmap bmp = BitmapFactory.decodeFile(filename);
        if (bmp == null) {
            return (false);
        }
        // A mutable copy, since marks and dots are drawn onto it.
        Bitmap copyBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        // From here on every path has the dialog closed.
        hideProgressDialog();

        String saveFilename = "";
        switch (mZigType) {
            case FRONT:
            case READ:
                // FRONT and READ need exactly minCount marks. Otherwise the file named by the save
                // path with _result.jpg appended is put in the view and false is returned.
                if (centers == null || centers.size() != minCount) {
                    Bitmap result = BitmapFactory.decodeFile(CustomerData.getSavepath() + "_result.jpg");
                    imgCapture.setImageBitmap(result);
                    setModeType(MODE_TYPE.CAPTURE);
                    imgCapture.invalidate();

                    Define.Log("Result Count=" + (centers == null ? 0 : centers.size()));
                    return (false);
                }
                // 입력영상의 중앙 부근에 존재하는 P1 기준점 계산
                // 입력된 Center값이 X기준으로 정렬
                Collections.sort(centers, new Comparator<resultClass>() {
                    @Override
                    public int compare(resultClass lhs, resultClass rhs) {
                        return lhs.x > rhs.x ? 1 : (lhs == rhs ? 0 : -1);
                    }
                });
                // X기준점이 중앙값과 가장 가까운 값 찾기
                resultClass centerPT = centers.get(0);
                // The reference mark is the one whose x is closest to the midpoint of the smallest
                // and largest x: with x values 100, 300, 510, 700 and 900 the midpoint is 500 and
                // the mark at 510 is chosen. A tie keeps the earlier, smaller x, as the test is
                // strict.
                int cX = (centers.get(0).x + centers.get(centers.size() - 1).x) / 2;
                for (int i = 0; i < centers.size(); i++) {
                    if (Math.abs(centerPT.x - cX) > Math.abs(centers.get(i).x - cX)) {
                        centerPT = centers.get(i);
                    }
                }

                //정렬된 값을 Y기준으로 정렬
                Collections.sort(centers, new Comparator<resultClass>() {
                    @Override
                    public int compare(resultClass lhs, resultClass rhs) {
                        return lhs.y > rhs.y ? 1 : (lhs == rhs ? 0 : -1);
                    }
                });
                if (centerPT == null) {
                    return (false);
                }

                //기준점 검출시 너무 벗어나면 메시지 출력
                if (Math.abs(centerPT.x - bmp.getWidth() / 2) > (bmp.getWidth() * 0.15f)) {
                    // A reference mark more than 15% of the width away from the image centre gets
                    // a warning, e.g. over 300 px for a 2000 px image; measuring continues.
                    MessageBox(R.string.msg_measurement_over_value);
                }

                //각 변 계산을 시작할 4각 포인트 값 검출(Red Point)
                Point leftTop = new Point(centers.get(0).x, centers.get(0).y);
                Point rightTop = new Point(centers.get(0).x, centers.get(0).y);
                Point leftBottom = new Point(centers.get(0).x, centers.get(0).y);
                Point rightBottom = new Point(centers.get(0).x, centers.get(0).y);
                for (int i = 0; i < centers.size(); i++) {
                    if (centers.get(i).x < leftTop.x) //leftTop.x가 가장작음
                        leftTop.x = centers.get(i).x;
                    if (centers.get(i).y < leftTop.y) //leftTop.y가 가장작음
                        leftTop.y = centers.get(i).y;
                    if (centers.get(i).x < leftBottom.x) //leftBottom.x가 가장작음
                        leftBottom.x = centers.get(i).x;
                    if (centers.get(i).y > leftBottom.y) //leftBottom.y가 가장큼
                        leftBottom.y = centers.get(i).y;
                    if (centers.get(i).x > rightTop.x) //rightTop.x가 가장큼
                        rightTop.x = centers.get(i).x;
                    if (centers.get(i).y < rightTop.y) //rightTop.y가 가장작음
                        rightTop.y = centers.get(i).y;
                    if (centers.get(i).x > rightBottom.x) //rightBottom.x가 가장큼
                        rightBottom.x = centers.get(i).x;
                    if (centers.get(i).y > rightBottom.y) //rightBottom.y가 가장큼
                        rightBottom.y = centers.get(i).y;
                }

                //기준점을 제외한 4개 점의 평균 위치 계산
                int cx = 0, cy = 0;
                for (int i = 0; i < centers.size(); i++) {
                    if (centerPT != centers.get(i)) {
                        cx += centers.get(i).x;
                        cy += centers.get(i).y;
                    }
                }
                // The four other marks are averaged with integer division, which relies on exactly
                // five marks, the count FRONT and READ require.
                cx = cx / 4;
                cy = cy / 4;

                //기준점을 제외한 4개의 점을 평균 위치 기준으로 LeftTop, LeftBottom, RightTop, RightBottom 값으로 세팅
                resultClass lefttopPT = null;
                resultClass righttopPT = null;
                resultClass leftbottomPT = null;
                resultClass rightbottomPT = null;
                for (int i = 0; i < centers.size(); i++) {
                    if (centerPT != centers.get(i)) {
                        // Points lying exactly on cx or cy match no branch and leave their corner
                        // null; a later point in the same quadrant overwrites an earlier one. A
                        // corner left null is reported as marks out of place below.
                        if (centers.get(i).x < cx && centers.get(i).y < cy)
                            lefttopPT = centers.get(i);
                        else if (centers.get(i).x < cx && centers.get(i).y > cy)
                            leftbottomPT = centers.get(i);
                        else if (centers.get(i).x > cx && centers.get(i).y > cy)
                            rightbottomPT = centers.get(i);
                        else if (centers.get(i).x > cx && centers.get(i).y < cy)
                            righttopPT = centers.get(i);
                    }
                }

                // All four corners must be set, since each is drawn and measured below.
                if (righttopPT != null && lefttopPT != null && rightbottomPT != null && leftbottomPT != null) {
                    // Tilt from the top-left to the top-right mark: atan2 takes dx first, so level
                    // marks give 90 degrees and a result of 0. dx 400 and dy 8 give about -1.15.
                    int dx = righttopPT.x - lefttopPT.x;
                    int dy = righttopPT.y - lefttopPT.y;
                    float rad = (float) Math.atan2(dx, dy);
                    float degree = (float) (rad * 180 / Math.PI) - 90;
                    Define.Log("Check Degree" + degree);

                    // Any nonzero tilt, however small, rotates the image and the marks.
                    if (degree != 0) {
                        // Sizes are taken before imgRotate, which recycles the old bitmap.
                        int srcWidth = copyBitmap.getWidth(), srcHeight = copyBitmap.getHeight();
                        copyBitmap = imgRotate(copyBitmap, degree);

                        // The levelled picture replaces the working file; a write failure is only
                        // logged.
                        String savFilename = getSaveFilePath(mZigType);
                        File file = new File(savFilename);
                        OutputStream out;
                        try {
                            out = new FileOutputStream(file);
                            copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Define.Log("Error Create");
                        }

                        for (int i = 0; i < centers.size(); i++) {
                            // Bitmap.createBitmap with a rotation matrix enlarges the bounds to
                            // fit the turned image and keeps the source centred in them, so each
                            // point is shifted by half the growth before it is rotated about the
                            // center of the rotated bitmap.
                            Point pt = getRotateXY(centers.get(i).x + (copyBitmap.getWidth() - srcWidth) / 2, centers.get(i).y + (copyBitmap.getHeight() - srcHeight) / 2, copyBitmap.getWidth() / 2, copyBitmap.getHeight() / 2, degree);
                            // Marks are replaced by their rotated positions, so all corner
                            // geometry below uses the levelled image.
                            centers.get(i).x = pt.x;
                            centers.get(i).y = pt.y;
                        }
                    }

                    // The kept copy is named for the mode; this branch only runs for FRONT and
                    // READ.
                    switch (mZigType) {
                        case FRONT:
                            saveFilename = FILENAME_FRONT;
                            break;
                        case READ:
                            saveFilename = FILENAME_READ;
                            break;
                    }
                    // Writes the levelled image to the customer folder before anything is drawn on
                    // it; failing to open the file returns false.
                    if (saveImage == true) {
                        Define.Log("Save File");
                        FileOutputStream out = null;
                        try {
                            customerData.createFolder();
                            out = new FileOutputStream(customerData.getCustomerPath() + "/" + saveFilename);
                            copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return (false);
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Marks are drawn on the image itself: white for the reference, green for the
                    // right pair, blue for the left pair, radius 15.
                    Canvas canvas = new Canvas(copyBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);       //Center - 흰색
                    canvas.drawCircle(centerPT.x, centerPT.y, 15, paint);
                    paint.setColor(Color.GREEN);       //Right - 녹색
                    canvas.drawCircle(righttopPT.x, righttopPT.y, 15, paint);
                    canvas.drawCircle(rightbottomPT.x, rightbottomPT.y, 15, paint);
                    paint.setColor(Color.BLUE);       //Left - 청색
                    canvas.drawCircle(lefttopPT.x, lefttopPT.y, 15, paint);
                    canvas.drawCircle(leftbottomPT.x, leftbottomPT.y, 15, paint);
                    // check is only logged; total is also used below in the FRONT X factor.
                    float total = (float) Math.abs(lefttopPT.x - righttopPT.x);
                    Define.Log("total=" + total);
                    float check = (float) Math.abs(centerPT.x - righttopPT.x) / (Math.abs(centerPT.x - lefttopPT.x));

                    Define.Log("left=" + Math.abs(centerPT.x - lefttopPT.x) + ", right=" + Math.abs(centerPT.x - righttopPT.x) + ", result=" + Float.toString(check));

                    // Widths are horizontal gaps from the reference mark to each top corner;
                    // heights are vertical gaps between top and bottom on each side.
                    float rightWidth = Math.abs(centerPT.x - righttopPT.x);
                    float leftWidth = Math.abs(centerPT.x - lefttopPT.x);
                    float rightHeight = Math.abs(righttopPT.y - rightbottomPT.y);
                    float leftHeight = Math.abs(lefttopPT.y - leftbottomPT.y);
                    switch (mZigType) {
                        case FRONT:
                            //width
                            pixelPerLeftMM_X = config.frontDistanceX / (float) (rightWidth * (1.5 - (rightWidth / total)));
                            // FRONT X factor: distance divided by width times (1.5 - width /
                            // total). A width of 200 in a total of 400 divides by 200; 180 in 400
                            // divides by 180 * 1.05 = 189. The left factor uses the right width
                            // and the right factor the left width.
                            pixelPerRightMM_X = config.frontDistanceX / (float) (leftWidth * (1.5 - (leftWidth / total)));
                            // Y factors: distance divided by that side's vertical gap, crossed the
                            // same way.
                            pixelPerLeftMM_Y = config.frontDistanceY / rightHeight;
                            pixelPerRightMM_Y = config.frontDistanceY / leftHeight;

                            frontData.pixelPerLeftMM_X = pixelPerLeftMM_X;
                            frontData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;
                            frontData.pixelPerRightMM_X = pixelPerRightMM_X;
                            frontData.pixelPerRightMM_Y = pixelPerRightMM_Y;

                            // The guide gets the reciprocal of the left factors.
                            guideFront.pixelPerMM_X = 1.0f / pixelPerLeftMM_X;
                            guideFront.pixelPerMM_Y = 1.0f / pixelPerLeftMM_Y;

                            PointF cp = new PointF();
                            cp.x = centerPT.x;
                            cp.y = centerPT.y;
                            // Places the front guides around the reference mark.
                            initCaptureFrontGuide(copyBitmap.getWidth(), copyBitmap.getHeight(), cp, leftbottomPT.y, rightbottomPT.y);
                            break;
                        case READ:
                            // READ tilt of each side: the angle of its top-to-bottom line from
                            // vertical, between 0 and 90 since both gaps are absolute. dx 10 and
                            // dy 200 give about 2.86; the capture click uses these to adjust OH
                            // and RPD.
                            int leftdx = Math.abs(lefttopPT.x - leftbottomPT.x);
                            int leftdy = Math.abs(lefttopPT.y - leftbottomPT.y);
                            float leftrad = (float) Math.atan2(leftdx, leftdy);
                            float leftdegree = (float) (leftrad * 180 / Math.PI);
                            int rightdx = Math.abs(righttopPT.x - rightbottomPT.x);
                            int rightdy = Math.abs(righttopPT.y - rightbottomPT.y);
                            float rightrad = (float) Math.atan2(rightdx, rightdy);
                            float rightdegree = (float) (rightrad * 180 / Math.PI);

                            Define.Log("left top=" + lefttopPT.x + "," + lefttopPT.y);
                            Define.Log("left bottom=" + leftbottomPT.x + "," + leftbottomPT.y);
                            Define.Log("right top=" + righttopPT.x + "," + righttopPT.y);
                            Define.Log("right bottom=" + rightbottomPT.x + "," + rightbottomPT.y);
                            Define.Log("left degree=" + leftdegree + ", right degree =" + rightdegree);
                            readData.leftdegree = leftdegree;
                            readData.rightdegree = rightdegree;

                            // READ X factors are plain distance over width, without the FRONT
                            // term.
                            pixelPerLeftMM_X = config.frontDistanceX / rightWidth;
                            pixelPerRightMM_X = config.frontDistanceX / leftWidth;
                            pixelPerLeftMM_Y = config.frontDistanceY / rightHeight;
                            pixelPerRightMM_Y = config.frontDistanceY / leftHeight;

                            // Pixel sizes are stored crossed the same way as the factors.
                            readData.pxLeftWidth = rightWidth;
                            readData.pxLeftHeight = rightHeight;
                            readData.pxRightWidth = leftWidth;
                            readData.pxRightHeight = leftHeight;
                            readData.pixelPerLeftMM_X = pixelPerLeftMM_X;
                            readData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;
                            readData.pixelPerRightMM_X = pixelPerRightMM_X;
                            readData.pixelPerRightMM_Y = pixelPerRightMM_Y;

                            guideRead.pixelPerMM_X = 1.0f / pixelPerLeftMM_X;
                            guideRead.pixelPerMM_Y = 1.0f / pixelPerLeftMM_Y;

                            cp = new PointF();
                            cp.x = centerPT.x;
                            cp.y = centerPT.y;
                            readData.CenterPT.set(centerPT.x, centerPT.y);
                            initCaptureReadGuide(copyBitmap.getWidth(), copyBitmap.getHeight(), cp, leftbottomPT.y, rightbottomPT.y);
                            break;
                    }

                } else {
                    // A missing corner means the marks are out of place: warn and return false.
                    MessageBox(R.string.msg_measurement_over_value);
                    return (false);
                }
                break;
            case SIDE:
                if (centers == null || centers.size() != minCount) {
                    Bitmap result = BitmapFactory.decodeFile(CustomerData.getSavepath() + "_result.jpg");
                    imgCapture.setImageBitmap(result);
                    setModeType(MODE_TYPE.CAPTURE);
                    imgCapture.invalidate();

                    return (false);
                } else {
                    // SIDE X factor uses the width of the second mark; Y uses the vertical gap
                    // between the two, e.g. a gap of 250 divides the side distance by 250. Indices
                    // follow the native result's order.
                    pixelPerAllMM_X = config.sideDistanceX / centers.get(1).width;
                    pixelPerAllMM_Y = config.sideDistanceY / (Math.abs(centers.get(0).y - centers.get(1).y));

                    sideData.pixelPerMM_X = pixelPerAllMM_X;
                    sideData.pixelPerMM_Y = pixelPerAllMM_Y;

                    PointF pt1 = new PointF();
                    PointF pt2 = new PointF();
                    // pt1 is the lower mark (larger y), pt2 the upper one.
                    if (centers.get(0).y > centers.get(1).y) {
                        pt1.set(centers.get(0).x, centers.get(0).y);
                        pt2.set(centers.get(1).x, centers.get(1).y);
                    } else {
                        pt1.set(centers.get(1).x, centers.get(1).y);
                        pt2.set(centers.get(0).x, centers.get(0).y);
                    }
                    if (saveImage == true) {
                        FileOutputStream out = null;
                        try {
                            customerData.createFolder();
                            out = new FileOutputStream(customerData.getCustomerPath() + "/" + FILENAME_SIDE);
                            copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return (false);
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Places the side guides from the two marks.
                    initCaptureSideGuide(copyBitmap.getWidth(), copyBitmap.getHeight(), pt1, pt2);
                }
                break;
            case FRAME:
                // FRAME saves its image without a search; here a failed open is only logged and
                // the flow continues.
                if (saveImage == true) {
                    Define.Log("Save Frame file");
                    FileOutputStream out = null;
                    try {
                        customerData.createFolder();
                        out = new FileOutputStream(customerData.getCustomerPath() + "/" + FILENAME_FRAME);
                        copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Places the frame guide near the bottom of the image.
                initCaptureFrameGuide(copyBitmap.getWidth(), copyBitmap.getHeight());
                break;
        }

        // The old zoom is kept so each guide can be rescaled from it.
        float oldScaleFactor = imgCapture.mScaleFactor;

        imgCapture.setColor(Color.WHITE);
        // Fit zoom is view height over image height plus 0.2, then clamped: view 1200 and image
        // 1500 give 1.0 when minScale is at most 1.0.
        float scaleFactor = ((float) imgCapture.getHeight() / (float) copyBitmap.getHeight()) + 0.2f;
        imgCapture.mScaleFactor = Math.max(minScale, Math.min(scaleFactor, maxScale));
        // The fit zoom becomes the new lower bound.
        minScale = imgCapture.mScaleFactor;
        // Offsets that keep the image centred at this zoom: width 2000 at 1.2 gives 1000 - 1200 =
        // -200.
        imgCapture.mPosX = (copyBitmap.getWidth() / 2) - (copyBitmap.getWidth() * imgCapture.mScaleFactor / 2);
        imgCapture.mPosY = (copyBitmap.getHeight() / 2) - (copyBitmap.getHeight() * imgCapture.mScaleFactor / 2);

        // The active guide is moved by the same offsets and rescaled from the old zoom.
        switch (mZigType) {
            case FRONT:
                guideFront.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideFront.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                imgCapture.setFrontValue(guideFront.getAtTop() - 100.0f, guideFront.getAtBottom() + 50.0f, guideFront.getCenter());
                break;
            case SIDE:
                guideSide.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideSide.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                imgCapture.setSideValue(guideSide.getZigTopPostion(), guideSide.getZigBottomPosition(), guideSide.getEyePosition());
                break;
            case READ:
                guideRead.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideRead.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                imgCapture.setReadValue(guideRead.getLeftEyeRect(), guideRead.getRightEyeRect());
                break;
            case FRAME:
                guideFrame.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideFrame.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(), guideFrame.getUnderRightPosition(), guideFrame.getUnderlineCenterPosition(), guideFrame.getAnglePostion());
                break;
        }
        imgCapture.invalidate();

        //결과 좌표 값을 실제 이미지에 표시
        if (mZigType != ZIG_TYPE.FRAME) {
            // Small red dots, radius 5, at every final mark position; FRAME has no marks and skips
            // this.
            Canvas canvas = new Canvas(copyBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            for (int i = 0; i < centers.size(); i++) {
                canvas.drawCircle(centers.get(i).x, centers.get(i).y, 5, paint);
            }
        }

        // RESULT is set before the mode, so setModeType can show the flip button for a side
        // result.
        setCaptureType(CAPTURE_TYPE.RESULT);
        setModeType(MODE_TYPE.CAPTURE);

        // The view is switched to adjust mode and given the marked copy.
        imgCapture.setCaptureType(mZigType);
        imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
        imgCapture.setImageBitmap(copyBitmap);

        hideCaptureGuide();
        switch (mZigType) {
            case FRONT:
                guideFront.showCaptureGuide();
                break;
            case SIDE:
                guideSide.showCaptureGuide();
                break;
            case READ:
                guideRead.showCaptureGuide();
                break;
            case FRAME:
                guideFrame.showCaptureGuide();
                break;
        }
        // Controls raised above the new image.
        sbBrightness.bringToFront();
        btnFlipHorz.bringToFront();
        layoutCaptureControls.bringToFront();
        if (layoutCheckCorrection.getVisibility() == LinearLayout.VISIBLE)
            layoutCheckCorrection.bringToFront();
        sbBrightness.invalidate();

        // Only a hint to the collector after large bitmaps were created.
        System.gc();

        return (true);
    }

    /**
     * Image 회전 함수
     *
     * @param bm     원본 이미지 Bitmap
     * @param degree 회전 각
     * @return 회전된 이미지 Bitmap
     */
    private static Bitmap imgRotate(Bitmap bm, float degree) {
        // bm is recycled, so only the returned bitmap may be used afterwards; setCaptureScreen
        // reassigns copyBitmap for this reason.
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        bm.recycle();

        return resizedBitmap;
    }

    /**
     * Rotation 함수
     *
     * @param centerX 가로 중심
     * @param centerY 세로 중심
     * @param degree  회전 각
     */
    private static Point getRotateXY(int pointX, int pointY, int centerX, int centerY, float degree) {

        Point P1 = new Point(pointX, pointY);    // Target Point X1 , Y1
        Point P2 = new Point(centerX, centerY);    // Set Center Point X2 , Y2

        Point result = new Point();

        // Standard rotation about the centre, rounded to whole pixels: (110, 100) turned 90
        // degrees about (100, 100) gives (100, 110).
        double dSetDegree = Math.toRadians(degree);

        double cosq = Math.cos(dSetDegree);
        double sinq = Math.sin(dSetDegree);

        double sx = P1.x - P2.x;
        double sy = P1.y - P2.y;

        double rx = sx * cosq - sy * sinq + P2.x;
        double ry = sx * sinq + sy * cosq + P2.y;

        result.x = (int) Math.round(rx);
        result.y = (int) Math.round(ry);

        return result;
    }

    /**
     * Fixed search settings per mode: FRONT threshold 80 and 5 marks, SIDE 80 and 2, READ 50 and
     * 5. Other modes keep the values callers zeroed beforehand.
     */
    private static void getSearchThresholdFromConfig() {
        switch(mZigType){
            case FRONT:
                searchThreshold = 80;
                searchMinPoint = 5;
                break;

            case SIDE:
                searchThreshold = 80;
                searchMinPoint = 2;
                break;

            case READ:
                searchThreshold = 50;
                searchMinPoint = 5;
                break;
            default:
                break;
        }
    }

    // 측정 버튼
    private void CameraCapture(boolean isPass)
    {
        // true reuses the image already on disk for a new search; false asks for a new snapshot.
        if(isPass) {
            progressValue = 0;
            searchThreshold = 0;
            searchMinPoint = 0;


            // check search point
            getSearchThresholdFromConfig();
            // The mode switches to CAPTURE and the guides are hidden before MSG_RECEIVE_IMAGE is
            // posted, so the handler sees the capture layout already showing.
            setModeType(MODE_TYPE.CAPTURE);
            hideCaptureGuide();
            showProgressDialog(255 - searchThreshold);


            Message msg2 = Message.obtain();
            msg2.what = MSG_RECEIVE_IMAGE;
            msg2.obj = this;
            msgHandler.sendMessage(msg2);

        }
        else
        {
            // The snapshot request goes through the handler so it is ordered after earlier
            // messages.
            Message msg = Message.obtain();
            msg.what = MSG_TCP_SNAPSHOT;
            msg.obj = this;
            msgHandler.sendMessage(msg);
        }
    }

    /**
     * The player is released before the handler messages are posted, so the new camera source
     * never shares a player with the old one. MSG_RESTART_VIDEO carries 1000 in arg1, the same as
     * for the far camera.
     */
    private void setCameraNear()
    {
        // Near stream, used by the side, read and frame previews.
        mCameraType = CAMERA_TYPE.NEAR;

        setAdjustMode(false);
        setMoveBackground(true);
        freeCamera();

        Message msg = Message.obtain();
        msg.what = MSG_TCP_VIDEO_NEAR;
        msg.obj = this;
        msgHandler.sendMessage(msg);

        Message msg2 = Message.obtain();
        msg2.what = MSG_RESTART_VIDEO;
        msg2.arg1 = 1000;
        msgHandler.sendMessage(msg2);
    }

    private void setCameraFar()
    {
        // Far stream, used by the front preview.
        mCameraType = CAMERA_TYPE.FAR;

        setAdjustMode(false);
        setMoveBackground(true);
        freeCamera();

        Message msg = Message.obtain();
        msg.what = MSG_TCP_VIDEO_FAR;
        msg.obj = this;
        msgHandler.sendMessage(msg);

        Message msg2 = Message.obtain();
        msg2.what = MSG_RESTART_VIDEO;
        msg2.arg1 = 1000;
        msgHandler.sendMessage(msg2);
    }

    private void initPrescription()
    {
        ((Button)findViewById(R.id.btnPrescription_Spherical_R)).setText("0.00");
        ((Button)findViewById(R.id.btnPrescription_Spherical_L)).setText("0.00");
        ((Button)findViewById(R.id.btnPrescription_Cyliner_R)).setText("0.00");
        ((Button)findViewById(R.id.btnPrescription_Cyliner_L)).setText("0.00");

        ((Button)findViewById(R.id.btnPrescription_Axis_R)).setText("0" + Html.fromHtml("&deg;").toString());
        ((Button)findViewById(R.id.btnPrescription_Axis_L)).setText("0" + Html.fromHtml("&deg;").toString());
        ((Button)findViewById(R.id.btnPrescription_Addition_R)).setText("0.00");
        ((Button)findViewById(R.id.btnPrescription_Addition_L)).setText("0.00");

        ((Button)findViewById(R.id.btnPrescription_Prism_R)).setText("0.00");
        ((Button)findViewById(R.id.btnPrescription_Prism_L)).setText("0.00");
        ((Button)findViewById(R.id.btnPrescription_Base_R)).setText("0.00");
        ((Button)findViewById(R.id.btnPrescription_Base_L)).setText("0.00");


        // Result texts are reset too, which needs txtResult* assigned first.
        txtResultPD_R.setText("0.0");
        txtResultPD_L.setText("0.0");
        txtResultOH_R.setText("0.0");
        txtResultOH_L.setText("0.0");

        txtResultVD.setText("0.0");
        txtResultPT.setText("0.0");
        txtResultRPD_R.setText("0.0");
        txtResultRPD_L.setText("0.0");

        txtResultPZ_R.setText("0.0");
        txtResultPZ_L.setText("0.0");
        txtResultDA.setText("0.0");
        txtResultFD_A.setText("0.0");

        txtResultFD_B.setText("0.0");
        txtResultFD_C.setText("0.0");

    }

    /**
     * Front guides around the reference mark. sx and sy offset the image so it is centred in the
     * view: view 1600 and image 2000 give sx -200, so a mark at x 1000 lands at 800. Eyes go 160
     * left and right and 95 below; the rectangles go half a guide width plus 50 out and 130 below.
     */
    private static void initCaptureFrontGuide(int imgWidth, int imgHeight, PointF center, float size_left_bottom, float size_right_bottom)
    {
        Define.Log("initCaptureFrontGuide ");


        imgCapture.InitZoom();
        guideFront.initZoom();


        int sx = imgCapture.getWidth()/2 - imgWidth/2;
        int sy = imgCapture.getHeight()/2 - imgHeight/2;

        int spacing = 40;
        int lrSpace = 0;

        float cx = sx + center.x;
        float cy = sy + center.y;
        PointF leftEyePT  = new PointF(cx - 160, cy + 55);
        PointF rightEyePT = new PointF(cx + 160, cy + 55);

        guideFront.setLocationLeftEyeCenter(leftEyePT.x - lrSpace, leftEyePT.y + spacing);
        guideFront.setLocationRightEyeCenter(rightEyePT.x + lrSpace, rightEyePT.y + spacing);

        guideFront.setLocationLeftGuideCenter((cx - guideFront.getGuideWidth()/2.0f) - 50, cy + 130);
        guideFront.setLocationRightGuideCenter((cx + guideFront.getGuideWidth()/2.0f) + 50, cy + 130);

        setCaptureGuide();
    }

    /**
     * Read guides: the guide is first scaled from the view's zoom back to 1, then eyes go 180 left
     * and right and 200 below the mark, and rectangles half a guide width plus 85 out and 150
     * below.
     */
    private static void initCaptureReadGuide(int imgWidth, int imgHeight, PointF center, float size_left_bottom, float size_right_bottom)
    {
        Define.Log("initCaptureReadGuide------------------------------------- ");

            imgCapture.InitZoom();
            guideRead.initZoom();

            int sx = imgCapture.getWidth() / 2 - imgWidth / 2;
            int sy = imgCapture.getHeight() / 2 - imgHeight / 2;

            int spacing = 200;

            float cx = sx + center.x;
            float cy = sy + center.y;

            guideRead.setScale(imgCapture.mScaleFactor, 1.0f);

            PointF leftEyePT = new PointF(cx - 180, cy + spacing);
            PointF rightEyePT = new PointF(cx + 180, cy + spacing);
            guideRead.setLocationLeftEyeCenter(leftEyePT.x, leftEyePT.y);
            guideRead.setLocationRightEyeCenter(rightEyePT.x, rightEyePT.y);


            guideRead.setLocationLeftGuideCenter((cx - guideRead.getGuideWidth() / 2.0f) - 85, cy + 150);
            guideRead.setLocationRightGuideCenter((cx + guideRead.getGuideWidth() / 2.0f) + 85, cy + 150);

            setCaptureGuide();
    }


    /**
     * Angle of the line from p1 to p2 in radians; a vertical line gives -pi/2 upward and +pi/2
     * downward in screen coordinates.
     */
    public static float GetTheta(PointF p1, PointF p2)
    {
        return p1.x != p2.x ? (float) Math.atan2(p2.y - p1.y, p2.x - p1.x) : (p2.y < p1.y ? -1.5707964f : 1.5707964f);
    }

        /**
         * Side guides from the lower mark pt1 and upper mark pt2. The zig move point lies 200 past
         * pt1 away from pt2, the zig angle point 200 past pt2 away from pt1: with pt1 (500, 800)
         * and pt2 (500, 400) they sit at y 1000 and 200 before the sy offset. The guide line
         * points sit 200 and 400 left of the midpoint.
         */
        private static void initCaptureSideGuide(int imgWidth, int imgHeight, PointF pt1, PointF pt2)
    {
        imgCapture.InitZoom();
        guideSide.initZoom();

        int sx = imgCapture.getWidth()/2 - imgWidth/2;
        int sy = imgCapture.getHeight()/2 - imgHeight/2;
        float cx = sx + pt1.x/2 + pt2.x/2;
        float cy = sy + pt1.y/2 + pt2.y/2;

        float theta =  GetTheta(pt2, pt1);
        float dist = 200.0f;
        PointF centerPT = new PointF();
        centerPT.x = (float)(sx + pt1.x + dist * Math.cos(theta));
        centerPT.y = (float)(sy + pt1.y + dist * Math.sin(theta));


        theta = GetTheta(pt1, pt2);
        PointF rightPT = new PointF();
        rightPT.x = (float)(sx + pt2.x + dist * Math.cos(theta));
        rightPT.y = (float)(sy + pt2.y + dist * Math.sin(theta));

        guideSide.setGuideMoveToCenter(cx-200, cy);
        guideSide.setGuideAngleToCenter(cx-400, cy);

        guideSide.setZigAngleToCenter(rightPT.x, rightPT.y);
        guideSide.setZigMoveToCenter(centerPT.x, centerPT.y);
        guideSide.setEyePositionToCenter(50);



        setCaptureGuide();

    }

    /**
     * Frame guide: the under line centred horizontally 300 above the image bottom, the angle point
     * 400 left of it and 400 above the bottom, after the guide is scaled back to zoom 1.
     */
    private static void initCaptureFrameGuide(int imgWidth, int imgHeight)
    {

        imgCapture.InitZoom();

        int sx = (imgCapture.getWidth()/2 - imgWidth/2);
        int sy = (imgCapture.getHeight()/2 - imgHeight/2);
        int cx = (sx + imgWidth/2);


        guideFrame.setScale(imgCapture.mScaleFactor, 1.0f);
        Define.Log("cx=" + cx + " sy=" + (sy + imgHeight - 300));
        guideFrame.setUnderlinePositionToCenter(cx, sy+imgHeight - 300);
        guideFrame.setAnglePositionToCenter(cx - 400, sy+imgHeight - 400);

        setCaptureGuide();

    }

    /**
     * Passes the active guide's geometry to the capture view; NONE passes nothing.
     */
    private static void setCaptureGuide()
    {
        switch(mZigType)
        {
            case FRONT:
                imgCapture.setFrontValue(guideFront.getAtTop()-100,   // top
                                         guideFront.getAtBottom()+50, // bottom
                                         guideFront.getCenter());     // center
                break;

            case SIDE:
                imgCapture.setSideValue(guideSide.getZigTopPostion(),
                                        guideSide.getZigBottomPosition(),
                                        guideSide.getEyePosition());
                break;

            case READ:
                imgCapture.setReadValue(guideRead.getLeftEyeRect(), guideRead.getRightEyeRect());
                break;

            case FRAME:
                imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(),
                                         guideFrame.getUnderRightPosition(),
                                         guideFrame.getUnderlineCenterPosition(),
                                         guideFrame.getAnglePostion());
                break;
            default:
                break;
        }
    }

    private static void hideCaptureGuide()
    {
        // Hides all four capture guides, whichever mode is active, then redraws.
        guideFront.hideCaptureGuide();
        guideRead.hideCaptureGuide();
        guideSide.hideCaptureGuide();
        guideFrame.hideCaptureGuide();
        imgCapture.invalidate();
    }

    private static void hidePreviewGuide()
    {
        // Hides all four preview guides.
        guideFront.hidePreviewGuide();
        guideRead.hidePreviewGuide();
        guideSide.hidePreviewGuide();
        guideFrame.hidePreviewGuide();
    }

    /**
     * Shows exactly one of the three layouts, or none for NONE. The flip button depends on
     * mCaptureType at the time of the call.
     */
    private static void setModeType(MODE_TYPE type)
    {
        mModeType = type;
        Define.Log("Change Mode" + type);
        layoutVideo.setVisibility(mModeType == MODE_TYPE.VIDEO ? View.VISIBLE : View.INVISIBLE);
        layoutCapture.setVisibility(mModeType == MODE_TYPE.CAPTURE ? View.VISIBLE : View.INVISIBLE);
        layoutSumnail.setVisibility(mModeType == MODE_TYPE.SUMNAIL ? View.VISIBLE : View.INVISIBLE);


        Define.Log("Consulting layout" + layoutConsulting.getVisibility());


        if(layoutCapture.getVisibility() == View.VISIBLE)
        {
            Define.Log("mZigType is " + mZigType);
            Define.Log("mCaptureType is " + mCaptureType);
            btnFlipHorz.setVisibility((mZigType == ZIG_TYPE.SIDE && mCaptureType == MainActivity.CAPTURE_TYPE.RESULT) ?View.VISIBLE:View.INVISIBLE);

            layoutCaptureControls.bringToFront();
            if(layoutCheckCorrection.getVisibility() == View.VISIBLE) {
                layoutCheckCorrection.bringToFront();
            }
        }
    }




    private static void setAdjustMode(boolean enable)
    {
        // One panel is shown and the other hidden on every call.
        layoutAdjust.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        layoutMeasurements.setVisibility(enable ? View.INVISIBLE :View.VISIBLE);
    }


    private static void setCaptureType(CAPTURE_TYPE type)
    {
        Define.Log("set Capture type" + type);
        // Buttons, icon, adjust panel and lock change only when the state changes; the brightness
        // and consulting panels are recomputed on every call.
        if(mCaptureType !=  type) {
            mCaptureType = type;

            btnCapture.setEnabled(mCaptureType != CAPTURE_TYPE.WAITING);
            btnFront.setEnabled(mCaptureType != CAPTURE_TYPE.WAITING);
            btnSide.setEnabled(mCaptureType != CAPTURE_TYPE.WAITING);
            btnRead.setEnabled(mCaptureType != CAPTURE_TYPE.WAITING);
            btnFrame.setEnabled(mCaptureType != CAPTURE_TYPE.WAITING);

            setAdjustMode(false);
            setMoveBackground(true);

            switch (mCaptureType)
            {
                case CAPTURE:
                    btnCapture.setImageResource(R.drawable.btn_capture);
                    break;

                case RESULT:
                case DETAIL:
                    btnCapture.setImageResource(R.drawable.btn_result);
                    break;

                case WAITING:
                    btnCapture.setImageResource(R.drawable.btn_wait);
                    break;
                default:
                    break;
            }
        }

        // Brightness shows for RESULT and for DETAIL outside consulting; consulting shows for
        // DETAIL in consulting.
        layoutBrightness.setVisibility((mCaptureType == MainActivity.CAPTURE_TYPE.DETAIL && !imgCapture.getConsultingMode()) || (mCaptureType == MainActivity.CAPTURE_TYPE.RESULT) ?View.VISIBLE:View.INVISIBLE);
        layoutConsulting.setVisibility((mCaptureType == MainActivity.CAPTURE_TYPE.DETAIL && imgCapture.getConsultingMode()) ?View.VISIBLE:View.INVISIBLE);

    }

    private void setPreviewType(ZIG_TYPE type)
    {
        // Resets the capture state first, which re-enables the buttons and closes the adjust
        // panel.
        setCaptureType(CAPTURE_TYPE.CAPTURE);
        hidePreviewGuide();

        btnSearch.setImageResource(R.drawable.btn_search_n);

        btnFront.setImageResource(R.drawable.btn_front_n);
        btnSide.setImageResource(R.drawable.btn_side_n);
        btnRead.setImageResource(R.drawable.btn_book_n);
        btnFrame.setImageResource(R.drawable.btn_frame_n);

        File file = new File(getSaveFilePath(type));
        // The PD correction panel appears only for FRONT, with its radio buttons set from the
        // saved switch.
        layoutCheckCorrection.setVisibility( (type == ZIG_TYPE.FRONT) ? View.VISIBLE:View.INVISIBLE);
        if(layoutCheckCorrection.getVisibility() == View.VISIBLE)
        {
            ((RadioButton)findViewById(R.id.rdoCorrectionNO)).setChecked(!settingData.getApplyCorrectionPD());
            ((RadioButton)findViewById(R.id.rdoCorrectionYes)).setChecked(settingData.getApplyCorrectionPD());

            layoutCheckCorrection.bringToFront();
        }


        switch (type)
        {
            case FRONT:
                guideFront.showPreviewGuide();
                btnFront.setImageResource(R.drawable.btn_front_o);
                break;

            case SIDE:
                guideSide.showPreviewGuide();
                btnSide.setImageResource(R.drawable.btn_side_o);
                break;

            case READ:
                guideRead.showPreviewGuide();
                btnRead.setImageResource(R.drawable.btn_book_o);
                    break;

            case FRAME:
                guideFrame.showPreviewGuide();
                btnFrame.setImageResource(R.drawable.btn_frame_o);
                break;

            default:
                break;
        }
        // Assigned last, so the calls above still see the previous mode.
        mZigType = type;
    }

    private void showScreen(int index)
    {
        // Shows one of the two top screens.
        switch (index)
        {
            case SCREEN_PREVIEW:
                layoutPreview.setVisibility(View.VISIBLE);
                layoutResult.setVisibility(View.INVISIBLE);

                break;

            case SCREEN_RESULT:
                layoutPreview.setVisibility(View.INVISIBLE);
                layoutResult.setVisibility(View.VISIBLE);

                break;
            default:
                break;

        }
    }


    /**
     * Shows the output or prescription panel; NONE hides both.
     */
    private void showOutputType(OUTPUT_TYPE type)
    {
        ((RelativeLayout)findViewById(R.id.layoutOutput)).setVisibility(type == OUTPUT_TYPE.OUTPUT ? View.VISIBLE : View.INVISIBLE);
        ((RelativeLayout)findViewById(R.id.layoutPrescription)).setVisibility(type == OUTPUT_TYPE.PRESCRIPTION ? View.VISIBLE : View.INVISIBLE);
    }



    /**
     * Fits each view to the ow:oh aspect inside its parent: 1280 x 720 in a 1600 x 1000 parent
     * takes min(1.25, 1.39) = 1.25 and becomes 1600 x 900.
     */
    static void setViewBounds(int ow, int oh, View... views)
    {
        for (View view : views) {
            View parent = (View) view.getParent();
            float scale = Math.min((float) parent.getWidth() / ow, (float) parent.getHeight() / oh);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = Math.round(ow * scale);
            params.height = Math.round(oh * scale);
            view.setLayoutParams(params);
        }
    }

    /**
     * Stops, resets and releases the player if there is one, then clears the fields, so a second
     * call only clears them again.
     */
    private void freeCamera()
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mPrepared = false;
    }

    /**
     * Picker over data with the entry equal to the button text preselected; if none matches it
     * starts at the first entry. OK writes the chosen text to the button and to the matching
     * record field in memory; nothing is saved to disk here.
     */
    public void PickerDialog(String userTitle,  String data[], final Button btn){
        RelativeLayout layout=new RelativeLayout(myContext);
        final NumberPicker aNumberPicker = new NumberPicker(myContext);
        aNumberPicker.setMaxValue(data.length-1);
        aNumberPicker.setMinValue(0);
        for(int i=0; i<data.length; i++)
        {
            if( data[i].equals(btn.getText().toString()) )
            {
                aNumberPicker.setValue(i);
                break;
            }
        }


        // No wrapping at the ends, and no keyboard input in the picker.
        aNumberPicker.setWrapSelectorWheel(false);
        aNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aNumberPicker.setDisplayedValues( data );


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(300, 300);
        RelativeLayout.LayoutParams pickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        layout.setLayoutParams(layoutParams);
        layout.addView(aNumberPicker,pickerParams);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myContext, AlertDialog.THEME_HOLO_LIGHT);


        alertDialogBuilder.setTitle(userTitle);
        alertDialogBuilder.setView(layout);


        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                btn.setText(aNumberPicker.getDisplayedValues()[aNumberPicker.getValue()]);

                int btnid = btn.getId();
                if(btnid == R.id.btnPrescription_Spherical_R)
                    customerData.getCustomInfo().SPHERICAL.r = btn.getText().toString();
                else if(btnid == R.id.btnPrescription_Spherical_L)
                    customerData.getCustomInfo().SPHERICAL.l = btn.getText().toString();

                else if(btnid == R.id.btnPrescription_Cyliner_R)
                    customerData.getCustomInfo().CYLINER.r = btn.getText().toString();
                else if(btnid == R.id.btnPrescription_Cyliner_L)
                    customerData.getCustomInfo().CYLINER.l = btn.getText().toString();

                else if(btnid == R.id.btnPrescription_Axis_R)
                    customerData.getCustomInfo().AXIS.r = btn.getText().toString();
                else if(btnid == R.id.btnPrescription_Axis_L)
                    customerData.getCustomInfo().AXIS.l = btn.getText().toString();

                else if(btnid == R.id.btnPrescription_Addition_R)
                    customerData.getCustomInfo().ADDITION.r = btn.getText().toString();
                else if(btnid == R.id.btnPrescription_Addition_L)
                    customerData.getCustomInfo().ADDITION.l = btn.getText().toString();

                else if(btnid == R.id.btnPrescription_Prism_R)
                    customerData.getCustomInfo().PRISM.r = btn.getText().toString();
                else if(btnid == R.id.btnPrescription_Prism_L)
                    customerData.getCustomInfo().PRISM.l = btn.getText().toString();

                else if(btnid == R.id.btnPrescription_Base_R)
                    customerData.getCustomInfo().BASE.r = btn.getText().toString();
                else if(btnid == R.id.btnPrescription_Base_L)
                    customerData.getCustomInfo().BASE.l = btn.getText().toString();


            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }


        });



        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    /**
     * Copies the loaded record into the holders and refreshes every display; guide geometry is not
     * restored here but in the per-mode load methods.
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

        prescriptionData.spherical.r = customerData.getCustomInfo().SPHERICAL.r;
        prescriptionData.spherical.l = customerData.getCustomInfo().SPHERICAL.l;
        prescriptionData.cyliner.r = customerData.getCustomInfo().CYLINER.r;
        prescriptionData.cyliner.l = customerData.getCustomInfo().CYLINER.l;
        prescriptionData.axis.r = customerData.getCustomInfo().AXIS.r;
        prescriptionData.axis.l = customerData.getCustomInfo().AXIS.l;
        prescriptionData.addition.r = customerData.getCustomInfo().ADDITION.r;
        prescriptionData.addition.l = customerData.getCustomInfo().ADDITION.l;
        prescriptionData.prism.r = customerData.getCustomInfo().PRISM.r;
        prescriptionData.prism.l = customerData.getCustomInfo().PRISM.l;
        prescriptionData.base.r = customerData.getCustomInfo().BASE.r;
        prescriptionData.base.l = customerData.getCustomInfo().BASE.l;

        // Only the front guide ratio is restored with the values.
        guideFront.pixelPerMM_X = customerData.getCustomInfo().zigFront.guidePPM.x;
        guideFront.pixelPerMM_Y = customerData.getCustomInfo().zigFront.guidePPM.y;

        setFrontResult();
        setSideResult();
        setReadResult();
        setFrameResult();
        setPrescriptionResult();
        // A value that the record leaves empty shows as at the start (initPrescription).
        for (Button btn : new Button[] {btnSpherical_R, btnSpherical_L, btnCyliner_R, btnCyliner_L, btnAxis_R, btnAxis_L,
                btnAddition_R, btnAddition_L, btnPrism_R, btnPrism_L, btnBase_R, btnBase_L}) {
            if (btn.getText().length() == 0)
                btn.setText(btn == btnAxis_R || btn == btnAxis_L ? "0" + Html.fromHtml("&deg;").toString() : "0.00");
        }
        setCustomer(customerData.getCustomInfo().name, customerData.getCustomInfo().phone);
        // Consulting mode is reset for the new record.
        imgCapture.initConsultingMode();

    }

    /**
     * Copies front values, view offset and zoom, factors and guide rectangles into the record in
     * memory.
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
     * Same for the read values, factors and guide rectangles.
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
     * Same for the side values and every side guide point and length.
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
     * Same for DA and the frame guide rectangles.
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
     * Saves the current record before creating a new one; reversing the order would lose the
     * current measurements.
     */
    private void CustomerSaveAndNew() {
        customerData.getCustomInfo().canvasWidth = imgCapture.getWidth();
        customerData.getCustomInfo().canvasHeight = imgCapture.getHeight();
        customerData.save();
        customerData.New();
        loadDataFromCustomer();
    }


    /**
     * Saves the current record, then loads the one at path and refreshes the displays.
     */
    private void CustomerSaveAndLoad(String path) {
        customerData.getCustomInfo().canvasWidth = imgCapture.getWidth();
        customerData.getCustomInfo().canvasHeight = imgCapture.getHeight();
        customerData.save();
        customerData.load(path);
        loadDataFromCustomer();
    }


    /**
     * Edits the name and phone; OK saves the record at once.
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

    /**
     * Weights 0.7 and 0.3 split the paging row under the layout's weight sum of 1.
     */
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
     * Picker of pages with the 1-based index preselected; index 0 matches no entry and leaves the
     * first selected. OK rebuilds the label and moves the pager.
     */
    private void selectPage(String title, final String[] data, int index) {

        RelativeLayout layout = new RelativeLayout(myContext);
        final NumberPicker aNumberPicker = new NumberPicker(myContext);
        aNumberPicker.setMaxValue(data.length - 1);
        aNumberPicker.setMinValue(0);
        for (int i = 0; i < data.length; i++)
            if (i == index - 1) {
                aNumberPicker.setValue(i);
                break;
            }
        aNumberPicker.setWrapSelectorWheel(false);
        aNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aNumberPicker.setDisplayedValues(data);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
        RelativeLayout.LayoutParams pickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layout.setLayoutParams(params);
        layout.addView(aNumberPicker, pickerParams);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myContext, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // picker values are 0-based, the pager label is 1-based
                        CreatePaging(aNumberPicker.getValue() + 1, data.length);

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
     * Rebuilds the paging row from scratch on each call; the label format gets the count first,
     * then the index.
     */
    private void CreatePaging(final int pageIndex, final int pageCount) {
        LinearLayout layoutPageing = (LinearLayout) findViewById(R.id.layoutPaging);
        layoutPageing.setWeightSum(1.0f);
        layoutPageing.removeAllViews();

        Button btnPaging = new Button(myContext);
        btnPaging.setLayoutParams(getPageButtonParams());
        btnPaging.setText(String.format(myContext.getString(R.string.format_pager), pageCount, pageIndex));
        btnPaging.setTextColor(Color.WHITE);
        btnPaging.setBackgroundResource(R.drawable.round_button1);
        btnPaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no page there is nothing to pick: the picker needs at least one entry.
                if (pageCount == 0)
                    return;
                String[] data = new String[pageCount];
                for (int i = 0; i < pageCount; i++) {
                    data[i] = String.format(myContext.getString(R.string.format_page), i + 1);
                }
                selectPage(myContext.getString(R.string.title_page), data, pageIndex);
            }
        });
        Button btnHint = new Button(myContext);
        btnHint.setLayoutParams(getPageSpacingParams());
        btnHint.setBackgroundColor(Color.TRANSPARENT);
        btnHint.setTextColor(Color.RED);
        btnHint.setText(myContext.getString(R.string.hint_page));
        layoutPageing.addView(btnHint);
        layoutPageing.addView(btnPaging);
    }

    /**
     * Lists customer folders under the save path whose names contain eyem_, sorted by name from
     * last to first. An empty name lists them all; otherwise a folder is kept when its stored name
     * contains the search text.
     */
    private void getFileList(String customerName) {
        final Adapter_Pager adapter = new Adapter_Pager(myContext);

        String path = CustomerData.getSavepath();

        File file = new File(path);
        File[] alllist = file.listFiles();
        int startPage = 0;

        if (alllist != null) {
            // Orders by file name only, never by modification time, and reverses the natural
            // order (f2 before f1).
            class NameDescending implements Comparator<File> {

                public int compare(File f1, File f2) {
                    return f2.getName().compareTo(f1.getName());
                }
            }
            Arrays.sort(alllist, new NameDescending());
            for (File f : alllist) {
                if (f.isDirectory() && f.getName().contains("eyem_")) {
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
            // 1, at most the last page. When nothing matches, startPage stays 0 and the label
            // reads as page 0 of 0.
            if (adapter.getCount() > 0)
                startPage = Math.min(pageIndex + 1, adapter.getCount());
        }
        CreatePaging(startPage, adapter.getCount());

        // Selecting a thumbnail saves the current record, loads the chosen one and shows its front
        // result.
        adapter.onViewPagerItemSelected = new OnViewPagerItemSelected() {
            @Override
            public void doSelect(final String dirName) {
                AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
                confirm.setMessage(myContext.getString(R.string.q_load_customer))
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomerSaveAndLoad(dirName);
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
            public void doDelete(int index) {
                // After a delete, the label is rebuilt from the adapter's new count. The adapter
                // reports the 0-based page, the label is 1-based.
                CreatePaging(index + 1, adapter.getCount());
            }
        };

        // Keeps the label and pageIndex in step with swipes.
        pagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CreatePaging(position + 1, adapter.getCount());
                pageIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The adapter is set before the start page is selected.
        pagerView.setAdapter(adapter);
        pagerView.setCurrentItem(startPage - 1);
    }

    /**
     * Marks search active, lists customers matching the trimmed search text, and shows the
     * thumbnail layout.
     */
    public void CustomerSearch() {
        btnSearch.setImageResource(R.drawable.btn_search_d);
        btnFront.setImageResource(R.drawable.btn_front_n);
        btnSide.setImageResource(R.drawable.btn_side_n);
        btnRead.setImageResource(R.drawable.btn_book_n);
        btnFrame.setImageResource(R.drawable.btn_frame_n);

        String name = ((EditText) findViewById(R.id.edtSearchName)).getText().toString().trim();

        getFileList(name);
        setModeType(MODE_TYPE.SUMNAIL);
    }


    /**
     * Hides the soft keyboard attached to the field's window.
     */
    private void HideKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Shows just the two labels when both name and phone are empty, otherwise both labels with
     * their values.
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
     * Opens the stream from SERVER_IP on the current texture. Preparing is asynchronous;
     * onPrepared resizes the view and starts playback. A failed data source throws a
     * RuntimeException out of the handler.
     */
    private static void initCamera() {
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
            mMediaPlayer.setDataSource("rtsp://" + SERVER_IP + "/video0");
            if (mSurface != null) {
                mSurface.release();
            }
            // The new Surface wraps mTexture, which must already be set by the texture callback.
            mSurface = new Surface(mTexture);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Define.Log("MediaPlayer Buffering: " + percent + "%");
                    mMediaPlayer.reset();

                }

            });
            // Records the latest buffering percentage.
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
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Define.Log("onCompletion");
                }
            });
            // Marks the player ready, posts a resize to mDisplay that keeps the video's aspect
            // ratio, and starts playback.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    Define.Log("onPrepared");
                    mDisplay.post(new Runnable() {
                        @Override
                        public void run() {
                            setViewBounds(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), mDisplay);
                        }
                    });
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException ioe) {
            Define.Log("Can't open video stream. + " + ioe);
            throw new RuntimeException("Can't open video stream.");
        }
        Define.Log("init Camera Completed");
    }
	
	/**
	 * Replaces any open dialog with a new one of the given maximum. Cancel clears processing and
	 * closes it; a poll thread mirrors progressValue into this dialog until it ends.
	 */
	static void showProgressDialog(int max)
	{
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		progressBar = new ProgressDialog(myContext);
		progressBar.setProgressNumberFormat(null);
		progressBar.setCancelable(false);
		progressBar.setMessage(myContext.getString(R.string.msg_processing));
		progressBar.setProgress(0);
		progressBar.setMax(max);
		progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, myContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				processing = false;				
				dialog.dismiss();
			}
		});
		progressBar.show();
		// The poll thread keeps this dialog, so a later call replacing progressBar leaves it
		// watching its own dialog.
		final ProgressDialog dialog = progressBar;
		// Polls progressValue and mirrors it into this dialog until done, aborted (-1) or the
		// dialog is closed
		new Thread(new Runnable() {
			public void run() {
				// Polls every 10 ms.
				while (progressValue < dialog.getMax() && progressValue != -1 && dialog.isShowing()) {	
					try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
					progressBarHandler.post(new Runnable() {
						public void run() {
							dialog.setProgress(progressValue);
						}
					});
			  }
			  // Clears processing when polling ends for any reason.
			  dialog.dismiss();
			  processing = false;
			}
		}).start();
	}
	
	/**
	 * Closes the current dialog if shown; its poll thread then ends on its own.
	 */
	static void hideProgressDialog(){
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	/**
	 * Pinch zoom on the captured image, bounded by minScale and maxScale, with the active guide
	 * rescaled at each step.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			return true;
		}
	
		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			// Clamped again when the pinch ends.
			imgCapture.mScaleFactor = Math.max(minScale, Math.min(imgCapture.mScaleFactor, maxScale));
			
			imgCapture.invalidate();
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// Factors below 0.01 are ignored; returning false lets the detector keep accumulating.
			if(detector.getScaleFactor() < 0.01) return false;
			
			float oldScaleFactor = imgCapture.mScaleFactor;
			// Zoom is multiplied, e.g. 1.2 * 1.1 = 1.32, then clamped.
			imgCapture.mScaleFactor *= detector.getScaleFactor();
			imgCapture.mScaleFactor = Math.max(minScale, Math.min(imgCapture.mScaleFactor, maxScale));
			
			// Rescale the active guide and pass its updated geometry to the capture view
			switch(mZigType)
			{
			case FRAME: 
				guideFrame.setScale(oldScaleFactor, imgCapture.mScaleFactor);
				imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(), guideFrame.getUnderRightPosition(), guideFrame.getUnderlineCenterPosition(), guideFrame.getAnglePostion());
			break;
			case FRONT: 
				guideFront.setScale(oldScaleFactor, imgCapture.mScaleFactor);
				imgCapture.setFrontValue(guideFront.getAtTop()-100, guideFront.getAtBottom()+50, guideFront.getCenter());
			break;
			case SIDE:
				guideSide.setScale(oldScaleFactor, imgCapture.mScaleFactor);
				imgCapture.setSideValue(guideSide.getZigTopPostion(), guideSide.getZigBottomPosition(), guideSide.getEyePosition());
			break;
			case READ:
				guideRead.setScale(oldScaleFactor, imgCapture.mScaleFactor);
				imgCapture.setReadValue(guideRead.getLeftEyeRect(), guideRead.getRightEyeRect());
			break;
			default:
			break;
			}
			
			imgCapture.invalidate();
			return true;
		}
	}

	// Accepts the jig's connections and hands each connection's received bytes to msgHandler;
	// ends when the port cannot be bound
	private class CaptureThread extends Thread{
		/**
		 * Fixed listening port for incoming images.
		 */
		final static int SocketServerPORT = 9999;
		/**
		 * Binds once and ends if the port cannot be taken. Each accepted connection from SERVER_IP
		 * is read to its end as one image and posted as MSG_CAPTURE_COMPLETED; other peers are
		 * closed at once. An error waits one second before accepting again.
		 */
		@Override
		public void run() {
			
			ServerSocket socketServer = null;
			
			try {
				socketServer = new ServerSocket(SocketServerPORT);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			while(true){
				try {
					Socket socket = socketServer.accept();
					if (!socket.getInetAddress().getHostAddress().equals(SERVER_IP)) {
						socket.close();
						continue;
					}
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int nsize = 0;
					byte[] buffer = new byte[1024];
					
					// Reads until the peer closes the connection; the whole stream is one image.
					while ((nsize = socket.getInputStream().read(buffer))>0) {
						outputStream.write(buffer, 0, nsize);
					}
					outputStream.flush();
					// Closing a ByteArrayOutputStream has no effect, so its bytes stay readable by
					// the handler.
					outputStream.close();
					socket.close();
					
					Message m = Message.obtain();
					m.what = MSG_CAPTURE_COMPLETED;

					m.obj = outputStream;
					msgHandler.sendMessage(m);
					
					
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				
				
			}
		}
	}
	
	/**
	 * Native rectangle search over the file at path, provided by the library loaded through
	 * mLoaderCallback.
	 */
	private static native ArrayList<resultClass> searchrectangle(String path, int minSize, int maxSize, int lowThreshold, int highThreshold);

    /**
     * Native point search, called by searchPoint.
     */
    private static native ArrayList<resultClass> searchpoint(String path, int searchsize, int cannythreshold, int offset);

}

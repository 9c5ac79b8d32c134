package com.renvotro.eyem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.OpenCVLoader;

/**
 * Main screen: camera preview, capture, point search and result display.
 */
public class MainActivity extends Activity {

    /**
     * NONE comes first in each enum and is the starting value for the matching fields.
     */
    public enum CAPTURE_TYPE{ NONE, CAPTURE, WAITING, RESULT, DETAIL }
    public enum MODE_TYPE{ NONE, VIDEO, CAPTURE, SUMNAIL }
    public enum CAMERA_TYPE{ NONE, NEAR, FAR }
    public enum ZIG_TYPE{ NONE, FRONT, SIDE, READ, FRAME }

    final static boolean TEST_CODE  = false;
    final static boolean TEST_CODE2 = false;
    final static boolean TEST_CODE3 = false;
    final static boolean TEST_CODE4 = false;

    /**
     * -1 marks that no touch pointer is being tracked; Android pointer ids are never negative.
     */
    private final static int INVALID_POINTER_ID = -1;

    /**
     * These strings are the one-character commands sent to the server over TCP, one per call
     * through SendData2ServerOnce.
     */
    final static String TCP_DATA_SNAPHOT       = "1";
    final static String TCP_DATA_TILT_UP       = "2";
    final static String TCP_DATA_TILT_DOWN     = "3";
    final static String TCP_DATA_VIDEO_NEAR    = "4";
    final static String TCP_DATA_VIDEO_FAR     = "5";
    final static String TCP_DATA_VIDEO_LED     = "6";

    /**
     * Codes 1 to 5 drive the capture and search flow on msgHandler.
     */
    final static int    MSG_CAPTURE_COMPLETED = 1;
    final static int    MSG_RESTART_VIDEO     = 2;
    final static int    MSG_RECEIVE_IMAGE     = 3;
    final static int    MSG_SEARCH_POINT      = 4;
    final static int    MSG_SEARCH_CANCEL     = 5;

    /**
     * Codes 10 to 14 each map to one TCP command, which keeps socket sends off the callers' code
     * paths.
     */
    final static int    MSG_TCP_SNAPSHOT      = 10;
    final static int    MSG_TCP_TILT_UP       = 11;
    final static int    MSG_TCP_TILT_DOWN     = 12;
    final static int    MSG_TCP_VIDEO_NEAR    = 13;
    final static int    MSG_TCP_VIDEO_FAR     = 14;

    static {
        // OpenCV is loaded once, when the class is first used. A failure is only logged, so later
        // OpenCV calls can still fail at runtime.
        if (!OpenCVLoader.initDebug()) {
            Define.Log("OpenCV Handle initialization error");
        } else {
            Define.Log("OpenCV initDebug initialization Success!!!");
        }
    }

    final static int GUIDE_SPACING = 20;

    static MediaPlayer mMediaPlayer;
    static boolean     mPrepared = false;
    static int         mAmountBuffered;
    static SoundPool   sound=null;
    static int         soundId;

    // 서버 접속 IP, PORT
    protected static String SERVER_IP   = "192.168.0.1";
    protected static int    SERVER_PORT = 8089;

    public static Config                  config           = null;
    static        ProgressDialog          progressBar      = null;
    /**
     * Shared between the search worker and the UI thread as a run flag for the current search.
     */
    static        boolean                 processing       = false;
    private       static Handler             progressBarHandler = new Handler();
    static        int                     progressValue    = 0;
    static        int                     searchMinPoint   = 0;
    static        int                     searchThreshold  = 0;

    /**
     * Holds the points from the last search. It stays null until a search has completed.
     */
    static ArrayList<resultClass>   resultPoint      = null;
    static       String                  filename;
    /**
     * One fixed file per jig type, so each new capture of a type overwrites the previous one.
     */
    private static String                  FILENAME_FRONT  = "Front.jpg";
    private static String                  FILENAME_SIDE   = "Side.jpg";
    private static String                  FILENAME_READ   = "Read.jpg";
    private static String                  FILENAME_FRAME  = "Frame.jpg";

    /**
     * Public so other classes can read whether a transfer is under way.
     */
    public static boolean                  sending          = false;

    // 도움말 창
    private static GuideFront              guideFront      = null;
    private static GuideSide               guideSide       = null;
    private static GuideRead               guideRead       = null;
    private static GuideFrame              guideFrame      = null;

    // 메뉴 버튼
    private static ImageButton             btnPrivacy       = null;
    private static ImageButton             btnSearch        = null;
    private static ImageButton             btnFront         = null;
    private static ImageButton             btnSide          = null;
    private static ImageButton             btnRead          = null;
    private static ImageButton             btnFrame         = null;

    // 결과창 버튼
    private static ImageButton             btnResultBack    = null;
    private static ImageButton             btnResultBackup  = null;
    private static ImageButton             btnResultRestore = null;
    private static ImageButton             btnFlipHorz      = null;

    // Capture 버튼
    private static ImageButton             btnTiltUp        = null;
    private static ImageButton             btnTiltDown      = null;
    private static ImageButton             btnCapture       = null;
    private static ImageButton             btnFix           = null;
    private static ImageButton             btnSearchMember  = null;

    private static float                   CORRECTION_PZ   = (float) -0.3;
    private static float                   CORRECTION_OH   = (float) 0.2;
    private static float                   CORRECTION_PD   = (float) 0.2;
    private static float                   CORRECTION_FD   = (float) 0.2;

    private static FrontData               frontData          = new FrontData();
    private static SideData                sideData           = new SideData();
    private static ReadData                readData           = new ReadData();
    private static FrameData               frameData          = new FrameData();
    private static PrescriptionData        prescriptionData   = new PrescriptionData();

    // Capture Activity 층

    private static ImageView_Capture       imgCapture         = null;

    private static RelativeLayout      layoutVideo           = null;         // Video Layout
    private static RelativeLayout      layoutCapture         = null;         // Capture Layout
    private static RelativeLayout      layoutSumnail         = null;         // Thumbnail Layout
    private static int                 pageIndex             = 0;            // Page Index

    private static FrameLayout         layoutCaptureControls = null;         // Capture ImageButton Layout
    private static LinearLayout        layoutCheckCorrection = null;         // Check Correction Layout
    private static RelativeLayout      layoutMeasurements    = null;         // Result is display Layout
    private static RelativeLayout      layoutAdjust          = null;         // Adjust Screen Layout
    private static LinearLayout        layoutBrightness      = null;         // Brightness Layout
    private static SeekBar             sbBrightness          = null;         // SeekBar
    private static LinearLayout        layoutConsulting      = null;         // Consulting Layout
    private static Button              btn8mm                = null;         // Consulting Button
    private static Button              btn10mm               = null;         // Consulting Button
    private static Button              btn12mm               = null;         // Consulting Button
    private static Button              btn14mm               = null;         // Consulting Button
    private static Button              btnApplyInset         = null;         // Apply Consulting Button

    /**
     * Public because other classes read the current jig type. It also selects which file name
     * getSaveFilePath returns.
     */
    public static ZIG_TYPE                 mZigType    = ZIG_TYPE.NONE;    // Zig Mode Type
    private static MODE_TYPE           mModeType         = MODE_TYPE.NONE;   // Mode Type
    private static CAPTURE_TYPE        mCaptureType      = CAPTURE_TYPE.NONE;// Capture Type
    private static TextureView         mDisplay          = null;             // View for camera display
    static SurfaceTexture              mTexture          = null;             // Instance of surface texture

    /**
     * Scales start at 1.0, so one pixel counts as one millimetre until real values are set.
     */
    private static float               pixelPerAllMM_X = 1.0f;               // 전체 mm당 픽셀 수
    private static float               pixelPerAllMM_Y = 1.0f;
    private static float               pixelPerLeftMM_X = 1.0f;              // 좌측 mm당 픽셀 수
    private static float               pixelPerLeftMM_Y = 1.0f;
    private static float               pixelPerRightMM_X = 1.0f;             // 우측 mm당 픽셀 수
    private static float               pixelPerRightMM_Y = 1.0f;
    private static CaptureThread       captureThread     = null;

    /**
     * Zoom is kept between these bounds, from no magnification up to four times.
     */
    private static float               minScale          = 1.0f;
    private static float               maxScale          = 4.0f;

    private static CustomerData        customerData      = null;                // 고객정보
    private static SettingData         settingData       = new SettingData();   // 설정정보
    /**
     * Stored as a static field, so the value survives when the activity object is recreated.
     */
    static private boolean         moveBackground    = true;

    /**
     * Used by the static handler to show toasts. It has to be set before any message that shows a
     * toast is handled.
     */
    private static Context myContext    = null;

    // 메시지를 처리합니다.
    public static Handler msgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_CAPTURE_COMPLETED:
                {
                    byte[] bitData;

                    // sound and soundId must already be loaded before the first capture message
                    // arrives, since sound is dereferenced without a check.
                    sound.play(soundId, 1.0f, 1.0f, 0, 0, 1);

                    // msg.obj must be the ByteArrayOutputStream holding the encoded frame; any
                    // other type throws ClassCastException here on the handler thread.
                    ByteArrayOutputStream stream = (ByteArrayOutputStream)msg.obj;
                    bitData = stream.toByteArray();
                    // The decode length comes from stream.size(), which equals bitData.length
                    // because both are read from the same stream.
                    final Bitmap result = BitmapFactory.decodeByteArray(bitData, 0, stream.size());

                    imgCapture.setCaptureType(ZIG_TYPE.NONE);
                    imgCapture.setImageBitmap(result);

                    // Progress and search limits are cleared for each capture, and the threshold
                    // is then reloaded from the config so that no value from the previous shot
                    // carries over.
                    progressValue = 0;
                    searchThreshold = 0;
                    searchMinPoint  = 0;

                    final String savFilename = getSaveFilePath( mZigType);
                    getSearchThresholdFromConfig();
                    File           file      = new File( savFilename);
                    OutputStream   out;

                    try
                    {
                        out = new FileOutputStream(file);
                        // The JPEG is written at full quality before MSG_RECEIVE_IMAGE is queued,
                        // so the search step can read the image back from the same path.
                        result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        Define.Log( "Error Create");
                    }

                    setModeType( MODE_TYPE.CAPTURE );
                    hideCaptureGuide();
                    // The dialog range shrinks as the threshold grows; with a threshold of 55, for
                    // example, the maximum is 200.
                    showProgressDialog( 255 - searchThreshold );

                    // The next step is queued instead of being called directly, so it runs only
                    // after this message returns and the dialog has been shown.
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
                        // arg1 is a delay in milliseconds. The sleep blocks this handler's thread,
                        // so every other queued message waits until the camera restarts.
                        Thread.sleep( msg.arg1);
                    }
                    catch( InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    Define.Log( "Restart Video Message" );
                    initCamera();
                    break;
                }

                case MSG_RECEIVE_IMAGE:
                {
                    Define.Log( "MSG_RECEIVE_IMAGE BEGIN" );

                    final File imgFile   = new File( getSaveFilePath( mZigType ));

                    // If the saved capture is missing, the dialog is closed and the screen goes
                    // back to capture mode, so the user can shoot again.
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
                    // filename is set before the worker starts, because MSG_SEARCH_POINT and the
                    // FRAME branch both read it later.
                    filename = imgFile.getPath();

                    // FRAME captures skip point detection and go straight to the capture screen
                    // with no points.
                    if( mZigType != ZIG_TYPE.FRAME ) {
                        new Thread(new Runnable() {
                            public void run() {
                                processing = true;
                                Define.Log("SearchRectangle Begin");
                                // 최소 점 수를 찾을 때까지 밝기를 올려가며 다시 검색합니다.
                                for (int brightness = 0; brightness < 160; brightness += 40) {
                                    try {
                                        // resultPoint is written on this worker thread and read on
                                        // the handler thread only after MSG_SEARCH_POINT has been
                                        // delivered.
                                        resultPoint = searchrectangle(imgFile, brightness);

                                        if (resultPoint.size() < searchMinPoint)
                                            continue;
                                    } catch (Exception e) {
                                        Define.Log("Error=" + e.getMessage());
                                    }

                                    break;
                                }

                                // processing is set to true when the worker starts, so finding it
                                // false here means it was cleared elsewhere during the search, and
                                // the result is dropped.
                                if (!processing) {
                                    Message msgNotLooking = Message.obtain();
                                    msgNotLooking.what = MSG_SEARCH_CANCEL;
                                    msgHandler.sendMessage(msgNotLooking);
                                } else {
                                    Message msgLooking = Message.obtain();
                                    msgLooking.what = MSG_SEARCH_POINT;
                                    msgHandler.sendMessage(msgLooking);
                                }

                                // The flag is cleared after the outcome message is posted, so the
                                // next capture starts from false.
                                processing = false;
                            }
                        }).start();
                    }
                    else{
                        setCaptureScreen( filename, null, searchMinPoint, true);
                    }
                    Define.Log( "MSG_RECEIVE_IMAGE END" );
                    break;
                }

                case MSG_SEARCH_POINT:
                    Define.Log( "MSG_SEARCH_POINT Begin" );
                    // When the points cannot be placed, the screen falls back to capture mode. The
                    // warning toast is left out only in READ mode.
                    if( !setCaptureScreen( filename, resultPoint, searchMinPoint, true) ) {
                        setCaptureType( CAPTURE_TYPE.CAPTURE );
                        if( mZigType != ZIG_TYPE.READ )
                            Toast.makeText( myContext, R.string.msg_invalid_recognition, Toast.LENGTH_LONG ).show();
                    }
                    Define.Log( "MSG_SEARCH_POINT end" );
                    break;


                case MSG_SEARCH_CANCEL:
                    setCaptureType( CAPTURE_TYPE.CAPTURE );
                    break;

                case MSG_TCP_SNAPSHOT:
                {
                    // In READ mode the lamp command goes out before the snapshot command, so the
                    // lamp is on when the frame is taken.
                    if( mZigType == ZIG_TYPE.READ )
                        SendData2ServerOnce( TCP_DATA_VIDEO_LED );              // Read 모드에서만 램프를 켭니다.
                    SendData2ServerOnce( TCP_DATA_SNAPHOT );
                    break;
                }
                case MSG_TCP_TILT_UP:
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
    private float  mLastTouchX;
    private float  mLastTouchY;
    boolean        mResumed;
    boolean        mTextureReady;
    final int      SCREEN_PREVIEW;
    final int      SCREEN_RESULT;
    private ViewPager pagerView;
    private final int SHOW_PAGING_COUNT;

    // 결과 표시
    private TextView txtResultPD_R;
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

    private RelativeLayout layoutPreview;
    private RelativeLayout layoutResult;
    private RelativeLayout layoutScreen;
    private CAMERA_TYPE    mCameraType;
    float                  _deltaX;
    float                  _deltaY;
    public OnResult        onResult;
    private ScaleGestureDetector mScaleDetector;
    private int            mActivePointerId;
    private boolean        changeScreen;
    private StayOnTopMenuService myService;
    private BaseLoaderCallback   mLoaderCallback;
    private ServiceConnection    serviceConnection;
    WIFIMonitor.OnChangeNetworkStatusListener WIFIChangedListener;
    TextureView.SurfaceTextureListener        mTextureListener;
    private View.OnTouchListener onTiltTouch;
    private View.OnClickListener onSearchCustomerClick;
    private View.OnClickListener onCaptureClick;
    private View.OnClickListener onClickCaptureImage;
    private View.OnClickListener onClickCaptureResult;
    private View.OnClickListener onPrescriptionClick;
    private View.OnTouchListener onAdjustTouch;
    private View.OnTouchListener onZoomTouch;
    private View.OnTouchListener onMoveTouch;
    private View.OnClickListener onButtonClick;
    private View.OnTouchListener onTouchListener;

}

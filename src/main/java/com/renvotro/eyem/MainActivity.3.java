package com.renvotro.eyem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.FileOutputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;

/**
 * Main screen: live preview with guide overlays for each ZIG_TYPE, capture and adjustment of the
 * captured image, measurement results, prescription entry, and backup or restore of customer data.
 * Most views and helpers are static, so other code can reach them through the class.
 */
public class MainActivity extends Activity {
	private static ImageButton btnPrivacy;
	private static ImageButton btnSearch;
	private static ImageButton btnFront;
	private static ImageButton btnSide;
	private static ImageButton btnRead;
	private static ImageButton btnFrame;
	private static ImageView_Capture imgCapture;
	private static ImageButton btnResultBack;
	private static ImageButton btnResultBackup;
	private static ImageButton btnResultRestore;
	private static ImageButton btnFlipHorz;
	private static ImageButton btnTiltUp;
	private static ImageButton btnTiltDown;
	private static ImageButton btnCapture;
	private static ImageButton btnFix;
	private static ImageButton btnSearchMember;
	private static Button btn8mm;
	private static Button btn10mm;
	private static Button btn12mm;
	private static Button btn14mm;
	private static Button btnApplyInset;
	
	private static RelativeLayout layoutVideo;
	private static RelativeLayout layoutCapture;
	private static RelativeLayout layoutSumnail;
	private static FrameLayout layoutCaptureControls;
	private static LinearLayout layoutCheckCorrection;
	private static RelativeLayout layoutMeasurements;
	
	private static RelativeLayout layoutAdjust;
	private static LinearLayout layoutBrightness;
	private static SeekBar sbBrightness;
	
	private static LinearLayout layoutConsulting;
	
	private RelativeLayout layoutPreview;
	private RelativeLayout layoutResult;
	private RelativeLayout layoutScreen;
	
	private Button btnSpherical_R;
	private Button btnSpherical_L;

	private Button btnCyliner_R;
	private Button btnCyliner_L;

	private Button btnAxis_R;
	private Button btnAxis_L;

	private Button btnAddition_R;
	private Button btnAddition_L;

	private Button btnPrism_R;
	private Button btnPrism_L;

	private Button btnBase_R;
	private Button btnBase_L;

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
	
	private static boolean moveBackground;

	private static String FILENAME_SIDE;

	private static Context myContext;

	static SoundPool sound;
	static int soundId;

	/**
	 * Selects which guide and preview mode is active; NONE means no guide.
	 */
	public enum ZIG_TYPE {
		NONE,
		FRONT,
		SIDE,
		READ,
		FRAME
	};

	/**
	 * Selects which panel the result screen shows: measurement output or prescription.
	 */
	public enum OUTPUT_TYPE {
		NONE,
		OUTPUT,
		PRESCRIPTION
	};

	private ScaleGestureDetector mScaleDetector;

	private static GuideFront guideFront;
	private static GuideSide guideSide;
	private static GuideRead guideRead;
	private static GuideFrame guideFrame;

	public static Config config;

	private static CustomerData customerData;

	private static TextureView mDisplay;

	public static ZIG_TYPE mZigType ;

	private ViewPager pagerView;

	private static CaptureThread captureThread;

	private BaseLoaderCallback mLoaderCallback;
	private ServiceConnection serviceConnection;
	TextureView.SurfaceTextureListener mTextureListener;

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
	
	/**
	 * Builds the whole UI in one pass. Views are looked up before anything that uses them,
	 * listeners are attached from fields that must already be set, and the worker thread and
	 * service binding start last.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The static context, config and customer data are replaced on every onCreate. Static
		// members and listeners then refer to the newest activity.
		myContext = this;
		config = new Config(myContext);
		customerData = new CustomerData();

		setContentView(R.layout.activity_main);

		mDisplay = (TextureView) findViewById(R.id.texture_view);
		// The listener field is read at this moment. It must already hold its listener, because
		// assigning the field later does not reach the TextureView. The same holds for every
		// listener field registered below.
		mDisplay.setSurfaceTextureListener(mTextureListener);

		// Up to 5 simultaneous streams are allowed on the music stream. load returns the id at
		// once, but the sample decodes asynchronously, so playing it immediately after startup may
		// be silent.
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
		// The capture view is created in code and added to layoutCapture before the guides are
		// built. The guides receive layoutCapture and layoutVideo, so both must be looked up
		// first.
		imgCapture = new ImageView_Capture(this);
		layoutCapture.addView(imgCapture);
		btnFlipHorz = (ImageButton)findViewById(R.id.btnFlipHorz);
		btnFlipHorz.setBackgroundColor(Color.TRANSPARENT);
		btnFlipHorz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The on-screen image is mirrored first. The file on disk is then mirrored
				// separately, so the view and the stored JPEG only stay in step if both steps run.
				imgCapture.doFlipHorz();

				String savFilename = new String();
				// The stored customer image for FILENAME_SIDE takes precedence. Only when it is
				// absent is the save path for the current mZigType used, so the file rewritten
				// below is whichever of the two applies.
				if (customerData.getCustomerImage(FILENAME_SIDE) != null) {
					savFilename = customerData.getCustomerImage(FILENAME_SIDE); 
				} else {
					savFilename = getSaveFilePath(mZigType);
				}
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				// No density scaling, no dithering and ARGB_8888 are used so the decoded bitmap
				// keeps the file's pixel size. This lets the mirrored copy overwrite the file at
				// the same dimensions.
				options.inScaled = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				Bitmap bmp = BitmapFactory.decodeFile(savFilename, options);
				Matrix matrix = new Matrix();
				// A scale of -1 on x with 1 on y mirrors left to right. With createBitmap over the
				// full width and height, the output has the same size as the input.
				matrix.preScale(-1F, 1F);
				Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix , true);
				try {
					// This overwrites the source file in place at JPEG quality 100. Each press
					// mirrors the stored image again, so two presses restore the original
					// orientation, apart from the loss of a second JPEG encode.
					FileOutputStream out = new FileOutputStream( savFilename );
				    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				    out.close();
				} catch(Exception e) {
					e.printStackTrace();
					Define.Log("Error FlipHorz");
				}
				// Both bitmaps are recycled only after the write attempt, whether or not it threw.
				// The decoded and mirrored copies are not reused after this point.
				bmp.recycle();
				bitmap.recycle();

			}
		});
		layoutCaptureControls = (FrameLayout)findViewById(R.id.layoutCaptureControls);
		layoutCheckCorrection = (LinearLayout)findViewById(R.id.layoutCaptureCorrection);
		layoutBrightness = (LinearLayout)findViewById(R.id.layoutBrightness);
		sbBrightness = (SeekBar)findViewById(R.id.seek);
		// The seek bar's progress track is tinted with SRC_IN, so the colour replaces the
		// drawable's own colour but keeps its shape.
		sbBrightness.getProgressDrawable().setColorFilter(0xfff7cb38,PorterDuff.Mode.SRC_IN);
		final int max = 100;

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
				// The slider runs from 0 to 100 and is mapped linearly onto -150..+150 (floatDepth
				// is 3 * 100 = 300, shifted down by half of it). Progress 50 gives 0, progress 0
				// gives -150, progress 100 gives +150, and progress 25 gives 0.25 * 300 - 150 =
				// -75. The float result is cast to int, so fractional steps truncate toward zero.
				// If max changes, the range changes with it, because both the multiplier and the
				// divisor use it.
				float floatDepth = max * 3;
				float dProgress = progress;
				float dTmp = dProgress/100;
				float fResult = (float) (dTmp * floatDepth - floatDepth/2);
				imgCapture.doBrightness((int) fResult);
			}
		});
		layoutConsulting = (LinearLayout)findViewById(R.id.layoutConsulting);
		btn8mm = (Button)findViewById(R.id.btn8mm);
		// The 8mm button starts with black text while the other sizes start white.
		btn8mm.setTextColor(Color.BLACK);
		btn8mm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inset button's pressed look is driven by the boolean that setConsultingType
				// returns. It is not driven by user touches on the inset button itself.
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
		// The listener returns true for every event, so the button's normal press and click
		// handling never runs. The pressed state changes only on ACTION_UP and takes the value
		// toggleInset returns.
		btnApplyInset.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					((Button)v).setPressed(imgCapture.toggleInset());
				}
				return true;
			}
		});

		// All four guides share the same touch listener that is also set on imgCapture. It is read
		// here, so it must be assigned before this point.
		guideFront = new GuideFront(getApplicationContext(), layoutVideo, layoutCapture,  onTouchListener);
		guideFront.onSelectGuide = new OnSelectGuide() {
			@Override
			public void doSelect() {
				// Selecting any guide switches to adjust mode. The back button is the path that
				// leaves it again.
				setAdjustMode(true);
			}
			@Override
			public void doMoving() {
				// The front guide's top is passed 100 units higher and its bottom 50 units lower
				// than the guide reports. The capture view therefore receives a band wider than
				// the visible guide.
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
				// Side, frame and front guides each push their current positions into the capture
				// view while being dragged.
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

		// The scale detector is created after the touch listener is attached. The listener can
		// reach the detector only once this line has run.
		imgCapture.setOnTouchListener(onTouchListener);
		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());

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

		// Called after all prescription buttons and result text views are looked up, so
		// initialization can write to them.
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
		btnResultBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showScreen(0);
			}
		});
		((ImageButton)findViewById(R.id.btnInfo)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showScreen(1);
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
		btnResultBackup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
				// The dialog cannot be dismissed by back or outside touch; only OK or Cancel close
				// it. Cancel does nothing. OK reports success or failure from the boolean that
				// backupData returns.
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
		btnResultRestore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
				// Same confirm pattern as backup, using restoreData's boolean result.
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
			public void onClick(View v) {
				// Leaving adjust mode always re-enables background moving. Afterwards, btnFix
				// toggles that flag from its current value.
				setAdjustMode(false);
				setMoveBackground(true);
			}
		});
		btnFix = (ImageButton)findViewById(R.id.btnFixed);
		btnFix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setMoveBackground(!moveBackground);
			}
		});
		
		// The capture worker runs on its own thread started from here, so each onCreate starts
		// another one.
		captureThread = new CaptureThread();
		Thread thread = new Thread(captureThread);
		thread.start();

		// Startup order: front preview type, first screen, plain output panel, then the one-time
		// server send.
		setPreviewType(ZIG_TYPE.FRONT);
		showScreen(0);
		showOutputType(OUTPUT_TYPE.OUTPUT);
		SendData2ServerOnce("5");
		
		// Stay-On-Top Menu Service
		Intent serviceIntent = new Intent(this, StayOnTopMenuService.class);
	    // BIND_AUTO_CREATE starts the menu service if it is not already running. The connection
	    // object must be assigned before this call.
	    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	    
		pagerView = (ViewPager)findViewById(R.id.pager);

		// Adjust mode is switched off only after the pager is looked up, then the screen is
		// cleared and the customer search opens.
		setAdjustMode(false);
		clear();
		
		CustomerSearch();
		// The loader callback is invoked directly with SUCCESS instead of waiting for a manager
		// connection. It assumes OpenCV is already usable at this point.
		mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
	}
}

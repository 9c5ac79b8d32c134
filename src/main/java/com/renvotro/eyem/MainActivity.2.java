package com.renvotro.eyem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;

public class MainActivity extends Activity {
	static String filename;
	static MediaPlayer mMediaPlayer;
	// 파일명
	private static String FILENAME_FRONT;
	private static String FILENAME_SIDE;
	private static String FILENAME_READ;
	private static String FILENAME_FRAME;
	
	// Guid Object
	private static GuideFront guideFront;
	private static GuideSide guideSide;
	private static GuideRead guideRead;;
	private static GuideFrame guideFrame;

	private static ImageButton btnPrivacy;
	private static ImageButton btnSearch;
	private static ImageButton btnFront;
	private static ImageButton btnSide;
	private static ImageButton btnRead;
	private static ImageButton btnFrame;
	private static ImageButton btnFlipHorz;
	private static ImageButton btnTiltUp;
	private static ImageButton btnTiltDown;
	private static ImageButton btnCapture;

	private static FrontData frontData;
	private static SideData sideData;
	private static ReadData readData;
	private static FrameData frameData;

	private static ImageView_Capture imgCapture;
	private static int pageIndex;
	private static FrameLayout layoutCaptureControls;
	private static LinearLayout layoutCheckCorrection;
	private static SeekBar sbBrightness;
	private static Button btnApplyInset;
	public enum MODE_TYPE {
		NONE, VIDEO, CAPTURE, SUMNAIL
	};

	public enum ZIG_TYPE {
		NONE, FRONT, SIDE, READ, FRAME
	};

	public enum CAPTURE_TYPE {
		NONE, CAPTURE, WAITING, RESULT, DETAIL
	};

	public static ZIG_TYPE mZigType;
	private static CAPTURE_TYPE mCaptureType;
	static SurfaceTexture mTexture;
	// 1mm 당 픽셀값 (X, Y 의 종, 횡 비율이 다를 수 있음)
	private static float pixelPerAllMM_X;
	private static float pixelPerLeftMM_X;
	private static float pixelPerLeftMM_Y;
	private static float pixelPerRightMM_X;
	private static float pixelPerRightMM_Y;
	private static float minScale;
	private static float maxScale;
	// * 고객 이용 Data //
	private static CustomerData customerData;
	private static boolean moveBackground;
	private static Context myContext;

	public static Handler msgHandler;

	boolean mResumed, mTextureReady;
	final int SCREEN_PREVIEW = 0;
	final int SCREEN_RESULT = 1;
	private ViewPager pagerView = null;
	private final int SHOW_PAGING_COUNT = 5;
	private TextView txtResultPD_R = null;
	private TextView txtResultPD_L = null;
	private TextView txtResultOH_R = null;
	private TextView txtResultOH_L = null;
	private TextView txtResultVD = null;
	private TextView txtResultPT = null;
	private TextView txtResultRPD_R = null;
	private TextView txtResultRPD_L = null;
	private TextView txtResultPZ_R = null;
	private TextView txtResultPZ_L = null;
	private TextView txtResultDA = null;
	private TextView txtResultFD_A = null;
	private TextView txtResultFD_B = null;
	private TextView txtResultFD_C = null;
	private TextView txtResultFD_D = null;
	private RelativeLayout layoutPreview = null;
	private RelativeLayout layoutResult = null;
	private RelativeLayout layoutScreen = null;
	private CAMERA_TYPE mCameraType = CAMERA_TYPE.NONE;
	float _deltaX = 0.5f;
	float _deltaY = 0.5f;

	public enum CAMERA_TYPE {
		NONE, NEAR, FAR
	};

	public OnResult onResult = null;

	private ScaleGestureDetector mScaleDetector = null;
	/**
	 * -1 means no pointer is being tracked.
	 */
	private int mActivePointerId = -1;
	private boolean changeScreen = true;
	private float mLastGestureSpan;
	private float mLastTouchX;
	private float mLastTouchY;
	/**
	 * A message is sent on every touch event, both down and up. Returning false lets the button
	 * still handle the touch itself.
	 */
	private OnTouchListener onTiltTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			Define.Log("Tile ");
			if (id == R.id.btnTiltUp) {
				Message msg = Message.obtain();
				msg.what = 11;
				msgHandler.sendMessage(msg);
			} else if (id == R.id.btnTiltDown) {
				Message msg = Message.obtain();
				msg.what = 12;
				msgHandler.sendMessage(msg);
			}
			return false;
		}
	};
	private OnClickListener onSearchCustomerClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 키보드 감추기
			HideKeyboard((EditText) findViewById(R.id.edtSearchName));
			pageIndex = 0;
			CustomerSearch();
		}
	};

	// Camera Capture Click
	private OnClickListener onCaptureClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (mCaptureType) {
			case CAPTURE: {

				// Leaving the screen is blocked until the user confirms in onButtonClick, so that
				// a pending capture is not dropped silently.
				changeScreen = false;
				setCaptureType(CAPTURE_TYPE.WAITING);
				// 새로운 Capture
				freeCamera();
				CameraCapture(false);

				break; // case CAPTURE
			}

			case RESULT: {
				changeScreen = true;
				// 캡쳐된 이미지는 Disable 처리
				setAdjustMode(false);
				setMoveBackground(true);

				// 결과 값 처리
				switch (mZigType) {
				case NONE:
				case FRONT: {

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
					// Pixel lengths are measured at the current zoom, so each is divided by
					// mScaleFactor before the per-mm factor is applied. For example, 400 px / 2.0
					// * 0.1 = 20. PD.r takes the guide's left value and PD.l its right value.
					frontData.PD.r = frontPDLeft
							/ imgCapture.mScaleFactor * pixelPerRightMM_X;
					frontData.PD.l = frontPDRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_X;
					frontData.OH.r = frontOHLeft
							/ imgCapture.mScaleFactor * pixelPerRightMM_Y;
					frontData.OH.l = frontOHRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_Y;
					frontData.FD.a = frontFrameA / imgCapture.mScaleFactor
							* Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
					frontData.FD.b = frontFrameB / imgCapture.mScaleFactor
							* Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
					frontData.FD.c = frontFrameC / imgCapture.mScaleFactor
							* Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
					// FD.d is vertical, so it uses the mean of the left Y and X factors, while
					// FD.a to FD.c use the larger of the two X factors.
					frontData.FD.d = frontFrameD / imgCapture.mScaleFactor
							* ((pixelPerLeftMM_Y + pixelPerLeftMM_X) / 2f);

					// OH 보정용
					frontData.EYE_CENTER_R = guideFront.getLeftEyeCenter();
					frontData.EYE_CENTER_L = guideFront.getRightEyeCenter();

					frontData.CENTER = frontCenter;
					frontData.UNDER.r = frontUnderLeft;
					frontData.UNDER.l = frontUnderRight;
					setFrontResult();

					// Guide positions are converted to view coordinates as value / mScaleFactor -
					// mPosX (or mPosY), which is the form the rulers are drawn in.
					imgCapture.rulerFrontCenterPointX = frontData.CENTER
							/ imgCapture.mScaleFactor - imgCapture.mPosX;
					imgCapture.rulerFrontUnderPointY_Left = frontData.UNDER.l
							/ imgCapture.mScaleFactor - imgCapture.mPosY;
					imgCapture.rulerFrontUnderPointY_Right = frontData.UNDER.r
							/ imgCapture.mScaleFactor - imgCapture.mPosY;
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
					imgCapture.front_mmPerPixel_Y = 1f
							/ frontData.pixelPerLeftMM_Y;
					applyFrontZigInfo();

				}
					break;
				case SIDE: {
					double length = Math.abs(guideSide.getEyePosition().x
							- guideSide.getZigCenterPosition().x);

					double d = guideSide.getZigTopPostion().x;
					double d1 = guideSide.getZigTopPostion().y;
					double d2 = guideSide.getZigBottomPosition().x;
					double d3 = guideSide.getZigBottomPosition().y;

					sideData.VD = 0;
					sideData.PT = 0;
					sideData.VD = (float) (length / imgCapture.mScaleFactor * pixelPerAllMM_X);
					sideData.PT = guideSide.getAngle();
					sideData.EYE = guideSide.getEyePosition();
					sideData.UnderLine = guideSide.getZigBottomPosition();
					sideData.GuideLine = guideSide.getGuideLinePosition();
					sideData.AngleLength = guideSide.getZigLength();
					sideData.AngleLine = guideSide.getZigTopPostion();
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
					imgCapture.rulerSideAngleLength = sideData.AngleLength
							/ imgCapture.mScaleFactor;

					// 픽셀 / mm --> mm / 픽셀
					imgCapture.side_mmPerPixel_X = 1f / sideData.pixelPerMM_X;
					imgCapture.side_mmPerPixel_Y = 1f / sideData.pixelPerMM_Y;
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
					float rightheight = Math.abs(readUnderRight - guideRead.getRightEyeCenter().y)/imgCapture.mScaleFactor;
					float y = readData.CenterPT.y;

					Define.Log("Left height="+leftheight);
					Define.Log("right height="+rightheight);

					// The OH pixel value is reduced by degree * 1000 / (510 - height). For
					// example, degree 2 and height 110 give 2000 / 400 = 5 px. The divisor reaches
					// 0 when height is 510.
					readOHLeft -= (readData.leftdegree * 1000) / (510.0f-leftheight);
					readOHRight -= (readData.rightdegree * 1000)/ (510.0f-rightheight);

					readData.RPD.r = readPDLeft / imgCapture.mScaleFactor
							* pixelPerRightMM_X;
					readData.RPD.l = readPDRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_X;
					// pz 감산처리
					readData.PZ.r = Math.abs(frontData.OH.r
							- readOHLeft / imgCapture.mScaleFactor
							* pixelPerRightMM_Y);
					readData.PZ.l = Math.abs(frontData.OH.l
							- readOHRight / imgCapture.mScaleFactor
							* pixelPerLeftMM_Y);

						// RPD is reduced by degree * 16 / height, and a height of 0 divides by
						// zero. It is then capped so that it never exceeds the front PD on the
						// same side.
						readData.RPD.r -= (readData.leftdegree * 16.0f) / leftheight;
						readData.RPD.l -= (readData.rightdegree * 16.0f) / rightheight;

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
					setReadResult();

					// 독서측정결과 보정 고려
					EyeData newPZ = new EyeData();
					newPZ.r = getCorrectionPZ(readData.PZ.r);
					newPZ.l = getCorrectionPZ(readData.PZ.l);

					imgCapture.rulerReadPZ.set(newPZ);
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
					applyReadZigInfo();
				}
					break;
				case FRAME: {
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

					// DA is how far the angle between the two frame lines is from a straight 180
					// degrees. For example, an angle of 172 gives DA 8.
					frameData.DA = (float) Math.abs(180 - frameAngle);
					frameData.UnderCenter = guideFrame
							.getUnderlineCenterPosition();
					frameData.Left = guideFrame.getUnderLeftPosition();
					frameData.Right = guideFrame.getUnderRightPosition();
					frameData.Angle = guideFrame.getAnglePostion();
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
					applyFrameZigInfo();

				}
					break;
				}

				// The RESULT state is kept, so pressing again recomputes from the current guide
				// positions.
				setCaptureType(CAPTURE_TYPE.RESULT);

				break;
			}// Case Result

			// Only NONE returns early. CAPTURE, RESULT, WAITING and DETAIL all reach the save
			// below.
			case NONE: // No Capture No Process
				return;
			}
			// The canvas size is stored with the customer because the stored positions are view
			// coordinates that depend on it.
			customerData.getCustomInfo().canvasWidth = imgCapture.getWidth();
			customerData.getCustomInfo().canvasHeight = imgCapture.getHeight();
			customerData.save();
		}
	};// onCaptureClick

	// 중앙 이미지 클릭
	private OnClickListener onClickCaptureImage = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	// 하단 결과 항목 클릭
	private OnClickListener onClickCaptureResult = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			Bitmap img = null;
			String filename;

			switch (id) {
				case R.id.layoutPD:
				case R.id.layoutOH:
				case R.id.layoutFD: {

					imgCapture.setConsultingMode(false);
					loadFrontDataFromCustomer();

					// A zero mm-per-pixel value means no front result is stored, so the image is
					// not loaded.
					if (imgCapture.front_mmPerPixel_X == 0
							&& imgCapture.front_mmPerPixel_X == 0) {
						Define.Log("PD / OH / FD Value empty");
						break;
					}
					filename = customerData
							.getCustomerImage(FILENAME_FRONT);
					// If the customer has no stored image, the default save path for that type is
					// used.
					if (filename == null) {
						String path = getSaveFilePath(ZIG_TYPE.FRONT);
						img = BitmapFactory.decodeFile(path);
					} else {
						img = BitmapFactory.decodeFile(filename);
					}

					switch (id) {
						case R.id.layoutPD:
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
					// A second tap while a READ image is already shown toggles consulting mode.
					// Otherwise consulting mode is reset.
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
					imgCapture.readType = id == R.id.layoutRPD?
							ImageView_Capture.READ_TYPE.RPD:ImageView_Capture.READ_TYPE.PZ;
					imgCapture.setCaptureType(ZIG_TYPE.READ);
					break;
				}
				case R.id.layoutDA: {
					Define.Log("DA ");
					imgCapture.setConsultingMode(false);
					loadFrameDataFromCustomer();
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

			// The view switches only when a bitmap was decoded. The DETAIL state is set in either
			// case.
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
			setCaptureType(CAPTURE_TYPE.DETAIL);

		}
	};

	// 처방값 선택
	private OnClickListener onPrescriptionClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String data[] = null;
			String title = "";
			int id = v.getId();
			Button btn = (Button) v;

			if (id == R.id.btnPrescription_Spherical_R) {
				title = myContext
						.getString(R.string.btn_prescription_spherical);
				// The range -20 to +20 in steps of 0.25 gives 161 entries. A step of 0.25 is exact
				// in binary floating point, so the float loop lands exactly on 0 and on 20.
				data = new String[(int) (40 / 0.25) + 1];
				for (float i = -20, j = 0; i <= 20; i += 0.25, j++) {
					if (i != 0) {
						// Non-zero values carry an explicit sign, and 0 is shown unsigned.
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
				// Axis values run from 0 to 180 degrees inclusive, which is 181 entries.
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
				// Addition runs from 0 to +5 in steps of 0.25, which is 21 entries.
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
				// There are 40 B.I values counting down from 10 to 0.25, then 0, then 60 B.O
				// values from 0.25 to 15, for 101 entries in total.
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
				// There are 40 B.U values from 10 down to 0.25, then 0, then 40 B.D values up to
				// 10, for 81 entries in total.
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

			// The picker writes the chosen value into the pressed button.
			PickerDialog(title, data, btn);
		}
	};
	// 가이드 방향 버튼 터치
	private OnTouchListener onAdjustTouch = new OnTouchListener() {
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
					if (guideSide.selectType == GuideSide.SELECT_TYPE.GUIDE_ANGLE)
					{
						// A GUIDE_ANGLE selection moves only on ACTION_UP and by half a step, so
						// each tap moves it once by 0.5. Other selections move on every touch
						// event.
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
	private OnTouchListener onZoomTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int id = v.getId();

			// The old scale is kept so that each guide can rescale its points from the old factor
			// to the new one.
			float oldScaleFactor = imgCapture.mScaleFactor;
			if (id == R.id.btnZoomIn) {
				imgCapture.mScaleFactor += 0.01f;
			} else if (id == R.id.btnZoomOut) {
				imgCapture.mScaleFactor -= 0.01f;
			}
			// The zoom is clamped to the range minScale to maxScale. Steps of 0.01 are applied on
			// every touch event.
			imgCapture.mScaleFactor = Math.max(minScale,
					Math.min(imgCapture.mScaleFactor, maxScale));

			switch (mZigType) {
				case FRONT:
					guideFront.setScale(oldScaleFactor, imgCapture.mScaleFactor);
					// The front ruler is given a band from 100 px above the guide top to 50 px
					// below its bottom.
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
	private OnTouchListener onMoveTouch = new OnTouchListener() {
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
			// The image offset is stored in unscaled units, so the 5 px screen step is divided by
			// the zoom.
			imgCapture.mPosX += (dx / imgCapture.mScaleFactor);
			imgCapture.mPosY += (dy / imgCapture.mScaleFactor);

			imgCapture.invalidate();
			return false;
		}
	};

	private OnClickListener onButtonClick = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			// 키보드 감추기
			HideKeyboard((EditText) findViewById(R.id.edtSearchName));
			final ImageButton btn = (ImageButton) v;
			// While a capture is pending, a confirm dialog is shown instead. OK sets changeScreen
			// and clicks the same button again, so the click is handled a second time through the
			// else branch.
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
				if (id == R.id.btnFront) {
					// 1. 데이터가 모두 없는 경우
					if (frontData.isEmpty() && sideData.isEmpty()
							&& readData.isEmpty() && frameData.isEmpty()) {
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
												changeFrontVideo();
											}
										});
						AlertDialog alert = confirm.create();
						alert.show();
					} else // 3. 전면데이터 없이 다른 데이터가 있는 경우
					{
						AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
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

	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			sbBrightness.bringToFront();
			btnFlipHorz.bringToFront();
			layoutCaptureControls.bringToFront();

			if (layoutCheckCorrection.getVisibility() == View.VISIBLE) {
				layoutCheckCorrection.bringToFront();
			}

			// The scale detector sees every event first. Dragging is skipped while a pinch is in
			// progress so that the two gestures do not both move the image.
			mScaleDetector.onTouchEvent(event);

			final int action = event.getAction();
			// ACTION_MASK removes the pointer index bits so that multi-touch actions match these
			// cases.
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

				// The index is looked up by id because pointer indices shift when other fingers go
				// up or down.
				final int pointerIndex = event
						.findPointerIndex(mActivePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

				if (!mScaleDetector.isInProgress()) {
					final float dx = x - mLastTouchX;
					final float dy = y - mLastTouchY;

					boolean isMove = false;

					switch (mZigType) {
					case FRONT:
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

					// The image offset moves only when the guide moved as well, so the guide and
					// the picture stay aligned. The delta is divided by the scale to convert
					// screen pixels to image units.
					if (isMove) {
						imgCapture.mPosX += (dx / imgCapture.mScaleFactor);
						imgCapture.mPosY += (dy / imgCapture.mScaleFactor);
					}

					imgCapture.invalidate();
				}

				// The last position is updated even while scaling, so the first move after a pinch
				// does not jump.
				mLastTouchX = x;
				mLastTouchY = y;
				break;
			}

			case MotionEvent.ACTION_UP: {
				// -1 marks that no gesture span and no pointer are active.
				mLastGestureSpan = -1f;
				mActivePointerId = -1;
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				mActivePointerId = -1;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				// If the tracked finger is lifted, tracking moves to the other pointer (index 0 or
				// 1), and its position becomes the new drag origin.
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
			// Returning true consumes the event so that later MOVE and UP events keep arriving.
			return true;
		}
	}; // onTouchListener
	private ServiceConnection serviceConnection = new ServiceConnection() {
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

	/**
	 * The service is unbound before it is stopped, because a bound service would otherwise stay
	 * alive.
	 */
	public void stopServiceMethod() {
		Intent serviceIntent = new Intent(this, StayOnTopMenuService.class);

		unbindService(serviceConnection);
		stopService(serviceIntent);
	}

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

	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {

		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				// The native library is loaded only after the OpenCV manager reports success.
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
	private StayOnTopMenuService myService = null;

	@Override
	public void onBackPressed() {
		// The service is hidden before the exit dialog is shown.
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
	// 네트워크 상태 변화 리스너 (별도 처리 없음)
	WIFIMonitor.OnChangeNetworkStatusListener WIFIChangedListener = new WIFIMonitor.OnChangeNetworkStatusListener() {
		@Override
		public void OnChanged(int status) {
		}
	};


	TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
		// 생성될 때 콜백 이벤트 선언을 수신
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface,
				int width, int height) {
			mTexture = surface;

			mTextureReady = true;
			// Playback is requested only when the texture is ready and the activity is resumed,
			// and only if no player exists yet. This sends message 2 with arg1 1000.
			if (mResumed) {
				if (mMediaPlayer == null) {
					Define.Log("mTextureListener");
					Message msg = Message.obtain();
					msg.what = 2;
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
}

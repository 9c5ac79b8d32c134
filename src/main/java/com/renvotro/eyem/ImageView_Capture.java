/*
 * An ImageView that shows a captured photo zoomed and panned, and draws measurement overlays on
 * top of it. Callers store state through setters and public fields: guide points, ruler values,
 * scale factors, the capture type and the mode. onDraw reads all of that state on every redraw. In
 * ADJUST mode it draws live guide lines from points given in screen pixels, undoing the zoom so
 * the lines land on those screen positions. In any other mode it draws the finished rulers, labels
 * and per-eye design charts in image coordinates.
 */
package com.renvotro.eyem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageView_Capture extends ImageView {
	
	/**
	 * Read only by onDraw: ADJUST draws the live guides from setFrontValue and setFrameValue, and
	 * every other value, COMPLETED included, draws the finished rulers.
	 */
	public enum MODE_TYPE {
		NONE,
		ADJUST,
		COMPLETED
	}

	public enum CONSULTING_TYPE {
		NONE,
		CONSULTING_8MM,
		CONSULTING_10MM,
		CONSULTING_12MM,
		CONSULTING_14MM
	}
	
	/**
	 * Picks the FRONT overlay in onDraw: PD and OH share the same eye-line drawing, while FD draws
	 * the A to D face marks.
	 */
	public enum FRONT_TYPE {
		PD,
		OH,
		FD
	}
	
	/**
	 * Picks the SIDE overlay: VD draws the distance line, and any other value draws the angle arc.
	 */
	public enum SIDE_TYPE {
		VD,
		PT
	}
	
	public enum READ_TYPE {
		RPD,
		PZ
	}

	static final int SPACING = 5;
	
	/**
	 * Selects the switch branch in onDraw; a value other than FRONT, SIDE, READ or FRAME draws no
	 * overlay in either mode.
	 */
	public MainActivity.ZIG_TYPE captureType = MainActivity.ZIG_TYPE.NONE;
	
	public FRONT_TYPE frontType = FRONT_TYPE.PD;  
	
	public SIDE_TYPE sideType = SIDE_TYPE.VD;
	/**
	 * Sweep, in degrees, of the SIDE angle arc; onDraw adds 15 to it and prints it as the label.
	 */
	public float rulerSideAngle;
	/**
	 * Added to 270 to give the arc's start angle; in Android's clockwise, y-down angles, 270
	 * points straight up.
	 */
	public float rulerSideBackAngle;
	/**
	 * Multiplied by side_mmPerPixel_X to give the length of the VD line in canvas units.
	 */
	public float rulerSideDistance;
	
	public READ_TYPE readType = READ_TYPE.RPD;  
	
	
	
	private CONSULTING_TYPE mConsultingType = CONSULTING_TYPE.NONE;
	
	/**
	 * The initializer says true, but the constructor ends with initConsultingMode, so every new
	 * view starts with this false.
	 */
	private boolean mConsultMode = true;
	/**
	 * Toggled by calling setConsultingType again with the type already set; cleared whenever the
	 * type changes.
	 */
	private boolean drawEye2Eye = false;
	
	private boolean applyInset = false;	
	
	private Paint mPaint = new Paint();
	
	
	
	/**
	 * A value of -1 means no front guide has been set yet, and onDraw skips the line while the
	 * center is -1. Stored values are screen pixels, not image coordinates.
	 */
	private int mFrontCenter = -1; // 전면 측정때 현재 화면의 특정 Point
	private int mFrontTop = -1; // 전면 측정때 현재 화면의 특정 Point
	private int mFrontBottom = -1; // 전면 측정때 현재 화면의 특정 Point
	
	/**
	 * Filled by copying in setSideValue, so later changes to the caller's points do not reach
	 * these.
	 */
	public PointF mSideEyePoint = new PointF(); // 측면 측정때 현재 화면의 특정 Point
	public PointF mSideTopPoint = new PointF(); // 측면 측정때 현재 화면의 특정 Point
	public PointF mSideBottomPoint = new PointF(); // 측면 측정때 현재 화면의 특정 Point
	
	private RectF mReadLeftEye = new RectF(); // 독서 측정때 현재 화면의 특정 Point
	private RectF mReadRightEye = new RectF(); // 독서 측정때 현재 화면의 특정 Point
	
	
	private MODE_TYPE mModeType = MODE_TYPE.ADJUST;
	
	
	/**
	 * Frame guide points in screen pixels, stored by setFrameValue and drawn only in ADJUST mode.
	 */
	private PointF mFramePointRightPoint = new PointF();
	private PointF mFramePointLeftPoint = new PointF();
	private PointF mFramePointCenterPoint = new PointF();
	private PointF mFramePointAnglePoint = new PointF();
	
	
	
	
	
	private int mBrightness = 0;
	/**
	 * onDraw scales the canvas by mScaleFactor and then translates it by mPosX, mPosY. An image
	 * point p therefore lands on screen at (p + pos) * scale.
	 */
	public float mScaleFactor = 1.f;
	public float mPosX = 0.0f;
	public float mPosY = 0.0f;
	
	
	
	/**
	 * Sets paint defaults that the onDraw branches partly override. CENTER scaling shows the
	 * bitmap at its own size, centered, so any zoom comes only from mScaleFactor.
	 */
	public ImageView_Capture(Context context) {
		super(context);

		// set initial values of mPaint.

		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(0.5f);
		mPaint.setTextSize(7.0f);
		mPaint.setColor(0xFFFF0000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);		
		this.setScaleType(ScaleType.CENTER);
		
		// Runs last, so mConsultMode, applyInset, the consulting type and drawEye2Eye all start
		// cleared.
		initConsultingMode();
	}
	
	/**
	 * Resets the zoom to identity but does not invalidate; the new values show on the next redraw.
	 */
	public void InitZoom() {
		mScaleFactor = 1.f;
		mPosX = 0.0f;
		mPosY = 0.0f;		
	}
	
	/**
	 * Builds an identity colour matrix with value added to the red, green and blue offsets. With
	 * value 30, a red of 100 becomes 130, and results are clamped to 0-255. Each call replaces the
	 * previous filter rather than adding to it, and the bitmap itself is not changed.
	 */
	public void doBrightness(int value) {
		float contrast = 1.0f;
		float brightness = value;
		ColorMatrix cm = new ColorMatrix(new float[] {
				contrast, 0, 0, 0, brightness,
				0, contrast, 0, 0, brightness,
				0, 0, contrast, 0, brightness,
				0, 0, 0, 1, 0 });
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		this.setColorFilter(cf);
	}
	
	/**
	 * Replaces the shown bitmap with a mirrored copy and recycles the old one, so nothing else may
	 * keep drawing the old bitmap. Calling it twice restores the original orientation.
	 */
	public void doFlipHorz() {
		// 좌우 반전
		Matrix matrix = new Matrix();
		matrix.preScale(-1.0f, 1.0f); // 좌우 반전

		// The cast requires the current drawable to be a BitmapDrawable, as set by setImageBitmap.
		BitmapDrawable drawable = (BitmapDrawable) this.getDrawable();
		Bitmap bmp = drawable.getBitmap();

		// 반전된 결과 이미지를 비트맵으로 만든다.
		Bitmap bmpFlip = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

		// 반전된 이미지를 넣는다.
		this.setImageBitmap(bmpFlip);
		// 소스 이미지는 다이나믹하게 할당된 이미지이므로 지워준다.
		bmp.recycle();
	}
	/**
	 * 화면 바탕색 비트맵 생성
	 * 
	 * @param bgcolor
	 */
	private Bitmap getBackground(int bgcolor) {

		// Produces a 2x2 ARGB_8888 bitmap filled with bgcolor, or null if creating or drawing it
		// throws.
		Bitmap bitmap;

		try {
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			bitmap = Bitmap.createBitmap(2, 2, config);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(bgcolor);
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}
	
	/**
	 * Shows the 2x2 bitmap from getBackground in place of the current image; the previous bitmap
	 * is not recycled here.
	 */
	public void setColor(int bgColor) {
		
		Bitmap bmp = getBackground(bgColor);
		this.setImageBitmap(bmp);
	}	
	

	/**
	 * Only stores the type; no redraw is requested.
	 */
	public void setCaptureType(MainActivity.ZIG_TYPE value) {
		captureType = value;
	}
	
	/**
	 * Only stores the mode; the overlay changes on the next redraw.
	 */
	public void setModeType(MODE_TYPE value) {

		mModeType = value;		
	}

	/**
	 * Invalidates a strip from 5 px left of the previous or new center, whichever is further left,
	 * to 5 px right of the other, and from 1 px above the higher top to 1 px below the lower
	 * bottom, before the new values are stored. The redraw then uses the new values.
	 */
	public void setFrontValue(float top, float bottom, float center) {
		
		// The rectangle covers both the old and new line so that the old one is erased. On the
		// first call the stored values are -1, so left becomes min(-1, center) - 5, which is -6
		// for any center of -1 or more, and top becomes -2, stretching the area to the view's left
		// and top edges.
		Rect updateRect = new Rect();
		updateRect.left = Math.min(mFrontCenter, (int) center) - 5;
		updateRect.right = Math.max(mFrontCenter, (int) center) + 5;
		updateRect.top = Math.min(mFrontTop, (int) top) - 1;
		updateRect.bottom = Math.max(mFrontBottom, (int) bottom) + 1;
		invalidate(updateRect);	
		
		
		mFrontCenter = (int) center;
		mFrontTop = (int) top;
		mFrontBottom = (int) bottom;
	}
	
	/**
	 * Copies the three points into the held objects. Unlike setFrontValue, it asks for no redraw.
	 */
	public void setSideValue(PointF ptTop, PointF ptBottom, PointF ptEye) {		
		mSideTopPoint.set(ptTop);
		mSideBottomPoint.set(ptBottom);
		mSideEyePoint.set(ptEye);		
	}
	
	/**
	 * Copies both rectangles; no redraw is requested.
	 */
	public void setReadValue(RectF leftEye, RectF rightEye) {
		mReadLeftEye.set(leftEye);
		mReadRightEye.set(rightEye);
	}
	
	/**
	 * Invalidates the bounding box of the old and new left, right and angle points, and of the
	 * old and new vertical reference lines through the center point.
	 */
	public void setFrameValue(PointF ptLeft, PointF ptRight, PointF ptCenter, PointF ptAngle) {		
		// All points are in screen pixels, the same coordinates invalidate uses. The rectangle
		// starts from the new left, right and angle points, then grows to include the old ones.
		Rect updateRect = new Rect();
		updateRect.left = (int) Math.min( Math.min(ptLeft.x, ptRight.x), ptAngle.x);
		updateRect.right = (int) Math.max( Math.max(ptLeft.x, ptRight.x), ptAngle.x);
		updateRect.top = (int) Math.min( Math.min(ptLeft.y, ptRight.y), ptAngle.y);
		updateRect.bottom = (int) Math.max( Math.max(ptLeft.y, ptRight.y), ptAngle.y);
		for (PointF pt : new PointF[] { mFramePointLeftPoint, mFramePointRightPoint, mFramePointAnglePoint }) {
			updateRect.union((int) pt.x, (int) pt.y);
		}
		// The reference line runs 200 canvas units, 200 * mScaleFactor on screen, above and below.
		for (PointF pt : new PointF[] { mFramePointCenterPoint, ptCenter }) {
			updateRect.union((int) pt.x, (int) (pt.y - 200.0f * mScaleFactor));
			updateRect.union((int) pt.x, (int) (pt.y + 200.0f * mScaleFactor));
		}
		invalidate(updateRect);
		
		// The new points are stored only after invalidating, so the rectangle above still included
		// the old positions.
		mFramePointAnglePoint.set(ptAngle);
		mFramePointRightPoint.set(ptRight);
		mFramePointLeftPoint.set(ptLeft);		
		mFramePointCenterPoint.set(ptCenter);			
	}
	
	
	// *****************************
	// 도수별 inset 컨설팅
	
	public boolean getConsultingMode() {
		return mConsultMode;
	}
	
	/**
	 * Passing false also clears the inset, type and eye-to-eye flags and redraws. Passing true
	 * only sets the flag, without a redraw.
	 */
	public void setConsultingMode(boolean value) {
		mConsultMode = value;
		
		if (!value)
			initConsultingMode();
	}
		
	public void initConsultingMode() {		
		mConsultMode = false;
		applyInset = false;
		mConsultingType = CONSULTING_TYPE.NONE;
		drawEye2Eye = false;
		invalidate();		
	}
	
	// 반환값은 가장 마지막으로 적용된 inset 값	
	public boolean setConsultingType(CONSULTING_TYPE value) {
		
		// Choosing a new type turns off both the inset and eye-to-eye drawing. Choosing the same
		// type again toggles eye-to-eye: for example 10MM, 10MM, 10MM gives false, true, false.
		// The return value is applyInset, which is always false right after a type change.
		if (mConsultingType != value) {
			applyInset = false;
			drawEye2Eye = false;
		} else {
			drawEye2Eye = (drawEye2Eye ? false : true); // 값이 같을때 , 눈 - 눈 비교를 on off 로 활용	
		}	
		mConsultingType = value;	
		invalidate();
		
		return applyInset;
	}
	
	// 반환값은 가장 마지막으로 적용된 inset 값
	public boolean toggleInset() {
		// Flips the inset flag, redraws, and returns the new value.
		applyInset = (applyInset ? false : true);
		
		invalidate();
		
		return applyInset;
	} 
	
	public boolean getApplyInset() {return applyInset;}
	
	
	// ************************************
	// 계측시 ruler 값들
	
	public float rulerFrontCenterPointX = 0.0f;	
	
	/**
	 * Ruler values are in image coordinates and are drawn only when not in ADJUST mode. Assigning
	 * them does not trigger a redraw.
	 */
	public float rulerFrontTopPointY_Left = 0.0f;
	public float rulerFrontTopPointY_Right = 0.0f;
	public float rulerFrontTop_L = 0.0f;
	public float rulerFrontTop_R = 0.0f;

	public float rulerFrontCenterPointY_Left = 0.0f;       
	public float rulerFrontCenterPointY_Right = 0.0f;               	// Right
	public float rulerFrontCenter_L = 0.0f;
	public float rulerFrontCenter_R = 0.0f;

	public float rulerFrontUnderPointY_Left = 0.0f;
	public float rulerFrontUnderPointY_Right = 0.0f;

	public PointF rulerFrontLeftEyePoint = new PointF();     // left 
	public PointF rulerFrontRightEyePoint = new PointF();     // right
	
	/**
	 * Printed with one decimal next to the lines from each eye to rulerFrontCenterPointX; the READ
	 * branch also uses them to place the front eye positions.
	 */
	public float rulerFrontPD_L = 0.0f;
	public float rulerFrontPD_R = 0.0f;
	
	public float rulerFrontOH_L = 0.0f;       
	public float rulerFrontOH_R = 0.0f;    

	
	/**
	 * Boxes for the FD overlay: A gives a horizontal line, B a vertical one, C the tick ruler, and
	 * D a line from its top-left to its bottom-right corner.
	 */
	public RectF rulerFrontA = new RectF();             // 범위
	public RectF rulerFrontB = new RectF();
	public RectF rulerFrontC = new RectF();             // 범위
	public RectF rulerFrontD = new RectF();
	
	// **********************
	public PointF rulerSideEyePoint = new PointF();
	public PointF rulerSideUnderlinePoint = new PointF();
	public PointF rulerSideGuidelinePoint = new PointF();
	public PointF rulerSideAnglePoint = new PointF();
	
	/**
	 * The PT arc radius is this value minus 30.
	 */
	public float rulerSideAngleLength = 0.0f;
	
	// **********************
	// Read
	public float rulerReadCenterPointX = 0.0f;	
	
	
	public float rulerReadUnderPointY_Left = 0.0f;
	public float rulerReadUnderPointY_Right = 0.0f;

	public PointF rulerReadLeftEyePoint = new PointF();               	// left eye
	public PointF rulerReadRightEyePoint = new PointF();              	// Right
		
	/**
	 * Per-eye values: l feeds the left chart and r feeds the right chart in the READ branch.
	 */
	public EyeData rulerReadPZ = new EyeData();
	public EyeData rulerReadRPD = new EyeData();    
	
	
	// **********************
	// Frame
	public PointF rulerFrameUnderCenterPoint = new PointF();
	public PointF rulerFrameLeftPoint = new PointF();
	public PointF rulerFrameRightPoint = new PointF();
	public PointF rulerFrameAnglePoint = new PointF();
	/**
	 * Sweep, in degrees, of the FRAME arc and the number printed beside it.
	 */
	public float rulerFrameAngle = 0.0f;
	
	
	
	// 측정시 사용되는 화면확대축소에 따른 pixel 단위값	
	public float front_mmPerPixel_X = 0.0f;
	/**
	 * onDraw multiplies measured lengths by these factors to get canvas lengths. For example, the
	 * front eye outline is 20 times front_mmPerPixel_X wide.
	 */
	public float front_mmPerPixel_Y = 0.0f;
	public float side_mmPerPixel_X = 0.0f;
	public float side_mmPerPixel_Y = 0.0f;
	public float read_mmPerPixel_X = 0.0f;
	public float read_mmPerPixel_Y = 0.0f;

	private Rect mContrastRect = new Rect();
	
	/**
	 * Applies the zoom transform, lets ImageView draw the bitmap through it, and then draws the
	 * overlay for the current mode and capture type.
	 */
	@Override
    protected void onDraw(Canvas canvas) {
		
		// This is where the zoom magic takes place
		canvas.scale(mScaleFactor, mScaleFactor);
		// Scale first and translate second, so the translation is in unscaled image units: with
		// scale 2 and mPosX 10, image x 0 lands at screen x 20.
		canvas.translate(mPosX, mPosY);
		
		
		// Called after the transform so the bitmap is zoomed and panned together with the overlay.
		super.onDraw(canvas);
							
		if (mModeType == MODE_TYPE.ADJUST) {
			Define.Log("ADJUST ");
			mPaint.setStrokeWidth(1.0f);
	  		mPaint.setColor( 0xFFFF0000);
	  		
	  		
	  		switch (captureType) {
	  		case FRONT:		  			
	  			mPaint.setColor( 0xFFFFFF00);
	  			// Skips the line until setFrontValue has stored a center.
	  			if (mFrontCenter != -1)
	  				canvas.drawLine( mFrontCenter / mScaleFactor + (-mPosX), mFrontTop / mScaleFactor + (-mPosY), mFrontCenter / mScaleFactor + (-mPosX), mFrontBottom / mScaleFactor + (-mPosY), mPaint);
	  			break;
	  		case FRAME: 
	  			// 가이드 라인 표시
	  			mPaint.setColor( 0xFFFFFF00);
	  			// Screen points are mapped back through the transform with x / scale - pos. With
	  			// scale 2, mPosX 10 and screen x 100, this gives 40, and (40 + 10) * 2 = 100, so
	  			// the line lands at the touched pixel.
	  			canvas.drawLine(mFramePointLeftPoint.x  / mScaleFactor + (-mPosX), mFramePointLeftPoint.y  / mScaleFactor + (-mPosY), mFramePointRightPoint.x  / mScaleFactor + (-mPosX), mFramePointRightPoint.y  / mScaleFactor + (-mPosY), mPaint);
	  			mPaint.setColor( 0xFFFFFF00);
	  			canvas.drawLine(mFramePointCenterPoint.x  / mScaleFactor + (-mPosX), mFramePointCenterPoint.y  / mScaleFactor + (-mPosY), mFramePointAnglePoint.x  / mScaleFactor + (-mPosX), mFramePointAnglePoint.y  / mScaleFactor + (-mPosY), mPaint);
	
	  			mPaint.setColor( 0xFF0000FF);
	  			// The 200 offset is in canvas units, so it reaches 200 * mScaleFactor on screen;
	  			// setFrameValue invalidates to that extent.
	  			canvas.drawLine(mFramePointCenterPoint.x  / mScaleFactor + (-mPosX), mFramePointCenterPoint.y  / mScaleFactor + (-mPosY) - 200.0f, mFramePointCenterPoint.x  / mScaleFactor + (-mPosX), mFramePointCenterPoint.y  / mScaleFactor + (-mPosY) + 200.0f, mPaint);
				
	  			break;
	  		default:
	  			break;
	  		}		
			
		} else {
			Define.Log("not ADJUST ");
			switch (captureType) {
	  		case FRONT:		  			
	  			
	  			// Eye points and the ruler Y values are already in image coordinates, so no
	  			// inverse mapping is applied here.
	  			if (frontType == FRONT_TYPE.PD || frontType == FRONT_TYPE.OH) {

		  			mPaint.setAlpha(100);
		  			mPaint.setColor(Color.RED);
		  			mPaint.setTextSize(12.0f);
		  			mPaint.setStrokeWidth(0.5f);
		  			mPaint.setStyle(Paint.Style.FILL);
	  				
	  				// 좌우 eye 중심을 연결하는 라인
	  				canvas.drawLine((int) rulerFrontLeftEyePoint.x, (int) rulerFrontLeftEyePoint.y, (int) rulerFrontCenterPointX, (int) rulerFrontLeftEyePoint.y, mPaint);
	  				// Each PD label sits at the midpoint of its line, 5 units above it; the right
	  				// label is shifted 20 units left.
	  				canvas.drawText(String.format("%3.1f", rulerFrontPD_L), (rulerFrontCenterPointX + rulerFrontLeftEyePoint.x) / 2, rulerFrontLeftEyePoint.y - 5, mPaint);
	  				canvas.drawLine((int) rulerFrontRightEyePoint.x, (int) rulerFrontRightEyePoint.y, (int) rulerFrontCenterPointX, (int) rulerFrontRightEyePoint.y, mPaint);
	  				canvas.drawText(String.format("%3.1f", rulerFrontPD_R), (rulerFrontCenterPointX + rulerFrontRightEyePoint.x) / 2 - 20, rulerFrontRightEyePoint.y - 5, mPaint);
	  				
	  				//아래 수직 진료선(OH)
	  				canvas.drawLine((int) rulerFrontLeftEyePoint.x, (int) rulerFrontLeftEyePoint.y, (int) rulerFrontLeftEyePoint.x, (int) rulerFrontUnderPointY_Left, mPaint);
	  				// A 100-unit crossbar, 50 each side of the eye, marks the lower end of the OH
	  				// line.
	  				canvas.drawLine((int) rulerFrontLeftEyePoint.x - 50, (int) rulerFrontUnderPointY_Left, (int) rulerFrontLeftEyePoint.x + 50, (int) rulerFrontUnderPointY_Left, mPaint);
	  				canvas.drawText(String.format("%3.1f", rulerFrontOH_L), rulerFrontLeftEyePoint.x - 30, (rulerFrontLeftEyePoint.y + rulerFrontUnderPointY_Left) / 2 + 5, mPaint);
	  				canvas.drawLine((int) rulerFrontRightEyePoint.x, (int) rulerFrontRightEyePoint.y, (int) rulerFrontRightEyePoint.x, (int) rulerFrontUnderPointY_Right, mPaint);
	  				canvas.drawLine((int) rulerFrontRightEyePoint.x - 50, (int) rulerFrontUnderPointY_Right, (int) rulerFrontRightEyePoint.x + 50, (int) rulerFrontUnderPointY_Right, mPaint);
	  				canvas.drawText(String.format("%3.1f", rulerFrontOH_R), rulerFrontRightEyePoint.x + 5, (rulerFrontRightEyePoint.y + rulerFrontUnderPointY_Right) / 2 + 5, mPaint);
	
	  				// 위 수직 진료선(top)
	  				canvas.drawLine((int) rulerFrontLeftEyePoint.x, (int) rulerFrontLeftEyePoint.y, (int) rulerFrontLeftEyePoint.x, (int) rulerFrontTopPointY_Left, mPaint);
	  				canvas.drawLine((int) rulerFrontLeftEyePoint.x - 50, (int) rulerFrontTopPointY_Left, (int) rulerFrontLeftEyePoint.x + 50, (int) rulerFrontTopPointY_Left, mPaint);
	  				canvas.drawText(String.format("%3.1f", rulerFrontTop_L), rulerFrontLeftEyePoint.x - 30, (rulerFrontLeftEyePoint.y + rulerFrontTopPointY_Left) / 2 + 5, mPaint);
	  				canvas.drawLine((int) rulerFrontRightEyePoint.x, (int) rulerFrontRightEyePoint.y, (int) rulerFrontRightEyePoint.x, (int) rulerFrontTopPointY_Right, mPaint);
	  				canvas.drawLine((int) rulerFrontRightEyePoint.x - 50, (int) rulerFrontTopPointY_Right, (int) rulerFrontRightEyePoint.x + 50, (int) rulerFrontTopPointY_Right, mPaint);
	  				canvas.drawText(String.format("%3.1f", rulerFrontTop_R), rulerFrontRightEyePoint.x + 5, (rulerFrontRightEyePoint.y + rulerFrontTopPointY_Right) / 2 + 5, mPaint);
	
	  				mPaint.setColor(Color.WHITE);
	  				mPaint.setTextSize(10.0f);						
	  				
	  				// 좌우 수평 거리 눈중심에서 50pixel
	  				canvas.drawLine((int) rulerFrontLeftEyePoint.x, (int) rulerFrontLeftEyePoint.y, (int) rulerFrontLeftEyePoint.x + 50, (int) rulerFrontLeftEyePoint.y, mPaint);
	  				canvas.drawLine((int) rulerFrontLeftEyePoint.x, (int) rulerFrontCenterPointY_Left, (int) rulerFrontLeftEyePoint.x + 50, (int) rulerFrontCenterPointY_Left, mPaint);
	  				// The value is rounded to one decimal before formatting. For example, 3.46
	  				// becomes 34.6, rounds to 35, and is shown as 3.5.
	  				canvas.drawText(String.format("%3.1f", Math.round(rulerFrontCenter_L * 10.0f) / 10.0f), rulerFrontLeftEyePoint.x + 5, (rulerFrontCenterPointY_Left + rulerFrontLeftEyePoint.y) / 2 + mPaint.getTextSize() / 2, mPaint);
	  				canvas.drawLine((int) rulerFrontRightEyePoint.x, (int) rulerFrontRightEyePoint.y, (int) rulerFrontRightEyePoint.x - 50, (int) rulerFrontRightEyePoint.y, mPaint);
	  				canvas.drawLine((int) rulerFrontRightEyePoint.x, (int) rulerFrontCenterPointY_Right, (int) rulerFrontRightEyePoint.x - 50, (int) rulerFrontCenterPointY_Right, mPaint);
	  				canvas.drawText(String.format("%3.1f", Math.round(rulerFrontCenter_R * 10.0f) / 10.0f), rulerFrontRightEyePoint.x - 20, (rulerFrontCenterPointY_Right + rulerFrontRightEyePoint.y) / 2 + mPaint.getTextSize() / 2, mPaint);
	
	
	  				mPaint.setAlpha(100);
	  				mPaint.setTextSize(12.0f);							
					// Green vertical guide at the center X, from 100 above to 200 below the left
					// eye's height.
					mPaint.setColor(Color.GREEN);
					
					// 측정시 가이드 라인
					canvas.drawLine(rulerFrontCenterPointX, rulerFrontLeftEyePoint.y - 100.0f, rulerFrontCenterPointX, rulerFrontLeftEyePoint.y + 200.0f, mPaint);
		  			
		  			
					mPaint.setStyle(Paint.Style.STROKE);
					
					
					
		  			// Circle radius and cross arm length scale with the front factors: 4 units in
		  			// Y for the circle and 1 unit in X for the cross.
		  			float eyeSize = 4.0f * front_mmPerPixel_Y;
		  			float crossSize = 1.0f * front_mmPerPixel_X;
		  			
		  			
		  			float eyeLineWidth = 20.0f;
		  			float eyeLineHeight = 10.0f;
		  			
		  			// A 20 by 10 unit box centered on the eye, which the arcs below are built
		  			// from.
		  			RectF r = new RectF(rulerFrontLeftEyePoint.x - (eyeLineWidth / 2) * front_mmPerPixel_X, rulerFrontLeftEyePoint.y - (eyeLineHeight / 2) * front_mmPerPixel_Y, rulerFrontLeftEyePoint.x + (eyeLineWidth / 2) * front_mmPerPixel_X, rulerFrontLeftEyePoint.y + (eyeLineHeight / 2) * front_mmPerPixel_Y);
					mPaint.setColor(Color.YELLOW);
		  			canvas.drawCircle(rulerFrontLeftEyePoint.x, rulerFrontLeftEyePoint.y, eyeSize, mPaint);
					
					
		  			
		  			RectF eyeLine = new RectF();
		  			
		  			eyeLine.set(r);
					// A negative inset grows the box: 6 units wider on each side (a total of 32)
					// and 10 taller on each side (a total of 30). With both factors at 2, that is
					// 64 by 60 canvas units.
					eyeLine.inset(-(eyeLineWidth * 0.3f) * front_mmPerPixel_X, - eyeLineHeight * front_mmPerPixel_Y);
		  			eyeLine.offset(0, (eyeLineHeight * 1.05f)* front_mmPerPixel_Y);
		  			// In Android's clockwise, y-down angles, 225 to 315 is the top of the ellipse.
		  			// Moving the box 10.5 units down and drawing that part gives the upper curve.
		  			// Moving it 21 units up and drawing 45 to 135, the bottom of the ellipse,
		  			// gives the lower curve.
		  			canvas.drawArc(eyeLine, 225, 90, false, mPaint);
		  			eyeLine.offset(0, - ((eyeLineHeight * 1.05f)* front_mmPerPixel_Y) * 2);
		  			canvas.drawArc(eyeLine, 45, 90, false, mPaint);
		  			
					
					// Cross arms reach crossSize on each side of the eye center.
					canvas.drawLine(rulerFrontLeftEyePoint.x - crossSize, rulerFrontLeftEyePoint.y, rulerFrontLeftEyePoint.x + crossSize, rulerFrontLeftEyePoint.y, mPaint);
					canvas.drawLine(rulerFrontLeftEyePoint.x, rulerFrontLeftEyePoint.y - crossSize, rulerFrontLeftEyePoint.x, rulerFrontLeftEyePoint.y + crossSize, mPaint);
					
					
					// Repeats the same outline, circle and cross for the right eye, reusing
					// eyeLine.
					r = new RectF(rulerFrontRightEyePoint.x - (eyeLineWidth / 2) * front_mmPerPixel_X, rulerFrontRightEyePoint.y - (eyeLineHeight / 2) * front_mmPerPixel_Y, rulerFrontRightEyePoint.x + (eyeLineWidth / 2) * front_mmPerPixel_X, rulerFrontRightEyePoint.y + (eyeLineHeight / 2) * front_mmPerPixel_Y);
					canvas.drawCircle(rulerFrontRightEyePoint.x, rulerFrontRightEyePoint.y, eyeSize, mPaint);
					
					eyeLine.set(r);
					eyeLine.inset(-(eyeLineWidth * 0.3f) * front_mmPerPixel_X, - eyeLineHeight * front_mmPerPixel_Y);
		  			eyeLine.offset(0, (eyeLineHeight * 1.05f)* front_mmPerPixel_Y);
		  			canvas.drawArc(eyeLine, 225, 90, false, mPaint);
		  			eyeLine.offset(0, - ((eyeLineHeight * 1.05f)* front_mmPerPixel_Y) * 2);
		  			canvas.drawArc(eyeLine, 45, 90, false, mPaint);
							
	
					canvas.drawLine(rulerFrontRightEyePoint.x - crossSize, rulerFrontRightEyePoint.y, rulerFrontRightEyePoint.x + crossSize, rulerFrontRightEyePoint.y, mPaint);
					canvas.drawLine(rulerFrontRightEyePoint.x, rulerFrontRightEyePoint.y - crossSize, rulerFrontRightEyePoint.x, rulerFrontRightEyePoint.y + crossSize, mPaint);
					
					
					
	  				
	  			} else if (frontType == FRONT_TYPE.FD) {
	  				// A - 얼굴 너비
	  				mPaint.setStrokeWidth(1.0f);
	  				mPaint.setColor(Color.YELLOW);
	
	  				mPaint.setTextSize(20.0f);
	  				
	  				Define.Log("left=" + rulerFrontA.left);
	  				Define.Log("left=" + rulerFrontA.right);
	  				
	  				// Line A runs along the top edge of its box, with its label 10 units above the
	  				// middle.
	  				canvas.drawLine(rulerFrontA.left, rulerFrontA.top, rulerFrontA.right, rulerFrontA.top, mPaint);
	  				canvas.drawText("A", (rulerFrontA.left + rulerFrontA.right) / 2, rulerFrontA.top - 10, mPaint);
	  					  				
	  				//B - 눈것이 수직(상부)
	  				mPaint.setStrokeWidth(1.0f);
	  				mPaint.setColor(Color.GREEN);
	
	  				mPaint.setTextSize(20.0f);
	  				// Line B runs down the left edge of its box.
	  				canvas.drawLine(rulerFrontB.left, rulerFrontB.top, rulerFrontB.left, rulerFrontB.bottom, mPaint);
	  				canvas.drawText("B", rulerFrontB.left + 5, (rulerFrontB.top + rulerFrontB.bottom) / 2, mPaint);
					
	  				// C - 눈것이 옆(왼쪽)
					mPaint.setTextSize(7.0f);
	  				// The C ticks are skipped for a zero width or a zero step. With a step of 0, x would
	  				// never change and the tick loops would not end.
	  				if (rulerFrontC.width() != 0.0f && front_mmPerPixel_X != 0.0f) {
	  					float j;
	  					
	  					j = 0;
	  					// Both loops start at the middle of C and step outward by
	  					// front_mmPerPixel_X, going up to 5 steps past the edge plus 1 unit. With
	  					// left 0, width 100 and a step of 4, this loop runs from 50 down to -18,
	  					// giving 18 ticks with j from 0 to 17.
	  					for (float x = rulerFrontC.left + rulerFrontC.width() / 2; x >= rulerFrontC.left - front_mmPerPixel_X * 5 + 1; x -= front_mmPerPixel_X ) {   			// 왼쪽
	  						// Every fifth tick is red and labeled with its step count (0.0, 5.0,
	  						// 10.0 and so on); the others are drawn in the lighter colour without
	  						// a label.
	  						if (j % 5 == 0) {
								mPaint.setColor( 0xFFFF0000);
								canvas.drawText(String.format("%3.1f",  Math.abs(j)), x, rulerFrontC.top + 20.0f + 20.0f + 10.0f, mPaint);
							} else {
								mPaint.setColor( 0xE08BE1D4);
							}
							canvas.drawLine(x, rulerFrontC.top + 20.0f, x, rulerFrontC.top + 20.0f + 20.0f, mPaint);
							++j;
	  					}
	  					
	  					j = 0;
	  					for (float x = rulerFrontC.left + rulerFrontC.width() / 2; x <= rulerFrontC.right + front_mmPerPixel_X * 5 + 1; x += front_mmPerPixel_X ) {   			// 오른쪽
	  						if (j % 5 == 0) {
								mPaint.setColor( 0xFFFF0000);
								canvas.drawText(String.format("%3.1f",  Math.abs(j)), x, rulerFrontC.top + 20.0f + 20.0f + 10.0f, mPaint);
							} else {
								mPaint.setColor( 0xE08BE1D4);
							}
							canvas.drawLine(x, rulerFrontC.top + 20.0f, x, rulerFrontC.top + 20.0f + 20.0f, mPaint);
							++j;
	  					}
	  				}
	
	  					
	  				// D - 얼굴 중심선
	  				mPaint.setStrokeWidth(1.0f);
	  				mPaint.setColor(Color.WHITE);
	
	  				mPaint.setTextSize(20.0f);
	  				// Line D goes from the box's top-left corner to its bottom-right corner, so it
	  				// is vertical only when the box has zero width.
	  				canvas.drawLine(rulerFrontD.left, rulerFrontD.top, rulerFrontD.right, rulerFrontD.bottom, mPaint);
	  				canvas.drawText("D", (rulerFrontD.left + rulerFrontD.right) / 2 + 5, (rulerFrontD.top + rulerFrontD.bottom) / 2, mPaint);
	  			}
	  			break;
	  		case SIDE:
	  			
	  			if (sideType == SIDE_TYPE.VD) {
	  				
	  				// A box 50 units wide to the left of the eye and 100 tall; the arc from 300
	  				// through 0 to 60 degrees draws its right-hand curve next to the eye.
	  				RectF r = new RectF(rulerSideEyePoint.x - 50, rulerSideEyePoint.y - 50, rulerSideEyePoint.x, rulerSideEyePoint.y + 50);
	  				
	  				
	  				mPaint.setColor( Color.RED);
		  			// The red line runs from the eye to rulerSideDistance * side_mmPerPixel_X
		  			// units on its right. The green vertical at that end is 500 units tall.
		  			canvas.drawLine(rulerSideEyePoint.x, rulerSideEyePoint.y, rulerSideEyePoint.x + side_mmPerPixel_X * rulerSideDistance, rulerSideEyePoint.y, mPaint);
		  			mPaint.setColor( Color.GREEN);
	  				canvas.drawArc(r,300,120,false,mPaint);
	  				
	  				
	  				canvas.drawLine(rulerSideEyePoint.x + side_mmPerPixel_X * rulerSideDistance, rulerSideEyePoint.y - 250, rulerSideEyePoint.x + side_mmPerPixel_X * rulerSideDistance, rulerSideEyePoint.y + 250, mPaint);
	  				
	  				mPaint.setColor( Color.RED);
	  				mPaint.setTextSize(15.0f);
	  				canvas.drawText(String.format("%3.1f", rulerSideDistance), rulerSideEyePoint.x, rulerSideEyePoint.y + 50 , mPaint);
	  			} else {
					// Arc radius around the underline point; the base line runs 50 units each side
					// of it.
					float arcLength = rulerSideAngleLength - 30.0f;
					mPaint.setStrokeWidth(1.0f);
		  			mPaint.setColor( 0xFF00FF00);
					canvas.drawLine(rulerSideUnderlinePoint.x - 50.0f , rulerSideUnderlinePoint.y, rulerSideUnderlinePoint.x + 50.0f , rulerSideUnderlinePoint.y, mPaint);
					
					RectF r = new RectF(rulerSideUnderlinePoint.x - arcLength, rulerSideUnderlinePoint.y - arcLength, rulerSideUnderlinePoint.x + arcLength, rulerSideUnderlinePoint.y + arcLength);
					
					// The arc starts at 270 + rulerSideBackAngle, where 270 points up, and sweeps
					// rulerSideAngle + 15 degrees clockwise.
					canvas.drawArc(r, 270 + rulerSideBackAngle, rulerSideAngle + 15, false, mPaint);
					
					
					mPaint.setColor( Color.WHITE);
					mPaint.setTextSize(15.0f);
					mPaint.setStyle(Paint.Style.FILL);
					// Fill style is set for the text and stroke restored right after, because the
					// lines below need stroke.
					canvas.drawText(String.format("%3.1f\ufffd\ufffd", rulerSideAngle), rulerSideAnglePoint.x, rulerSideAnglePoint.y - 10, mPaint);				
					mPaint.setStyle(Paint.Style.STROKE);
					
					
					
					mPaint.setColor( Color.RED);
					canvas.drawLine(rulerSideUnderlinePoint.x, rulerSideUnderlinePoint.y, rulerSideGuidelinePoint.x, rulerSideGuidelinePoint.y, mPaint);
									
					mPaint.setColor( Color.YELLOW);
					canvas.drawLine(rulerSideUnderlinePoint.x, rulerSideUnderlinePoint.y, rulerSideAnglePoint.x, rulerSideAnglePoint.y, mPaint);
	  			}
	  			
	  			break;
	  		case READ:

	  			// Front Pupillary Distance 를 사용하여 칠할것 결정한다.
	  			PointF frontLeftEyePoint = new PointF(rulerReadLeftEyePoint.x + (rulerFrontPD_L - rulerReadRPD.l) * read_mmPerPixel_X, rulerReadUnderPointY_Left - rulerFrontOH_L * read_mmPerPixel_Y);
	  			PointF frontRightEyePoint = new PointF(rulerReadRightEyePoint.x - (rulerFrontPD_R - rulerReadRPD.r) * read_mmPerPixel_X, rulerReadUnderPointY_Right - rulerFrontOH_R * read_mmPerPixel_Y);
	  			
	  			Define.Log("rulerFrontPD_L=" + rulerFrontPD_L);
	  			Define.Log("rulerReadRPD=" + rulerReadRPD.l);

	  			
	  			// One chart is drawn per eye. The consulting type, eye-to-eye flag and inset flag
	  			// are passed straight through, so the toggles above show up here.
	  			new DrawDesignChart(canvas, read_mmPerPixel_X, read_mmPerPixel_Y, DrawDesignChart.DRAW_TYPE.EYE_LEFT, rulerReadPZ.l, rulerReadRPD.l, rulerFrontPD_L)
	  				.Drawing(this.getContext(), frontLeftEyePoint, rulerReadLeftEyePoint, rulerReadUnderPointY_Left , read_mmPerPixel_X , read_mmPerPixel_Y , mConsultingType, drawEye2Eye, applyInset);
	  			new DrawDesignChart(canvas, read_mmPerPixel_X, read_mmPerPixel_Y, DrawDesignChart.DRAW_TYPE.EYE_RIGHT, rulerReadPZ.r, rulerReadRPD.r, rulerFrontPD_R)
	  				.Drawing(this.getContext(), frontRightEyePoint, rulerReadRightEyePoint, rulerReadUnderPointY_Right , read_mmPerPixel_X , read_mmPerPixel_Y , mConsultingType, drawEye2Eye, applyInset);
	  			break;
	  		case FRAME:
	  			
	  			mPaint.setColor( 0xFFFFFFFF);
	  			mPaint.setTextSize(15.0f);
				
	          
				// The arc radius is the horizontal distance from the under-center point to the
				// left point, divided by 1.3.
				float arcLength = (rulerFrameUnderCenterPoint.x - rulerFrameLeftPoint.x) / 1.3f;
				RectF r = new RectF(rulerFrameUnderCenterPoint.x - arcLength, rulerFrameUnderCenterPoint.y - arcLength, rulerFrameUnderCenterPoint.x + arcLength, rulerFrameUnderCenterPoint.y + arcLength);
				
				// 레프트 라인으로 바로 표시한다.
				float dx = rulerFrameUnderCenterPoint.x - rulerFrameLeftPoint.x;
				float dy = rulerFrameUnderCenterPoint.y - rulerFrameLeftPoint.y;
				// Because the arguments are (dx, dy), the angle is measured from the +y axis. A
				// left point straight to the left gives 90 - 90 = 0, so the arc starts at 180,
				// pointing left. A point 45 degrees up-left gives -45, so the arc starts at 225,
				// pointing up-left. Either way the arc begins on the left line.
				double rad = Math.atan2(dx, dy);
				float degree = (float) (rad * 180 / Math.PI);
				degree -= 90.0f; 
				
				// 각도 텍스트의 세로 위치를 구한다.
				float theta = MainActivity.GetTheta(rulerFrameUnderCenterPoint, rulerFrameLeftPoint);
				// Point at arcLength from the center along theta; only its y is used, to place the
				// angle text 20 units above it.
				PointF p = new PointF();
				p.x = (float) (rulerFrameUnderCenterPoint.x + arcLength * Math.cos(theta));
				p.y = (float) (rulerFrameUnderCenterPoint.y + arcLength * Math.sin(theta));
				
				
	  			mPaint.setColor( Color.WHITE);
				// Sweeps rulerFrameAngle degrees clockwise from the left line. The label sits 40
				// units left of the arc's left edge.
				canvas.drawArc(r, 180 - degree, rulerFrameAngle, false, mPaint);				
				canvas.drawText(String.format("%3.1f\ufffd\ufffd", rulerFrameAngle), rulerFrameUnderCenterPoint.x - arcLength - 40.0f, p.y - 20.0f, mPaint);				
	  			mPaint.setColor( 0xFFFF0000);
	  			canvas.drawLine(rulerFrameUnderCenterPoint.x, rulerFrameUnderCenterPoint.y, rulerFrameAnglePoint.x, rulerFrameAnglePoint.y, mPaint);
	  			mPaint.setColor( 0xFF00FF00);
	  			canvas.drawLine(rulerFrameLeftPoint.x, rulerFrameLeftPoint.y, rulerFrameRightPoint.x, rulerFrameRightPoint.y, mPaint);
	  			mPaint.setColor( 0xFFFFFF00);
	  			// Yellow vertical reference line, 200 units above and below the under-center
	  			// point.
	  			canvas.drawLine(rulerFrameUnderCenterPoint.x, rulerFrameUnderCenterPoint.y - 200.0f, rulerFrameUnderCenterPoint.x, rulerFrameUnderCenterPoint.y + 200.0f, mPaint);
	  			
	  			
	  			break;
	  		default:
	  			break;
	  		}
		}
		
	} // end of onDraw
}

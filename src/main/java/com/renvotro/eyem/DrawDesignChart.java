/*
 * Draws one eye's measurement overlay onto a caller-supplied Canvas. The constructor fixes the
 * canvas, the two scale factors, the side, pz, rpd and the inset pd − rpd, and Drawing then paints
 * everything in one pass from the far and near eye points it is given. The pass runs in a fixed
 * order: optional lens bitmaps, an optional dashed far-to-near arrow, the near-point dot, the
 * far-point target with its ruler, a millimetre tick scale, the stacked 8/10/12/14 mm rectangles
 * and, for consulting type NONE, the numeric labels. Millimetre constants become canvas offsets
 * when multiplied by mMMPerPixel_X or mMMPerPixel_Y, while text sizes, corner radii and several
 * nudges are raw pixels. One Paint is reused throughout, so each section relies on the style,
 * colour and effect left by the one before it.
 */
package com.renvotro.eyem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Apart from its arguments, everything Drawing reads is fixed by the constructor, so a different
 * canvas, scale, side or set of measurements needs a new instance.
 */
class DrawDesignChart {

	/**
	 * EYE_LEFT and EYE_RIGHT mirror every side-dependent offset. EYE_NONE draws no lens bitmaps
	 * and no L/R label or end ticks, and it takes the right-eye branch wherever the code tests
	 * only for EYE_LEFT (tick scale, rectangles, number labels).
	 */
	public enum DRAW_TYPE
	{
		EYE_NONE,
		EYE_LEFT,
		EYE_RIGHT
	};

	//--------------------------------------------------------------------------

	//config 전체 왼쪽 위치, eye 그리는 공간
	final float 	EYE_SIZE			= 10.0f;

	//config 안쪽 선 길이 공간
	final float 	INSET_SIZE		= 8.0f;

	//config 원안에 +' 크기
	final float 	CROSS_SIZE	 = 6.0f;

	//중심원 밑 중간 간격
	final float		EYE_PONIT_UNDER_SPACING		= 0.0f;

	//중심원 밑 양옆 간격
	final float		EYE_PONIT_WIDTH_SPACING		= 17.0f;

	//원안에 양쪽 점 크기
	final float		POINT_SIZE						= 1.0f;

	//성장줄 간격
	final float		LINE_SPACING						= 3.0f;

	//작은 눈금선 길이
	final float		LINE_SHORT						= 3.0f;

	//긴 눈금선 길이
	final float		LINE_LONG						= 5.0f;

	/**
	 * These constants carry no alpha byte, so setColor with them gives a fully transparent paint;
	 * every use is followed by setAlpha(255) so the stroke shows.
	 */
	public final int Color_8mm			= 0xffffff;//white
	public final int Color_10mm		= 0xa7a7f2;//blue 딱 한톤 어둡게
	public final int Color_12mm		= 0x00a449;//green
	public final int Color_14mm		= 0xfcc400;//yellow
	/**
	 * Replaces the size colour of the eye-to-eye line when the inset is not strictly between 1.5
	 * and 3.5 and symmetrical correction is off.
	 */
	public final int Color_Inset		= 0xfd0100;//red

	private DRAW_TYPE  mDrawType = DRAW_TYPE.EYE_NONE;
	private Canvas mCanvas		= null;
	/**
	 * Millimetre constants such as EYE_SIZE are multiplied by these to get canvas distances; with
	 * 4.0 the 10 mm far-eye square spans 40 px.
	 */
	private float		mMMPerPixel_X = 0.0f;
	private float		mMMPerPixel_Y = 0.0f;

	private PointF mFarEyePoint	=new PointF();
	private PointF mNearEyePoint	=new PointF();

	/**
	 * Scaled by mMMPerPixel_Y and subtracted from the rectangle top, so a larger pz lifts the
	 * growth rectangles; it is also printed when the consulting type is NONE.
	 */
	private float	mPZ = 0.0f;
	private float	mRPD = 0.0f;
	/**
	 * Derived once in the constructor; for example, pd 32.0 and rpd 29.5 give 2.5. It shifts the
	 * lens images and the tick scale, and it decides the red line colour.
	 */
	private float	mInset = 0.0f;//PD-RPD
	//--------------------------------------------------------------------------

	DrawDesignChart(Canvas canvas, float mm_per_pixel_X, float mm_per_pixel_Y, DRAW_TYPE drawType, float pz, float rpd, float pd)
	{
		// Only stores values; nothing is drawn until Drawing runs, so the canvas must still be
		// drawable then.
		mCanvas = canvas;
		mMMPerPixel_X = mm_per_pixel_X;
		mMMPerPixel_Y = mm_per_pixel_Y;
		mPZ = pz;
		mRPD = rpd;
		mInset  = pd - rpd;
		mDrawType = drawType;
	}

	//--------------------------------------------------------------------------

	public void Drawing(Context context, PointF farEyePoint, PointF nearEyePoint, float tinyRulerY_under, float readRects_width, float readRects_height, ImageView_Capture.CONSULTING_TYPE consultingType, boolean isShowEyeToEyeLine, boolean isSymmetricalCorrection)
	{
		// Point coordinates are canvas pixels; tinyRulerY_under is the bottom edge of the lens
		// images and readRects_width is the horizontal unit for their extents.
		mFarEyePoint=farEyePoint;
		mNearEyePoint=nearEyePoint;

		// A single Paint serves every section; anti-aliasing is set once here and stays on.
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Lens images appear only for a concrete consulting type and only for EYE_LEFT or
		// EYE_RIGHT; the resource is chosen by size and side.
		if(consultingType!= ImageView_Capture.CONSULTING_TYPE.NONE)
		{
			//config 안에 lense 그리기
			float drawX;
			// Gap, in readRects_width units, left empty on each side of drawX between the inside
			// and outside images.
			float lens_inside_square_gap = 1.5f;
			switch (mDrawType)
			{
				case EYE_LEFT:
					// Left-eye split line: with inset 2.5 the ±2.5 mm terms cancel and drawX
					// equals nearEyePoint.x; with inset 3.5 at scale 4 it lies 4 px to the right.
					drawX = nearEyePoint.x - mMMPerPixel_X*2.5f + mInset*mMMPerPixel_X;
					// Symmetrical correction ignores the inset and splits the lens images at the
					// near point.
					if(isSymmetricalCorrection) drawX = nearEyePoint.x;
					// The inside image spans from 20 to 1.5 readRects_width units left of drawX,
					// and from the far point's y down to tinyRulerY_under; float edges are
					// truncated to int.
					Rect rectLense_inside_l = new Rect();
					rectLense_inside_l.top  = (int)farEyePoint.y;
					rectLense_inside_l.bottom = (int)tinyRulerY_under;
					rectLense_inside_l.left = (int)(drawX-20.0f*readRects_width);
					rectLense_inside_l.right =  (int)(drawX-(lens_inside_square_gap*readRects_width));
					Bitmap bmpLense_inside_l = null;
					switch (consultingType)
					{
						case CONSULTING_8MM:
							bmpLense_inside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img8mm_inside_l);
							break;
						case CONSULTING_10MM:
							bmpLense_inside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img10mm_inside_l);
							break;
						case CONSULTING_12MM:
							bmpLense_inside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img12mm_inside_l);
							break;
						case CONSULTING_14MM:
							bmpLense_inside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img14mm_inside_l);
							break;
					}
					//원래 크기로 그리기
					mCanvas.drawBitmap(bmpLense_inside_l, new Rect(0, 0, bmpLense_inside_l.getWidth(), bmpLense_inside_l.getHeight()), rectLense_inside_l, null);
					bmpLense_inside_l.recycle(); // 비트맵은 생성해서 쓰게 되면 재활용을 해줘야 한다.

					Rect rectLense_outside_l = new Rect();
					rectLense_outside_l.top  = (int)farEyePoint.y;
					rectLense_outside_l.bottom = (int)tinyRulerY_under;
					// The outside image sits on the other side of drawX, from 1.5 to 30 units
					// right, so it is wider than the inside one (28.5 against 18.5 units).
					rectLense_outside_l.left = (int)(drawX+(lens_inside_square_gap*readRects_width));
					rectLense_outside_l.right =  (int)(drawX+(30.0f*readRects_width));
					Bitmap bmpLense_outside_l = null;
					switch (consultingType)
					{
						case CONSULTING_8MM:
							bmpLense_outside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img8mm_outside_l);
							break;
						case CONSULTING_10MM:
							bmpLense_outside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img10mm_outside_l);
							break;
						case CONSULTING_12MM:
							bmpLense_outside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img12mm_outside_l);
							break;
						case CONSULTING_14MM:
							bmpLense_outside_l  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img14mm_outside_l);
							break;
					}
					//원래 크기로 그리기
					mCanvas.drawBitmap(bmpLense_outside_l, new Rect(0, 0, bmpLense_outside_l.getWidth(), bmpLense_outside_l.getHeight()), rectLense_outside_l, null);
					bmpLense_outside_l.recycle(); // 비트맵은 생성해서 쓰게 되면 재활용을 해줘야 한다.
					break;
				case EYE_RIGHT:
					// Mirror of the left formula with the signs flipped: inset 3.5 at scale 4 puts
					// drawX 4 px left of the near point.
					drawX = nearEyePoint.x + mMMPerPixel_X*2.5f - mInset*mMMPerPixel_X;
					if(isSymmetricalCorrection) drawX = nearEyePoint.x;
					// For the right eye the inside image lies right of drawX and the outside image
					// left of it, mirroring the left-eye layout.
					Rect rectLense_inside_r = new Rect();
					rectLense_inside_r.top  = (int)farEyePoint.y;
					rectLense_inside_r.bottom = (int)tinyRulerY_under;
					rectLense_inside_r.left = (int)(drawX+(lens_inside_square_gap*readRects_width));
					rectLense_inside_r.right =  (int)(drawX+(20.0f*readRects_width));
					Bitmap bmpLense_inside_r = null;
					switch (consultingType)
					{
						case CONSULTING_8MM:
							bmpLense_inside_r = BitmapFactory.decodeResource(context.getResources(), R.drawable.img8mm_inside_r);
							break;
						case CONSULTING_10MM:
							bmpLense_inside_r = BitmapFactory.decodeResource(context.getResources(), R.drawable.img10mm_inside_r);
							break;
						case CONSULTING_12MM:
							bmpLense_inside_r = BitmapFactory.decodeResource(context.getResources(), R.drawable.img12mm_inside_r);
							break;
						case CONSULTING_14MM:
							bmpLense_inside_r = BitmapFactory.decodeResource(context.getResources(), R.drawable.img14mm_inside_r);
							break;
					}
					//원래 크기로 그리기
					mCanvas.drawBitmap(bmpLense_inside_r, new Rect(0, 0, bmpLense_inside_r.getWidth(), bmpLense_inside_r.getHeight()), rectLense_inside_r, null);
					bmpLense_inside_r.recycle(); // 비트맵은 생성해서 쓰게 되면 재활용을 해줘야 한다.

					Rect rectLense_outside_r = new Rect();
					rectLense_outside_r.top  = (int)farEyePoint.y;
					rectLense_outside_r.bottom = (int)tinyRulerY_under;
					rectLense_outside_r.left = (int)(drawX-(30.0f*readRects_width));
					rectLense_outside_r.right =  (int)(drawX-(lens_inside_square_gap*readRects_width));
					Bitmap bmpLense_outside_r = null;
					switch (consultingType)
					{
						case CONSULTING_8MM:
							bmpLense_outside_r  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img8mm_outside_r);
							break;
						case CONSULTING_10MM:
							bmpLense_outside_r  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img10mm_outside_r);
							break;
						case CONSULTING_12MM:
							bmpLense_outside_r  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img12mm_outside_r);
							break;
						case CONSULTING_14MM:
							bmpLense_outside_r  = BitmapFactory.decodeResource(context.getResources(), R.drawable.img14mm_outside_r);
							break;
					}
					//원래 크기로 그리기
					mCanvas.drawBitmap(bmpLense_outside_r, new Rect(0, 0, bmpLense_outside_r.getWidth(), bmpLense_outside_r.getHeight()), rectLense_outside_r, null);
					bmpLense_outside_r.recycle(); // 비트맵은 생성해서 쓰게 되면 재활용을 해줘야 한다.
					break;
			}
		}
		// The path holds the far-to-near line plus two 6 px legs at the near end, forming an
		// arrowhead that points at the near point.
		if(isShowEyeToEyeLine)
		{
			//eye to eye 선 그리기
			Path path = new Path();
			path.moveTo(farEyePoint.x, farEyePoint.y);
			path.lineTo(nearEyePoint.x, nearEyePoint.y);


			path.lineTo(nearEyePoint.x, nearEyePoint.y);
			float TraceLineSize = 6.0f;
			// atan2 receives (dx, dy), so the angle is measured from the +y axis and is paired
			// with sin for x and cos for y below. Example: a far point straight above the near
			// point gives 0°, plus 225 gives 225°, and the leg ends near (near.x−4.2, near.y−4.2).
			float surface_angle = (float) (Math.atan2((nearEyePoint.x - farEyePoint.x), (nearEyePoint.y - farEyePoint.y)) * 180 / Math.PI);
			surface_angle += 225;
			PointF PointTemp = new PointF();
			PointTemp.x = (float) (nearEyePoint.x + (TraceLineSize * Math.sin(surface_angle * Math.PI / 180)));
			PointTemp.y = (float) (nearEyePoint.y + (TraceLineSize * Math.cos(surface_angle * Math.PI / 180)));
			path.moveTo(nearEyePoint.x, nearEyePoint.y);
			path.lineTo(PointTemp.x, PointTemp.y);
			surface_angle = (float) (Math.atan2((nearEyePoint.x - farEyePoint.x), (nearEyePoint.y - farEyePoint.y)) * 180 / Math.PI);
			// The second leg is at 135°, 90° from the first; in the same vertical example it ends
			// near (near.x+4.2, near.y−4.2), so both legs open back toward the far point.
			surface_angle += 225-90;
			PointTemp.x = (float) (nearEyePoint.x + (TraceLineSize * Math.sin(surface_angle * Math.PI / 180)));
			PointTemp.y = (float) (nearEyePoint.y + (TraceLineSize * Math.cos(surface_angle * Math.PI / 180)));
			path.moveTo(nearEyePoint.x, nearEyePoint.y);
			path.lineTo(PointTemp.x, PointTemp.y);
			// The line colour follows the consulting size; for NONE no case matches, and the paint
			// keeps its current colour unless the inset rule below applies.
			switch (consultingType)
			{
				case CONSULTING_8MM:
					paint.setColor(Color_8mm);
					break;
				case CONSULTING_10MM:
					paint.setColor(Color_10mm);
					break;
				case CONSULTING_12MM:
					paint.setColor(Color_12mm);
					break;
				case CONSULTING_14MM:
					paint.setColor(Color_14mm);
					break;
			}

			// Example: an inset of 2.5 keeps the size colour, while 1.5, 3.5 or 4.0 turn the line
			// red; with symmetrical correction the size colour is always kept.
			if((1.5f>=mInset || 3.5f<=mInset) && !isSymmetricalCorrection) // 조절해야 하는 path 색을 변환
				paint.setColor(Color_Inset);

			// Needed because the colour constants have zero alpha; the dash of 6 px on and 4 px
			// off is in canvas pixels.
			paint.setAlpha(255);
			paint.setAntiAlias(true);
			paint.setStyle(Style.STROKE);
			paint.setStrokeCap(Cap.ROUND);
			paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
			paint.setStrokeWidth(2.0f );
			mCanvas.drawPath(path, paint);

		}

		// Clearing the path effect keeps the dash of the eye line out of every later stroke.
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setPathEffect(null);
		// A fixed 2 px white dot marks the near point, whatever the scale.
		mCanvas.drawCircle(nearEyePoint.x, nearEyePoint.y, 2, paint);

		// objects (farEyePoint)
		paint.setStrokeWidth(0.5f);
		// The 0.5 stroke width set just above stays in force for the rest of the method, including
		// the ticks and the rectangles.
		paint.setStyle(Style.STROKE);
		// A 10 mm square centred on the far point bounds the arc, and its bottom edge is the
		// baseline for the dots, the ruler and the tick scale below.
		RectF farEyeRect = new RectF(farEyePoint.x-EYE_SIZE/2.0f*mMMPerPixel_X,
				farEyePoint.y-EYE_SIZE/2.0f*mMMPerPixel_Y,
				farEyePoint.x+EYE_SIZE/2.0f*mMMPerPixel_X,
				farEyePoint.y+EYE_SIZE/2.0f*mMMPerPixel_Y);
		paint.setColor(Color.YELLOW);
		// CROSS_SIZE is not scaled, so the cross is always 6 px across.
		mCanvas.drawLine(farEyePoint.x-CROSS_SIZE/2.0f,farEyePoint.y, farEyePoint.x+CROSS_SIZE/2.0f, farEyePoint.y, paint);
		mCanvas.drawLine(farEyePoint.x,farEyePoint.y-CROSS_SIZE/2.0f, farEyePoint.x, farEyePoint.y+CROSS_SIZE/2.0f, paint);
		// Starts at 120° and sweeps 300° clockwise from 3 o'clock, leaving a 60° gap at the bottom
		// where the centre dot sits.
		mCanvas.drawArc(farEyeRect, 120, 300, false, paint);
		paint.setStyle(Style.FILL);

		// Dot radius is half of POINT_SIZE, 0.5 mm scaled; the paint is still the yellow from the
		// cross.
		float readRects_width_eye = POINT_SIZE*mMMPerPixel_X/2.0f;
		PointF circlePointTemp = new PointF();
		// Three dots lie on the far square's bottom edge (the under-spacing is 0): one at the far
		// point's x and one 17 mm to each side.
		circlePointTemp.set(farEyePoint.x, farEyeRect.bottom+EYE_PONIT_UNDER_SPACING*mMMPerPixel_Y);
		mCanvas.drawCircle(circlePointTemp.x, circlePointTemp.y, readRects_width_eye, paint);

		circlePointTemp.set(farEyePoint.x-EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X, farEyeRect.bottom+EYE_PONIT_UNDER_SPACING*mMMPerPixel_Y);
		mCanvas.drawCircle(circlePointTemp.x, circlePointTemp.y, readRects_width_eye, paint);

		circlePointTemp.set(farEyePoint.x+EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X, farEyeRect.bottom+EYE_PONIT_UNDER_SPACING*mMMPerPixel_Y);
		mCanvas.drawCircle(circlePointTemp.x, circlePointTemp.y, readRects_width_eye, paint);

		paint.setStyle(Style.STROKE);
		// The ruler segments stop LINE_SPACING (3 mm) short of each dot, so each spans 3 to 14 mm
		// from the centre.
		mCanvas.drawLine(farEyePoint.x-(EYE_PONIT_WIDTH_SPACING-LINE_SPACING)*mMMPerPixel_X,
				farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
				farEyePoint.x-LINE_SPACING*mMMPerPixel_X,
				farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
				paint);
		mCanvas.drawLine(farEyePoint.x+LINE_SPACING*mMMPerPixel_X,
				farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
				farEyePoint.x+(EYE_PONIT_WIDTH_SPACING-LINE_SPACING)*mMMPerPixel_X,
				farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
				paint);

		// The 12 px text size is unscaled.
		paint.setTextSize(12);
		switch (mDrawType){
			// Left eye: 'L' goes 12 px above the right-hand dot. A 3 mm tick extends past the left
			// dot and a 5 mm tick past the right dot, each starting 3 mm beyond its dot.
			case EYE_LEFT:
			{
				circlePointTemp.set(farEyePoint.x+EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X, farEyeRect.bottom+EYE_PONIT_UNDER_SPACING*mMMPerPixel_Y);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("L", circlePointTemp.x, circlePointTemp.y - paint.getTextSize(), paint);
				paint.setStyle(Style.STROKE);
				mCanvas.drawLine(farEyePoint.x-EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X-LINE_SPACING*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						farEyePoint.x-EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X-LINE_SPACING*mMMPerPixel_X-LINE_SHORT*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						paint);
				mCanvas.drawLine(farEyePoint.x+EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X+LINE_SPACING*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						farEyePoint.x+EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X+LINE_SPACING*mMMPerPixel_X+LINE_LONG*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						paint);
			}
				break;
			// The right eye mirrors this, with 'R' over the left-hand dot, the long tick on the
			// left and the short tick on the right; EYE_NONE draws neither.
			case EYE_RIGHT:
			{
				circlePointTemp.set(farEyePoint.x-EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X, farEyeRect.bottom+EYE_PONIT_UNDER_SPACING*mMMPerPixel_Y);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("R", circlePointTemp.x, circlePointTemp.y - paint.getTextSize(), paint);
				paint.setStyle(Style.STROKE);
				mCanvas.drawLine(farEyePoint.x-EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X-LINE_SPACING*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						farEyePoint.x-EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X-LINE_SPACING*mMMPerPixel_X-LINE_LONG*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						paint);
				mCanvas.drawLine(farEyePoint.x+EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X+LINE_SPACING*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						farEyePoint.x+EYE_PONIT_WIDTH_SPACING*mMMPerPixel_X+LINE_SPACING*mMMPerPixel_X+LINE_SHORT*mMMPerPixel_X,
						farEyeRect.bottom+EYE_PONIT_UNDER_SPACING * mMMPerPixel_Y,
						paint);
			}
				break;
		}

		// objects (nearEyePoint)
		RectF nearEyeRect = new RectF(nearEyePoint.x-EYE_SIZE/2.0f*mMMPerPixel_X,
				nearEyePoint.y-EYE_SIZE/2.0f*mMMPerPixel_Y,
				nearEyePoint.x+EYE_SIZE/2.0f*mMMPerPixel_X,
				nearEyePoint.y+EYE_SIZE/2.0f*mMMPerPixel_Y);

		// draw rectangles
		RectF drawR = new RectF();
		// Inset and pz are turned into canvas distances, each with the scale of its own axis.
		float fInset = mInset*mMMPerPixel_X;
		float fPZ = mPZ*mMMPerPixel_Y;


		// drawR is the base rectangle, 8 mm square; for the left eye it is centred 2.5 mm left of
		// the far point's x, with its top at near.y + 8 mm − pz. Example: scale 4 and pz 10 put
		// the top 8 px above near.y.
		if( mDrawType==DRAW_TYPE.EYE_LEFT) {
			drawR.set(farEyePoint.x - 2.5f*mMMPerPixel_X - 4f*mMMPerPixel_X,
					nearEyePoint.y + 8.0f*mMMPerPixel_Y - fPZ,
					farEyePoint.x - 2.5f*mMMPerPixel_X + 4f*mMMPerPixel_X,
					nearEyePoint.y + 8.0f*mMMPerPixel_Y +8.0f* mMMPerPixel_Y - fPZ);


			// The tick scale runs from 1 mm to 24 mm below the far square.
			float bottom = farEyeRect.bottom + 24.0f*mMMPerPixel_Y;
			paint.setColor(Color.YELLOW);
			paint.setAlpha(100);

			// Yellow 1 mm ticks at +1 and −1 to −6 mm from the zero line at near.x + inset; i = 0
			// is skipped because the blue zero line is drawn there next.
			for(int i = -1; i <= 6; i++) {
				if (i != 0) {
					mCanvas.drawLine(nearEyePoint.x - i* mMMPerPixel_X+fInset,
							farEyeRect.bottom + 1.0f * mMMPerPixel_Y,
							nearEyePoint.x - i* mMMPerPixel_X+fInset,
							bottom, paint);
				}
			}

			paint.setColor(Color.BLUE);
			paint.setAlpha(100);
			paint.setStyle(Style.FILL);
			paint.setTextSize(12);
			mCanvas.drawLine(nearEyePoint.x+fInset,
					farEyeRect.bottom + 1.0f * mMMPerPixel_Y,
					nearEyePoint.x+fInset,
					bottom, paint);
			// The 3 px and 15 px nudges are raw pixels that put the '0' under its line.
			mCanvas.drawText("0", nearEyePoint.x-3.0f+fInset, bottom + 15.0f, paint);

			paint.setColor(Color.GREEN);
			paint.setAlpha(100);
			// The green line sits 2.5 mm left of zero; with an inset of 2.5 it lands exactly on
			// the near point's x.
			mCanvas.drawLine(nearEyePoint.x -2.5f*mMMPerPixel_X+fInset,
					farEyeRect.bottom + 1.0f * mMMPerPixel_Y,
					nearEyePoint.x - 2.5f*mMMPerPixel_X+fInset,
					bottom, paint);
			mCanvas.drawText("2.5", nearEyePoint.x-2.5f*mMMPerPixel_X-8.0f+fInset, bottom + 15.0f, paint);
		}
		else
		{
			// This branch serves EYE_RIGHT and EYE_NONE: the base rectangle is centred 2.5 mm
			// right of the far point and the scale is mirrored around near.x − inset.
			drawR.set(farEyePoint.x + 2.5f*mMMPerPixel_X - 4f*mMMPerPixel_X,
					nearEyePoint.y + 8.0f*mMMPerPixel_Y - fPZ,
					farEyePoint.x + 2.5f*mMMPerPixel_X + 4f*mMMPerPixel_X,
					nearEyePoint.y + 8.0f*mMMPerPixel_Y +8.0f* mMMPerPixel_Y - fPZ);


			float bottom = farEyeRect.bottom + 24.0f*mMMPerPixel_Y;
			paint.setColor(Color.YELLOW);
			paint.setAlpha(100);

			// Mirrored ticks: i = 1..6 gives +1 to +6 mm and i = −1 gives −1 mm from the zero
			// line.
			for(int i = -1; i <= 6; i++) {
				if (i != 0) {
					mCanvas.drawLine(nearEyePoint.x + i* mMMPerPixel_X-fInset,
							farEyeRect.bottom + 1.0f * mMMPerPixel_Y,
							nearEyePoint.x + i* mMMPerPixel_X-fInset,
							bottom, paint);
				}
			}
			paint.setColor(Color.BLUE);
			paint.setAlpha(100);
			paint.setStyle(Style.FILL);
			paint.setTextSize(12);
			mCanvas.drawLine(nearEyePoint.x-fInset,
					farEyeRect.bottom + 1.0f * mMMPerPixel_Y,
					nearEyePoint.x-fInset,
					bottom, paint);
			mCanvas.drawText("0", nearEyePoint.x-3.0f-fInset, bottom + 15.0f, paint);

			paint.setColor(Color.GREEN);
			paint.setAlpha(100);
			mCanvas.drawLine(nearEyePoint.x +2.5f*mMMPerPixel_X-fInset,
					farEyeRect.bottom + 1.0f * mMMPerPixel_Y,
					nearEyePoint.x + 2.5f*mMMPerPixel_X-fInset,
					bottom, paint);
			mCanvas.drawText("2.5", nearEyePoint.x+2.5f*mMMPerPixel_X-8.0f-fInset, bottom + 15.0f, paint);
		}

		//성장줄 그리기
		int alphaValue=255;
		// Each size rectangle is drawn only for its own consulting type, or all four for NONE.
		// Each one copies drawR, so recentring it does not disturb the stacking.
		if(consultingType== ImageView_Capture.CONSULTING_TYPE.CONSULTING_8MM || consultingType== ImageView_Capture.CONSULTING_TYPE.NONE)
		{
			paint.setColor(Color_8mm);
			paint.setAlpha(alphaValue);
			paint.setStyle(Style.STROKE);
			RectF drawRect_8mm = new RectF(drawR);
			// Symmetrical correction keeps the width but recentres the rectangle on the near
			// point's x; the vertical position still comes from drawR.
			if(isSymmetricalCorrection)
			{
				//nearEyePoint 기준으로 가운데 정렬
				float rectWidth = drawRect_8mm.width()/2.0f;
				drawRect_8mm.left = nearEyePoint.x-rectWidth;
				drawRect_8mm.right = nearEyePoint.x+rectWidth;
			}

			// For the left eye the label goes right of the rectangle: a 6 mm leader runs from the
			// top-right corner and the text starts 7 mm out, with its baseline on the top edge.
			// The 5 px corner radius is unscaled.
			if( mDrawType==DRAW_TYPE.EYE_LEFT) {
				mCanvas.drawRoundRect(drawRect_8mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_8mm.right, drawRect_8mm.top, drawRect_8mm.right+6.0f*mMMPerPixel_X, drawRect_8mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("8mm", drawRect_8mm.right+7.0f*mMMPerPixel_X, drawRect_8mm.top, paint);
			}
			else {
				// For the other sides the leader runs 6 mm to the left and the text starts 12 mm
				// left of the rectangle.
				mCanvas.drawRoundRect(drawRect_8mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_8mm.left-6.0f*mMMPerPixel_X, drawRect_8mm.top, drawRect_8mm.left, drawRect_8mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("8mm", drawRect_8mm.left-12.0f*mMMPerPixel_X, drawRect_8mm.top, paint);
			}
		}
		// The offset applies whether or not the rectangle above was drawn, so each size keeps a
		// fixed slot 2 mm below the previous one; at scale 4 the 14 mm rectangle sits 24 px below
		// the 8 mm slot.
		drawR.offset(0, 2.0f*mMMPerPixel_Y);
		if(consultingType== ImageView_Capture.CONSULTING_TYPE.CONSULTING_10MM || consultingType== ImageView_Capture.CONSULTING_TYPE.NONE) {
			paint.setColor(Color_10mm);
			paint.setAlpha(alphaValue);
			paint.setStyle(Style.STROKE);
			RectF drawRect_10mm = new RectF(drawR);
			if(isSymmetricalCorrection)
			{
				//nearEyePoint 기준으로 가운데 정렬
				float rectWidth = drawRect_10mm.width()/2.0f;
				drawRect_10mm.left = nearEyePoint.x-rectWidth;
				drawRect_10mm.right = nearEyePoint.x+rectWidth;
			}
			if( mDrawType==DRAW_TYPE.EYE_LEFT) {
				mCanvas.drawRoundRect(drawRect_10mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_10mm.right, drawRect_10mm.top, drawRect_10mm.right+6.0f*mMMPerPixel_X, drawRect_10mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("10mm", drawRect_10mm.right+7.0f*mMMPerPixel_X, drawRect_10mm.top, paint);
			}
			else {
				mCanvas.drawRoundRect(drawRect_10mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_10mm.left-6.0f*mMMPerPixel_X, drawRect_10mm.top, drawRect_10mm.left, drawRect_10mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("10mm", drawRect_10mm.left-12.0f*mMMPerPixel_X, drawRect_10mm.top, paint);
			}
		}
		drawR.offset(0, 2.0f*mMMPerPixel_Y);
		if(consultingType== ImageView_Capture.CONSULTING_TYPE.CONSULTING_12MM || consultingType== ImageView_Capture.CONSULTING_TYPE.NONE) {
			paint.setColor(Color_12mm);
			paint.setAlpha(alphaValue);
			paint.setStyle(Style.STROKE);
			RectF drawRect_12mm = new RectF(drawR);
			if(isSymmetricalCorrection)
			{
				//nearEyePoint 기준으로 가운데 정렬
				float rectWidth = drawRect_12mm.width()/2.0f;
				drawRect_12mm.left = nearEyePoint.x-rectWidth;
				drawRect_12mm.right = nearEyePoint.x+rectWidth;
			}
			if( mDrawType==DRAW_TYPE.EYE_LEFT) {
				mCanvas.drawRoundRect(drawRect_12mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_12mm.right, drawRect_12mm.top, drawRect_12mm.right+6.0f*mMMPerPixel_X, drawRect_12mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("12mm", drawRect_12mm.right+7.0f*mMMPerPixel_X, drawRect_12mm.top, paint);
			}
			else {
				mCanvas.drawRoundRect(drawRect_12mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_12mm.left-6.0f*mMMPerPixel_X, drawRect_12mm.top, drawRect_12mm.left, drawRect_12mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("12mm", drawRect_12mm.left-12.0f*mMMPerPixel_X, drawRect_12mm.top, paint);
			}
		}
		drawR.offset(0, 2.0f*mMMPerPixel_Y);
		if(consultingType== ImageView_Capture.CONSULTING_TYPE.CONSULTING_14MM || consultingType== ImageView_Capture.CONSULTING_TYPE.NONE) {
			paint.setColor(Color_14mm);
			paint.setAlpha(alphaValue);
			paint.setStyle(Style.STROKE);
			RectF drawRect_14mm = new RectF(drawR);
			if(isSymmetricalCorrection)
			{
				//nearEyePoint 기준으로 가운데 정렬
				float rectWidth = drawRect_14mm.width()/2.0f;
				drawRect_14mm.left = nearEyePoint.x-rectWidth;
				drawRect_14mm.right = nearEyePoint.x+rectWidth;
			}
			if( mDrawType==DRAW_TYPE.EYE_LEFT) {
				mCanvas.drawRoundRect(drawRect_14mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_14mm.right, drawRect_14mm.top, drawRect_14mm.right+6.0f*mMMPerPixel_X, drawRect_14mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("14mm", drawRect_14mm.right+7.0f*mMMPerPixel_X, drawRect_14mm.top, paint);
			}
			else {
				mCanvas.drawRoundRect(drawRect_14mm, 5.0f, 5.0f, paint);
				mCanvas.drawLine(drawRect_14mm.left-6.0f*mMMPerPixel_X, drawRect_14mm.top, drawRect_14mm.left, drawRect_14mm.top, paint);
				paint.setStyle(Style.FILL);
				mCanvas.drawText("14mm", drawRect_14mm.left-12.0f*mMMPerPixel_X, drawRect_14mm.top, paint);
			}
		}
		// Number labels appear only for NONE; the paint is still FILL from the last rectangle
		// label, which does not change how the lines draw.
		if(consultingType== ImageView_Capture.CONSULTING_TYPE.NONE) {
			//text
			paint.setColor(Color.argb(255, 99, 205, 255));
			if(mDrawType==DRAW_TYPE.EYE_LEFT){
				// Left-eye labels sit left of whichever 10 mm square, near or far, reaches further
				// left.
				float drawPoint = Math.min(nearEyeRect.left, farEyeRect.left);
				// '%2.1f' prints one decimal, so pz 12.34 shows as '12.3'. The text starts 10 mm
				// left of drawPoint, 5 px below the midpoint of the two eye heights.
				mCanvas.drawText(String.format("%2.1f", mPZ), drawPoint - 10.0f*mMMPerPixel_X , (farEyePoint.y+nearEyePoint.y)/2.0f+5, paint);

				mCanvas.drawText(String.format("%2.1f", mRPD), (drawPoint - 10.0f*mMMPerPixel_X) + (0*mMMPerPixel_X), nearEyePoint.y+15, paint);
				// The inset is printed in parentheses one 12 px text line below rpd.
				mCanvas.drawText(String.format("(%2.1f)", mInset), (drawPoint - 10.0f*mMMPerPixel_X), nearEyePoint.y+15+12, paint);

				//<--
				mCanvas.drawLine(drawPoint-1.0f*mMMPerPixel_X, farEyePoint.y, drawPoint-9.0f*mMMPerPixel_X, farEyePoint.y, paint);
				// Together with the horizontals, this vertical forms a bracket: a short line at
				// the far y (1 to 9 mm out), this vertical 5 mm out joining the two heights, and a
				// line at the near y reaching 18 mm out under the rpd text.
				mCanvas.drawLine(drawPoint-5.0f*mMMPerPixel_X, farEyePoint.y, drawPoint-5.0f*mMMPerPixel_X, nearEyePoint.y, paint);
				mCanvas.drawLine(drawPoint-1.0f*mMMPerPixel_X, nearEyePoint.y, drawPoint-18.0f*mMMPerPixel_X, nearEyePoint.y, paint);
			}
			else {
				// The right side measures from the rightmost edge and mirrors the bracket; the
				// text starts 6 mm out for pz and 5 mm out for rpd and the inset, because text
				// runs rightward from its x.
				float drawPoint = Math.max(nearEyeRect.right, farEyeRect.right);
				mCanvas.drawText(String.format("%2.1f", mPZ), drawPoint + 6.0f*mMMPerPixel_X , (farEyePoint.y+nearEyePoint.y)/2.0f+5, paint);
				mCanvas.drawText(String.format("%2.1f", mRPD), (drawPoint + 5.0f*mMMPerPixel_X) + (0*mMMPerPixel_X), nearEyePoint.y+15, paint);
				mCanvas.drawText(String.format("(%2.1f)", mInset), (drawPoint + 5.0f*mMMPerPixel_X), nearEyePoint.y+15+12, paint);
				mCanvas.drawLine(drawPoint+1.0f*mMMPerPixel_X, farEyePoint.y, drawPoint+9.0f*mMMPerPixel_X, farEyePoint.y, paint);
				mCanvas.drawLine(drawPoint+5.0f*mMMPerPixel_X, farEyePoint.y, drawPoint+5.0f*mMMPerPixel_X, nearEyePoint.y, paint);
				mCanvas.drawLine(drawPoint+1.0f*mMMPerPixel_X, nearEyePoint.y, drawPoint+18.0f*mMMPerPixel_X, nearEyePoint.y, paint);
			}
		}
	}
}

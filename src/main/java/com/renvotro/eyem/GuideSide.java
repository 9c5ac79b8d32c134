/*
 * Draws and edits a two-part measurement overlay on a camera preview or a captured image. In
 * PREVIEW mode it stretches the zig_front drawable over the whole view. In CAPTURE mode it draws a
 * guide line (ptGuideAngle to ptGuideMove) with a perpendicular strip and its tilt in degrees,
 * plus a zig line (ptZigAngle to ptZigMove) and an eye oval. The touch listener hit-tests on
 * ACTION_DOWN, stores the hit in selectType, then hands each ACTION_MOVE delta to setSelectMove,
 * which redraws and notifies onSelectGuide. setModeType moves the view between the two parent
 * layouts, and setScale/initZoom zoom all points and sizes together.
 */
package com.renvotro.eyem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class GuideSide extends View {
	public enum MODE_TYPE {
		NONE, PREVIEW, CAPTURE
	}

	public enum SELECT_TYPE {
		NONE, GUIDE_ANGLE, GUIDE_MOVE, ZIG_MOVE, ZIG_ANGLE, EYE
	}

	/**
	 * Default handle sizes: each is the half-side of a square hit box in getSelectType and the
	 * radius of the drawn circle; initZoom restores them and setScale multiplies the working
	 * copies.
	 */
	static final int _GuideAngleSize = 30;
	static final int _GuideMoveSize = 30;
	static final int _ZigMoveSize = 30;
	static final int _ZigAngleSize = 30;
	static final int _EyeSize = 100;
	static final int _GuideLength = 500;
	static final int _TextSize = 30;
	
	static final int GuideWidth = 35;
	static final int GuideHeight = 400;
	static final int PointSize = 60;

	static final int EyeWidth = 35;
	static final int EyeHeight = 67;

	/**
	 * ARGB colours: opaque red marks the selected handle; the others are opaque green or blue.
	 */
	static final int colorSelect = 0xffff0000;
	static final int colorAngleUnselect = 0xff00ff00;
	static final int colorMoveUnselect = 0xff0000ff;
	static final int colorEyeUnselect = 0xff00ff00;

	private RelativeLayout previewView;
	private RelativeLayout captureView;
	private OnTouchListener backTouchEvent = null;
	private MODE_TYPE modeType = MODE_TYPE.NONE;

	private float _deltaX = 0.5f;
	private float _deltaY = 0.5f;

	/**
	 * Set on ACTION_DOWN and read by setSelectMove and onDraw; ACTION_UP does not reset it, so the
	 * last handle stays highlighted.
	 */
	public SELECT_TYPE selectType = SELECT_TYPE.NONE;

	public PointF ptGuideAngle = new PointF();
	public PointF ptGuideMove = new PointF();
	public float guideLength = _GuideLength;

	public float guideAngleSize = _GuideAngleSize;
	public float guideMoveSize = _GuideMoveSize;

	public PointF ptZigEye = new PointF();
	public PointF ptZigAngle = new PointF();
	public PointF ptZigMove = new PointF();

	public float zigAngleSize = _ZigAngleSize;
	public float zigMoveSize = _ZigMoveSize;

	public float zigEyeSize = _EyeSize;

	public float textSize = _TextSize;
	
	/**
	 * Optional; doSelect fires when a press lands on a handle, doMoving after every move that
	 * changed a point.
	 */
	public OnSelectGuide onSelectGuide = null;

	/**
	 * Rotates ptGuideAngle about ptGuideMove by getAngle() + a degrees while keeping its distance:
	 * with no added angle, ptGuideMove minus len times (sin, cos) of the direction angle gives
	 * back ptGuideAngle itself.
	 */
	private void getAnglePostionFromAngle(float a) {
		float len = (float) Math.sqrt(Math.pow(ptGuideAngle.x - ptGuideMove.x, 2) + Math.pow(ptGuideAngle.y - ptGuideMove.y, 2));
		float angle = getAngle() + (float) (Math.atan2(ptGuideMove.x - ptGuideAngle.x, ptGuideMove.y - ptGuideAngle.y) * 180 / Math.PI);

		PointF pt = new PointF();
		pt.x = (float) (ptGuideMove.x - len * Math.sin(((angle + a )* Math.PI / 180)));
		pt.y = (float) (ptGuideMove.y - len * Math.cos(((angle + a )* Math.PI / 180)));
		
		ptGuideAngle.set(pt);
	}

	/**
	 * Applies one drag delta to the handles named by selectType and returns false only when
	 * nothing is selected, which lets the touch listener pass the event on.
	 */
	public boolean setSelectMove(float deltax, float deltay) {
		boolean ret=true;
		if (selectType == SELECT_TYPE.GUIDE_ANGLE) {
			ptGuideAngle.offset(deltax, deltay);
		} else if (selectType == SELECT_TYPE.GUIDE_MOVE) {
			ptGuideAngle.offset(deltax, deltay);
			ptGuideMove.offset(deltax, deltay);
		} else if (selectType == SELECT_TYPE.ZIG_ANGLE) {
			// Moves the two zig ends in opposite directions, so their midpoint
			// (getZigCenterPosition) stays fixed and the line turns or stretches about its centre.
			ptZigAngle.offset(deltax, deltay);
			ptZigMove.offset(-deltax, -deltay);

			// atan2(dx, dy) measures from the +y (downward) axis. The move is undone unless
			// |angle| ≥ 150, which keeps the zig top within 30° of straight above the bottom:
			// dx=0, dy=-100 gives 180 (kept); dx=100, dy=-100 gives 135 (undone).
			float angle = (float) (Math.atan2(ptZigAngle.x - ptZigMove.x, ptZigAngle.y - ptZigMove.y) * 180 / Math.PI);
			if (Math.abs(angle) < 150) {
				ptZigAngle.offset(-deltax, -deltay);
				ptZigMove.offset(deltax, deltay);
			}
		} else if (selectType == SELECT_TYPE.ZIG_MOVE) {
			// Dragging the zig's bottom handle translates the whole zig, eye included; GUIDE_ANGLE
			// above moves only one end, so the guide pivots about ptGuideMove.
			ptZigAngle.offset(deltax, deltay);
			ptZigMove.offset(deltax, deltay);
			ptZigEye.offset(deltax, deltay);
		} else if (selectType == SELECT_TYPE.EYE) {
			ptZigEye.offset(deltax, deltay);
		} else {
			ret=false;
		}
		
		// Redraw and notify only after an actual change.
		if (ret){
			invalidate();
			if (onSelectGuide!=null){
				onSelectGuide.doMoving();
			}
		}
		return ret;
	}

	/**
	 * Hit-tests in fixed priority: guide angle, guide move, zig angle, zig move, then eye. Where
	 * boxes overlap, the earlier handle wins.
	 */
	private SELECT_TYPE getSelectType(float ax, float ay) {
		SELECT_TYPE ret = SELECT_TYPE.NONE;

		RectF r = new RectF();
		r.set(ptGuideAngle.x - guideAngleSize, ptGuideAngle.y - guideAngleSize, ptGuideAngle.x + guideAngleSize, ptGuideAngle.y + guideAngleSize);
		if (r.contains(ax, ay)) {
			ret = SELECT_TYPE.GUIDE_ANGLE;
		} else {
			r.set(ptGuideMove.x - guideMoveSize, ptGuideMove.y - guideMoveSize, ptGuideMove.x + guideMoveSize, ptGuideMove.y + guideMoveSize);
			if (r.contains(ax, ay)) {
				ret = SELECT_TYPE.GUIDE_MOVE;
			} else {
				r.set(ptZigAngle.x - zigAngleSize, ptZigAngle.y - zigAngleSize, ptZigAngle.x + zigAngleSize, ptZigAngle.y + zigAngleSize);
				if (r.contains(ax, ay)) {
					ret = SELECT_TYPE.ZIG_ANGLE;
				} else {
					r.set(ptZigMove.x - zigMoveSize, ptZigMove.y - zigMoveSize, ptZigMove.x + zigMoveSize, ptZigMove.y + zigMoveSize);
					if (r.contains(ax, ay)) {
						ret = SELECT_TYPE.ZIG_MOVE;
					} else {
						r.set(getEyeRect());
						if (r.contains(ax, ay)) {
							ret = SELECT_TYPE.EYE;
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Y-intercept b of y = slope·x + b through p.
	 */
	private float GetLineYIntesept(PointF p, float slope) {
		return p.y - p.x * slope;
	}

	/**
	 * Slope/intercept intersection. A vertical first line has an infinite slope, so the crossing
	 * is taken at its x. Parallel distinct lines return null. Identical lines fall through and
	 * divide 0 by 0.
	 */
	private PointF FindIntersection(PointF line1Start, PointF line1End, PointF line2Start, PointF line2End) {
		// now get the slopes
		float slope1 = (line1End.y - line1Start.y) / (line1End.x - line1Start.x);
		float slope2 = (line2End.y - line2Start.y) / (line2End.x - line2Start.x);
		// y int
		float yinter1 = GetLineYIntesept(line1Start, slope1);
		float yinter2 = GetLineYIntesept(line2Start, slope2);

		PointF ret = null;
		// is it a point or a straigt line? // slope1 == slope2
		if (slope1 == slope2 && yinter1 != yinter2) {
			// no intersection!
			ret = null;
		} else if (line1Start.x == line1End.x) {
			// a vertical first line crosses the second at its own x
			ret = new PointF(line1Start.x, slope2 * line1Start.x + yinter2);
		} else {
			// there is one solution:
			float x = (yinter2 - yinter1) / (slope1 - slope2);
			float y = slope1 * x + yinter1;

			// return the point of intersection
			ret = new PointF(x, y);
		}
		return ret;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// NONE draws nothing, so a detached or hidden view stays blank.
		switch (modeType) {
		case NONE:
			break;
		case PREVIEW:
			Resources res = this.getResources();
			// Decodes the drawable on every draw and scales it to fill the view.
			Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.zig_front);
			Rect src = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
			Rect dest = new Rect(0, 0, getWidth() - 1, getHeight() - 1);
			canvas.drawBitmap(bitmap, src, dest, null);
			break;
		case CAPTURE:
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(0xff00ff00);

			// Zig line ==========================================================================
			canvas.drawLine(ptZigAngle.x, ptZigAngle.y, ptZigMove.x, ptZigMove.y, paint);

			// Zig Move Point ==========================================================================
			paint.setColor(selectType == SELECT_TYPE.ZIG_MOVE ? colorSelect : colorMoveUnselect);
			// The hollow circle gets a cross whose arms are half the radius long on each side.
			canvas.drawCircle(ptZigMove.x, ptZigMove.y, zigMoveSize, paint);

			canvas.drawLine(ptZigMove.x - zigMoveSize / 2, ptZigMove.y, ptZigMove.x + zigMoveSize / 2, ptZigMove.y, paint);
			canvas.drawLine(ptZigMove.x, ptZigMove.y - zigMoveSize / 2, ptZigMove.x, ptZigMove.y + zigMoveSize / 2, paint);

			// Zig Angle Point =========================================================================
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(selectType == SELECT_TYPE.ZIG_ANGLE ? colorSelect: colorAngleUnselect);
			canvas.drawCircle(ptZigAngle.x, ptZigAngle.y, zigAngleSize, paint);

			// Eye Point ================================================================================
			paint.setColor(colorEyeUnselect);
			// The second line is a horizontal segment from the eye to the right by the view width,
			// so slope2 is 0; a vertical zig takes the vertical branch of FindIntersection, and a
			// horizontal zig off the eye's row yields null.
			PointF pt = FindIntersection(ptZigAngle, ptZigMove, ptZigEye, new PointF(ptZigEye.x + getWidth(), ptZigEye.y));

			if (pt != null) {
				// Moves the eye onto the zig line if it has crossed to the right of it; this clamp
				// changes the stored state during drawing.
				if (ptZigEye.x > pt.x)
					ptZigEye.x = pt.x;

				canvas.drawLine(ptZigEye.x, ptZigEye.y, pt.x, ptZigEye.y, paint);
			}

			paint.setColor(selectType == SELECT_TYPE.EYE ? colorSelect: colorEyeUnselect);
			paint.setStyle(Paint.Style.STROKE);
			RectF r = getEyeRect();
			
			paint.setAlpha(10);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(r, 0, 360, false, paint);

			paint.setAlpha(0xff);
			paint.setStyle(Paint.Style.STROKE);
			// s is 50 degrees, so the stroked arc runs from 320° through 0° (3 o'clock) to 40°,
			// outlining only the right side of the oval.
			float s = 180 / 3.6f;
			
			canvas.drawArc(r, 270 + s, 180 - 2 * s, false, paint);

			paint.setStyle(Paint.Style.STROKE);

			// Guide Move Canvas Drawing ========================================================================================
			paint.setColor(selectType == SELECT_TYPE.GUIDE_MOVE ? colorSelect: colorMoveUnselect);
			canvas.drawCircle(ptGuideMove.x, ptGuideMove.y, guideMoveSize, paint);

			paint.setColor(0xffffff00);
			PointF p1 = new PointF(ptGuideMove.x, ptGuideMove.y);
			PointF p2 = new PointF();
			canvas.drawLine(ptGuideAngle.x, ptGuideAngle.y, ptGuideMove.x, ptGuideMove.y, paint);

			// Width of the strip along the guide direction: 30% of guideLength, 150 px at the
			// default 500.
			float rectsize = guideLength * 0.3f;

			float length = guideLength;
			
			PointF guideLeftTop = new PointF();
			PointF guideLeftBottom = new PointF();
			PointF guideRightTop = new PointF();
			PointF guideRightBottom = new PointF();

			// Direction from the angle handle to the move handle, measured from +y; angle ± 90 in
			// the same sin/cos form gives the two perpendicular directions.
			float angle = (float) (Math.atan2(ptGuideMove.x - ptGuideAngle.x, ptGuideMove.y - ptGuideAngle.y) * 180 / Math.PI);
			p2.x = (float) (p1.x + length * Math.sin((90 + angle) * Math.PI / 180));
			p2.y = (float) (p1.y + length * Math.cos((90 + angle) * Math.PI / 180));
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
			// Each corner lies guideLength from its base point, so the strip is 2·guideLength wide
			// across the guide.
			guideLeftTop.set(p2);
			
			p2.x = (float) (p1.x + length * Math.sin((angle - 90) * Math.PI / 180));
			p2.y = (float) (p1.y + length * Math.cos((angle - 90) * Math.PI / 180));
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
			guideLeftBottom.set(p2);

			// Second base point: rectsize beyond ptGuideMove on the angle→move line.
			p1 = extendLine(ptGuideAngle, ptGuideMove, rectsize);
			p2.x = (float) (p1.x + length * Math.sin((90 + angle) * Math.PI / 180));
			p2.y = (float) (p1.y + length * Math.cos((90 + angle) * Math.PI / 180));
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
			guideRightTop.set(p2);
			
			p2.x = (float) (p1.x + length * Math.sin((angle - 90) * Math.PI / 180));
			p2.y = (float) (p1.y + length * Math.cos((angle - 90) * Math.PI / 180));
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
			guideRightBottom.set(p2);

			// Joining the far ends closes the strip into a rectangle whose near and far edges pass
			// through the two base points.
			canvas.drawLine(guideLeftTop.x, guideLeftTop.y, guideRightTop.x, guideRightTop.y, paint);
			canvas.drawLine(guideLeftBottom.x, guideLeftBottom.y, guideRightBottom.x, guideRightBottom.y, paint);

			// Gudie Angle Canvas Drawing ===========================================================================================
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(selectType == SELECT_TYPE.GUIDE_ANGLE ? colorSelect : colorAngleUnselect);
			canvas.drawCircle(ptGuideAngle.x, ptGuideAngle.y, guideAngleSize, paint);

			// Guide Move Text Display =============================================================================================
			paint.setColor(0xffffffff);
			paint.setTextSize(textSize);
			
			float angleValue = (float) (Math.atan2(ptGuideMove.x - ptGuideAngle.x, ptGuideMove.y - ptGuideAngle.y) * 180 / Math.PI);
			float tilt=90-angleValue;
			// Rounds to one decimal: a guide with its angle handle straight above the move handle
			// gives atan2(0, +) = 0 and shows 90.0; a horizontal guide with the move handle on the
			// right shows 0.0.
			float value=Math.round(tilt*10f)/10.f;
			Define.Log("Value="+(90-angleValue));
			canvas.drawText(String.format("%3.1f\u02da", value), ptGuideMove.x, ptGuideMove.y, paint);
			break;
		}
	}

	/**
	 * Direction of p1→p2 in radians with the usual atan2(y, x) convention; the vertical case
	 * returns ±π/2 from the sign of dy.
	 */
	private double getTheta(PointF p1,PointF p2) {
		double result=0; 

	    if (p1.x != p2.x) {
	        // Line is not vertical
	        result = Math.atan2(p2.y - p1.y, p2.x - p1.x);
	    } else {
	        // Line is vertical, so use pi/2 or -pi/2 according to the direction of the line.
	        result = (p2.y < p1.y) ? -Math.PI/2 : Math.PI/2;
	    }
	    return result;
	}
	
	/**
	 * Returns the point dist past p2 along the p1→p2 direction.
	 */
	private PointF extendLine(PointF p1,PointF p2, float dist) {
	    double theta=getTheta(p1, p2); 
	    PointF result=new PointF();
	    result.x=p2.x + (float) Math.cos(theta) * dist;
	    result.y=p2.y + (float) Math.sin(theta) * dist;
	    return result;
	}

	/**
	 * Acts only on a real change. Removing the view from both layouts first means it has no parent
	 * before addView, which Android requires; NONE leaves it detached.
	 */
	private void setModeType(MODE_TYPE type) {

		if (type != modeType) {
			modeType = type;
			captureView.removeView(this);
			previewView.removeView(this);
			switch (modeType) {
			case NONE:
				break;
			case PREVIEW:
				previewView.addView(this);
				break;
			case CAPTURE:
				captureView.addView(this);
				break;
			}
			invalidate();
		}
	}

	private RectF getEyeRect() {
		// ptZigEye is the middle of the oval's right edge: the oval is zigEyeSize wide to its left
		// and zigEyeSize tall.
		return new RectF(ptZigEye.x - zigEyeSize, ptZigEye.y - (zigEyeSize / 2), ptZigEye.x, ptZigEye.y + (zigEyeSize / 2));
	}

	/**
	 * Works only in CAPTURE mode and always returns true, so the event is consumed here either
	 * way.
	 */
	private OnTouchListener onGuideTouchListener = new OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			if (modeType == MODE_TYPE.CAPTURE) {
				boolean backgroundTouch = true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					_deltaX = event.getX();
					_deltaY = event.getY();
					selectType = getSelectType(_deltaX, _deltaY);
					if (selectType != SELECT_TYPE.NONE) {
						backgroundTouch = false;
						if (onSelectGuide!=null){
							onSelectGuide.doSelect();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (selectType != SELECT_TYPE.NONE) {
						backgroundTouch = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Deltas are taken from the previous event, not from the press, and the stored
					// position is refreshed afterward, so each move applies only the latest step.
					float x = event.getX() - _deltaX;
					float y = event.getY() - _deltaY;

					if (setSelectMove(x, y)) {
						backgroundTouch = false;
					}

					_deltaX = event.getX();
					_deltaY = event.getY();
					break;
				}
				// Touches off every handle go to the listener passed to the constructor, which is
				// called without a null check and so must be non-null.
				if (backgroundTouch) {
					backTouchEvent.onTouch(view, event);
				}
			}
			return true;
		}
	};

	GuideSide(Context context, RelativeLayout previewView, RelativeLayout captureView, OnTouchListener touchEvent) {
		super(context);

		backTouchEvent = touchEvent;
		this.previewView = previewView;
		this.captureView = captureView;

		setOnTouchListener(onGuideTouchListener);
	}

	/**
	 * Multiplies each edge by newScale/oldScale; oldScale must be non-zero.
	 */
	private void scaleRectF(RectF rect, float oldScale, float newScale) {
		rect.left = rect.left * newScale / oldScale;
		rect.top = rect.top * newScale / oldScale;
		rect.right = rect.right * newScale / oldScale;
		rect.bottom = rect.bottom * newScale / oldScale;
	}

	/**
	 * Keeps the top-left corner and sets the size to w×scale by h×scale.
	 */
	private void setScale(RectF rect, float scale, int w, int h) {
		rect.right = rect.left + (w * scale);
		rect.bottom = rect.top + (h * scale);
	}

	/**
	 * Scales about the view origin: oldScale 1, newScale 2 takes (100, 50) to (200, 100).
	 */
	private void setScale(PointF value, float oldScale, float newScale) {
		value.x = value.x * newScale / oldScale;
		value.y = value.y * newScale / oldScale;
	}

	private void setScale(RectF rect, float oldScale, float newScale) {
		scaleRectF(rect, oldScale, newScale);
	}

	/**
	 * Translates every handle together, leaving all angles and lengths unchanged.
	 */
	public void setMove(float deltax, float deltay) {
		ptGuideAngle.offset(deltax, deltay);
		ptGuideMove.offset(deltax, deltay);
		ptZigAngle.offset(deltax, deltay);
		ptZigMove.offset(deltax, deltay);
		ptZigEye.offset(deltax, deltay);

		invalidate();
	}

	/**
	 * Restores sizes only; points keep their scaled positions.
	 */
	public void initZoom() {
		guideMoveSize = _GuideMoveSize;
		guideAngleSize = _GuideAngleSize;
		guideLength = _GuideLength;
		zigAngleSize = _ZigAngleSize;
		zigEyeSize = _EyeSize;
		zigMoveSize = _ZigMoveSize;
		textSize = _TextSize;

		invalidate();
	}

	/**
	 * Applies one ratio to every point and size so the overlay zooms about (0, 0) with its shape
	 * intact.
	 */
	public void setScale(float oldScale, float newScale) {
		setScale(ptGuideAngle, oldScale, newScale);
		setScale(ptGuideMove, oldScale, newScale);

		setScale(ptZigMove, oldScale, newScale);
		setScale(ptZigEye, oldScale, newScale);
		setScale(ptZigAngle, oldScale, newScale);

		guideAngleSize = (guideAngleSize * newScale / oldScale);
		guideMoveSize = (guideMoveSize * newScale / oldScale);
		guideLength = guideLength * newScale / oldScale;
		zigAngleSize = zigAngleSize * newScale / oldScale;
		zigEyeSize = zigEyeSize * newScale / oldScale;
		zigMoveSize = zigMoveSize * newScale / oldScale;

		textSize = textSize * newScale / oldScale;

		invalidate();
	}

	private void showCaptureGuide(boolean value) {
		if (value) {
			setModeType(MODE_TYPE.CAPTURE);
		} else {
			setModeType(MODE_TYPE.NONE);
		}
	}

	public void showCaptureGuide() {
		showCaptureGuide(true);

		// Text size returns to the default after the switch even if a zoom scaled it.
		textSize = _TextSize;

	}

	public void hideCaptureGuide() {
		showCaptureGuide(false);
	}

	private void showPreviewGuide(boolean value) {
		if (value) {
			setModeType(MODE_TYPE.PREVIEW);
		} else {
			setModeType(MODE_TYPE.NONE);
		}
	}

	public void showPreviewGuide() {
		showPreviewGuide(true);
	}

	public void hidePreviewGuide() {
		showPreviewGuide(false);
	}

	/**
	 * Returns a new PointF, so changing it does not move the handle; the other position getters
	 * below do the same.
	 */
	public PointF getEyePosition() {
		return new PointF(ptZigEye.x, ptZigEye.y);
	}
	
	public PointF getZigTopPostion() {
		PointF pt=new PointF();
		pt.set(ptZigAngle);
		return pt;
	}
	
	public PointF getZigBottomPosition() {
		PointF pt=new PointF();
		pt.set(ptZigMove);
		return pt;
	}
	
	public PointF getZigCenterPosition() {
		PointF pt=new PointF();
		
		pt.x=(ptZigAngle.x+ptZigMove.x)/2;
		pt.y=(ptZigAngle.y+ptZigMove.y)/2;
		
		return pt;
	}

	/**
	 * The tilt shown on screen, without rounding.
	 */
	public float getGuideLineBackAngle() {
		return 90 - (float) (Math.atan2(ptGuideMove.x - ptGuideAngle.x, ptGuideMove.y - ptGuideAngle.y) * 180 / Math.PI);
	}

	public float getZigLength() {
		return (float) Math.sqrt(Math.pow(ptZigAngle.x - ptZigMove.x, 2) + Math.pow(ptZigAngle.y - ptZigMove.y, 2));
	}

	/**
	 * Returns the zig top rotated about the zig bottom by getAngle() degrees, at the same
	 * distance; the zig itself is not changed.
	 */
	public PointF getGuideLinePosition() {
		
		float len = (float) Math.sqrt(Math.pow(ptZigAngle.x - ptZigMove.x, 2) + Math.pow(ptZigAngle.y - ptZigMove.y, 2));
		float angle = getAngle() + (float) (Math.atan2(ptZigMove.x - ptZigAngle.x, ptZigMove.y - ptZigAngle.y) * 180 / Math.PI);

		PointF pt = new PointF();
		pt.x = (float) (ptZigMove.x - len * Math.sin(angle * Math.PI / 180));
		pt.y = (float) (ptZigMove.y - len * Math.cos(angle * Math.PI / 180));
		return pt;
	}

	/**
	 * Builds the guide's perpendicular through ptGuideMove and compares its direction with the
	 * zig's. A vertical guide (angle handle above) gives a horizontal perpendicular, angle1 = 0; a
	 * vertical zig with its top above gives angle2 = -90, so the result is 90.
	 */
	public float getAngle() {
		PointF p1 = new PointF(ptGuideMove.x, ptGuideMove.y);
		PointF ptTop = new PointF();
		PointF ptBottom = new PointF();

		float angle = (float) (Math.atan2(ptGuideMove.x - ptGuideAngle.x, ptGuideMove.y - ptGuideAngle.y) * 180 / Math.PI);
		ptTop.x = (float) (p1.x + (guideLength / 2) * Math.sin((90 + angle) * Math.PI / 180));
		ptTop.y = (float) (p1.y + (guideLength / 2) * Math.cos((90 + angle) * Math.PI / 180));

		ptBottom.x = (float) (p1.x + (guideLength / 2) * Math.sin((angle - 90) * Math.PI / 180));
		ptBottom.y = (float) (p1.y + (guideLength / 2) * Math.cos((angle - 90) * Math.PI / 180));

		float angle1 = (float) (Math.atan2(ptTop.y - ptBottom.y, ptTop.x - ptBottom.x) * 180 / Math.PI);
		float angle2 = (float) (Math.atan2(ptZigAngle.y - ptZigMove.y, ptZigAngle.x - ptZigMove.x) * 180 / Math.PI);

		// Not folded into a half-turn: the absolute difference can be anywhere from 0 up to 360.
		return (Math.abs(angle1 - angle2));
	}

	/**
	 * Does not invalidate, so the view redraws only on a later invalidate. GUIDE_MOVE puts both
	 * guide ends on one point; atan2(0, 0) then makes the guide direction 0.
	 */
	public void setLocationCenter(SELECT_TYPE type,float x, float y) {
		switch (type) {
		case NONE:
			break;
		case GUIDE_ANGLE:
			ptGuideAngle.set(x, y);
			break;
		case GUIDE_MOVE:
			ptGuideAngle.set(x, y);
			ptGuideMove.set(x,y);
			break;
		case ZIG_MOVE:
			ptZigMove.set(x, y);
			break;
		case ZIG_ANGLE:
			ptZigAngle.set(x,y);
			break;
		case EYE:
			ptZigEye.set(x,y);
			break;
		}
	}
		
	/**
	 * Puts the eye value px from the zig midpoint, perpendicular to the zig: for a vertical zig
	 * with its top above, angle is 180, so sin 270 = -1 and the eye lands value px to the left.
	 */
	public void setEyePositionToCenter(float value) {
		PointF pt1=getZigCenterPosition();
		
		float angle = (float) (Math.atan2(ptZigAngle.x - ptZigMove.x, ptZigAngle.y - ptZigMove.y) * 180 / Math.PI);

		ptZigEye.x = (float) (pt1.x + value * Math.sin((90 + angle) * Math.PI / 180));
		ptZigEye.y = (float) (pt1.y + value * Math.cos((90 + angle) * Math.PI / 180));
	}
	
	/**
	 * These wrappers set a single handle by type and, like setLocationCenter, do not redraw.
	 */
	public void setGuideAngleToCenter(float x,float y){
		setLocationCenter(SELECT_TYPE.GUIDE_ANGLE,x,y);
	}
	
	public void setGuideMoveToCenter(float x,float y){
		setLocationCenter(SELECT_TYPE.GUIDE_MOVE,x,y);
	}
	
	public void setZigMoveToCenter(float x,float y){
		setLocationCenter(SELECT_TYPE.ZIG_MOVE,x,y);
	}
	public void setZigAngleToCenter(float x,float y){
		setLocationCenter(SELECT_TYPE.ZIG_ANGLE,x,y);
	}
	
	
}

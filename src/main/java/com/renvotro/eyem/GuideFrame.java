/*
 * Draws a camera guide overlay and lets the user adjust it by touch. In preview mode it stretches
 * a frame bitmap over the whole view. In capture mode it draws two underline end handles, an angle
 * handle and a square move handle at the underline midpoint. Touch-down in capture mode picks a
 * handle, drag events move it, and touches that reach no handle go to the background listener.
 * Changing the mode moves the view between the two layouts or detaches it.
 */
package com.renvotro.eyem;

import android.content.Context;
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

class GuideFrame extends View {
	static final int colorSelect = 0xffff0000;
	static final int colorUnselect = 0xff00ff00;
	/**
	 * Side in pixels of each handle square, and half the side of the move square.
	 */
	static final int PointSize = 60;

	public static enum MODE_TYPE {
		NONE, PREVIEW, CAPTURE
	}

	public static enum SELECT_TYPE {
		NONE, LEFT, RIGHT, ANGLE, MOVE
	}

	private MODE_TYPE modeType = MODE_TYPE.NONE;
	private SELECT_TYPE selectType = SELECT_TYPE.NONE;

	public RectF rectUnderline1 = new RectF(0, 0, PointSize, PointSize);
	public RectF rectUnderline2 = new RectF(0, 0, PointSize, PointSize);
	public RectF rectAngle = new RectF(0, 0, PointSize, PointSize);

	private RelativeLayout previewView, captureView;

	// 선택후 이동
	private float _deltaX = 0.5f;
	/**
	 * This and the field above hold the last touch point, so each drag applies only the step since
	 * the previous event.
	 */
	private float _deltaY = 0.5f;
	/**
	 * Receives capture-mode touches that no handle claims, so it must be non-null once capture
	 * mode is used.
	 */
	private OnTouchListener backTouchEvent = null;
	/**
	 * Optional callback: doSelect when a handle is grabbed, doMoving after each applied drag step.
	 */
	public OnSelectGuide onSelectGuide = null;

	/**
	 * The view joins neither layout until a mode is set.
	 */
	GuideFrame(Context context, RelativeLayout preview, RelativeLayout capture, OnTouchListener touchEvent) {
		super(context);
		backTouchEvent = touchEvent;
		previewView = preview;
		captureView = capture;
		this.setOnTouchListener(onGuideTouchListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint;
		switch (modeType) {
		case PREVIEW:
			// The bitmap's full bounds are mapped onto the view's bounds, so the frame stretches
			// to any view size.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zig_frame);
			final Rect original = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
			final Rect expanded = new Rect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			canvas.drawBitmap(bitmap, original, expanded, null);
			break;
		case CAPTURE:
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor((this.selectType == SELECT_TYPE.LEFT) ? colorSelect : colorUnselect);
			// Each handle is drawn as a circle inscribed in its rect, with radius half the width;
			// a rect (100,200,160,260) gives radius 30 at (130,230).
			float r = rectUnderline1.width() / 2;
			float cx = rectUnderline1.left + r;
			float cy = rectUnderline1.top + r;
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor((this.selectType == SELECT_TYPE.RIGHT) ? colorSelect : colorUnselect);
			r = rectUnderline2.width() / 2;
			cx = rectUnderline2.left + r;
			cy = rectUnderline2.top + r;
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor((this.selectType == SELECT_TYPE.ANGLE) ? colorSelect : colorUnselect);
			r = rectAngle.width() / 2;
			cx = rectAngle.left + r;
			cy = rectAngle.top + r;
			canvas.drawCircle(cx, cy, r, paint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor((this.selectType == SELECT_TYPE.MOVE) ? colorSelect : colorUnselect);
			// This square uses the same geometry as the hit test in getSelectType, so the drawn
			// square and the grab area match.
			PointF p = getUnderlineCenterPosition();
			RectF r1 = new RectF(p.x - PointSize, p.y - PointSize, p.x + PointSize, p.y + PointSize);
			canvas.drawRect(r1, paint);

			break;
		default:
			break;
		}
	}

	private OnTouchListener onGuideTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// In other modes the event is consumed and does nothing.
			if (modeType == MODE_TYPE.CAPTURE) {
				boolean backgroundTouch = true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					_deltaX = event.getX();
					_deltaY = event.getY();
					// The hit test runs only on touch-down; the chosen handle stays selected until
					// the next touch-down.
					selectType = getSelectType(_deltaX, _deltaY);
					if (selectType != SELECT_TYPE.NONE) {
						backgroundTouch = false;
						if (onSelectGuide != null) {
							onSelectGuide.doSelect();
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Down at (100,100) then a move to (110,95) gives dx=10, dy=-5.
					float dx = event.getX() - _deltaX;
					float dy = event.getY() - _deltaY;
					// With no handle selected, setSelectMove returns false and the drag goes to
					// the background listener.
					backgroundTouch = (setSelectMove(dx, dy)) ? false : true;
					_deltaX = event.getX();
					_deltaY = event.getY();
					break;
				// Any other action, such as cancel, keeps backgroundTouch true and is forwarded.
				case MotionEvent.ACTION_UP:
					if (selectType != SELECT_TYPE.NONE) {
						backgroundTouch = false;
					}
					break;
				}
				if (backgroundTouch) {
					backTouchEvent.onTouch(v, event);
				}
			}
			return true;
		}
	};

	/**
	 * Checks LEFT, then RIGHT, then ANGLE, then the move square, so where areas overlap the first
	 * match wins.
	 */
	private SELECT_TYPE getSelectType(float ax, float ay) {
		SELECT_TYPE type;
		if (rectUnderline1.contains(ax, ay)) {
			type = SELECT_TYPE.LEFT;
		} else if (rectUnderline2.contains(ax, ay)) {
			type = SELECT_TYPE.RIGHT;
		} else if (rectAngle.contains(ax, ay)) {
			type = SELECT_TYPE.ANGLE;
		} else {
			PointF p = getUnderlineCenterPosition();
			RectF r1 = new RectF(p.x - PointSize, p.y - PointSize, p.x + PointSize, p.y + PointSize);
			if (r1.contains(ax, ay)) {
				type = SELECT_TYPE.MOVE;
			} else {
				type = SELECT_TYPE.NONE;
			}
		}
		return type;
	}

	/**
	 * LEFT and RIGHT drags ignore dx and move the other end the opposite way, so the line tilts
	 * about its midpoint: dy=10 lowers one end 10 and raises the other 10. Returns false with no
	 * redraw or callback when nothing is selected.
	 */
	public boolean setSelectMove(float dx, float dy) {
		boolean ret = true;
		switch (selectType) {
		case LEFT:
			rectUnderline1.offset(0, dy);
			rectUnderline2.offset(0, -dy);
			break;
		case RIGHT:
			rectUnderline2.offset(0, dy);
			rectUnderline1.offset(0, -dy);
			break;
		case ANGLE:
			rectAngle.offset(dx, dy);
			break;
		case MOVE:
			rectUnderline1.offset(dx, dy);
			rectUnderline2.offset(dx, dy);
			rectAngle.offset(dx, dy);
			break;
		default:
			ret = false;
			break;
		}
		if (ret) {
			invalidate();
			if (onSelectGuide != null) {
				onSelectGuide.doMoving();
			}
		}
		return ret;
	}

	/**
	 * A View can have only one parent, so it is removed from both layouts before being added to
	 * the new one; NONE leaves it detached. Setting the current mode again does nothing.
	 */
	private void setModeType(MODE_TYPE value) {
		if (value != modeType) {
			modeType = value;
			captureView.removeView(this);
			previewView.removeView(this);
			switch (modeType) {
			case PREVIEW:
				previewView.addView(this);
				break;
			case CAPTURE:
				captureView.addView(this);
				break;
			default:
				break;
			}

			invalidate();
		}
	}

	private void showCaptureGuide(boolean value) {
		if (value) {
			setModeType(MODE_TYPE.CAPTURE);
		} else {
			// Switching to NONE detaches the view whatever the current mode, so this also hides a
			// preview guide.
			setModeType(MODE_TYPE.NONE);
		}
	}

	/**
	 * Keeps the top-left corner fixed and sets a square side of size*newScale; size 60 at scale
	 * 1.5 gives 90.
	 */
	private void setScale(SELECT_TYPE select, float newScale, int size) {
		switch (select) {
		case LEFT:
			rectUnderline1.right = rectUnderline1.left + (size * newScale);
			rectUnderline1.bottom = rectUnderline1.top + (size * newScale);
			break;
		case RIGHT:
			rectUnderline2.right = rectUnderline2.left + (size * newScale);
			rectUnderline2.bottom = rectUnderline2.top + (size * newScale);
			break;
		case ANGLE:
			rectAngle.right = rectAngle.left + (size * newScale);
			rectAngle.bottom = rectAngle.top + (size * newScale);
			break;
		default:
			break;
		}
	}

	/**
	 * Scales about the view origin, so position and size change together: left 100 with scale 1 to
	 * 2 becomes 200. An oldScale of zero gives infinite or NaN coordinates.
	 */
	private void scaleRectF(RectF rect, float oldScale, float newScale) {
		rect.left = rect.left * newScale / oldScale;
		rect.top = rect.top * newScale / oldScale;
		rect.right = rect.right * newScale / oldScale;
		rect.bottom = rect.bottom * newScale / oldScale;
	}

	private void setScaleUnderline(float oldScale, float newScale) {
		scaleRectF(rectUnderline1, oldScale, newScale);
		scaleRectF(rectUnderline2, oldScale, newScale);
	}

	private void setScaleAngle(float oldScale, float newScale) {
		scaleRectF(rectAngle, oldScale, newScale);
	}

	public void setScale(float oldScale, float newScale) {
		setScaleUnderline(oldScale, newScale);
		setScaleAngle(oldScale, newScale);
		invalidate();
	}

	/**
	 * Shifts all three handles by the same offset.
	 */
	public void setMove(float x, float y) {
		rectUnderline1.offset(x, y);
		rectUnderline2.offset(x, y);
		rectAngle.offset(x, y);
		invalidate();
	}

	// 캡쳐 가이드 보이기
	public void showCaptureGuide() {
		showCaptureGuide(true);
	}

	// 캡쳐 가이드 가리기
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

	// 프리뷰 가이드 보이기
	public void showPreviewGuide() {
		this.showPreviewGuide(true);
	}

	// 프리뷰 가이드 가리기
	public void hidePreviewGuide() {
		this.showPreviewGuide(false);
	}

	/**
	 * Takes the center of whichever underline rect lies further left; on a tie it uses
	 * rectUnderline2, as getUnderRightPosition also does.
	 */
	public PointF getUnderLeftPosition() {
		PointF pt = new PointF();

		if (rectUnderline1.left < rectUnderline2.left) {
			pt.x = rectUnderline1.left + (rectUnderline1.width() / 2);
			pt.y = rectUnderline1.top + (rectUnderline1.height() / 2);
		} else {
			pt.x = rectUnderline2.left + (rectUnderline2.width() / 2);
			pt.y = rectUnderline2.top + (rectUnderline2.height() / 2);
		}

		return pt;
	}

	public PointF getUnderRightPosition() {
		PointF pt = new PointF();

		if (rectUnderline1.left > rectUnderline2.left) {
			pt.x = rectUnderline1.left + (rectUnderline1.width() / 2);
			pt.y = rectUnderline1.top + (rectUnderline1.height() / 2);
		} else {
			pt.x = rectUnderline2.left + (rectUnderline2.width() / 2);
			pt.y = rectUnderline2.top + (rectUnderline2.height() / 2);
		}

		return pt;
	}

	/**
	 * Left (100,300) and right (500,340) give (300,320).
	 */
	public PointF getUnderlineCenterPosition() {
		PointF pt = new PointF();
		PointF l = getUnderLeftPosition();
		PointF r = getUnderRightPosition();

		pt.x = (l.x + r.x) / 2.0f;
		pt.y = (l.y + r.y) / 2.0f;
		return pt;

	}

	public PointF getAnglePostion() {
		PointF pt = new PointF();

		pt.x = rectAngle.left + (rectAngle.width() / 2);
		pt.y = rectAngle.top + (rectAngle.height() / 2);

		return pt;
	}

	/**
	 * PointSize/2 is integer division (30), so this resets the handle to an unscaled 60-pixel
	 * square centered on (x,y); other types only redraw.
	 */
	private void setLocationCenter(SELECT_TYPE type, float x, float y) {
		switch (type) {
		case LEFT:
			rectUnderline1.set(x - PointSize / 2, y - PointSize / 2, x + PointSize / 2, y + PointSize / 2);
			break;
		case RIGHT:
			rectUnderline2.set(x - PointSize / 2, y - PointSize / 2, x + PointSize / 2, y + PointSize / 2);
			break;
		case ANGLE:
			rectAngle.set(x - PointSize / 2, y - PointSize / 2, x + PointSize / 2, y + PointSize / 2);
			break;
		default:
			break;
		}

		invalidate();
	}

	public void setUnderlinePositionToCenter(float x, float y) {
		// The two ends are placed 560 pixels either side of (x,y), 1120 apart on one row.
		final float length = 560;
		setLocationCenter(SELECT_TYPE.LEFT, x - length, y);
		setLocationCenter(SELECT_TYPE.RIGHT, x + length, y);
	}

	public void setAnglePositionToCenter(float x, float y) {
		setLocationCenter(SELECT_TYPE.ANGLE, x, y);
	}
}

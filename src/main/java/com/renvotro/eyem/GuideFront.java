/*
 * Draws an overlay for measuring eyes against spectacle-frame guides. In preview mode it stretches
 * one drawable across the whole view. In capture mode it draws two eye crosshair circles and two
 * frame rectangles, each with draggable edges and corner handles. setModeType moves the view
 * between two parent RelativeLayouts. Capture touches are hit-tested on ACTION_DOWN by
 * getSelectType, the chosen part is kept in selectType, and ACTION_MOVE deltas are applied to that
 * part by setSelectMove. Sizes come from pixelPerMM_X/Y, which should be set before setLocation*
 * or initZoom, and the getters turn the four rectangles into pixel distances.
 */
package com.renvotro.eyem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class GuideFront extends View {

    /**
     * Handle colours for drawTouchPoint: green while idle, red when either edge that shares the
     * handle's corner is selected.
     */
    static final int colorUnselectTouchPoint = Color.GREEN;
    static final int colorSelectTouchPoint = Color.RED;

    /**
     * The constructor sets this to FRONT. FRONT makes the top-left and top-right handles get drawn
     * and hit-tested; READ picks larger frame sizes in setLocationCenter and fades the unselected
     * top/outer frame lines.
     */
    public MainActivity.ZIG_TYPE ZigType = MainActivity.ZIG_TYPE.NONE;

    /**
     * Parent containers for preview and capture mode; setModeType keeps this view inside at most
     * one of them.
     */
    private RelativeLayout previewView;
    private RelativeLayout captureView;

    // left eye region
    private RectF rectEyeLeft = new RectF(0, 0, 0, 0);
    // right eye region
    private RectF rectEyeRight = new RectF(0, 0, 0, 0);
    // Guide Region
    private RectF rectGuideLeft = new RectF(0, 0, 0, 0);
    // Guide Region
    private RectF rectGuideRight = new RectF(0, 0, 0, 0);

    /**
     * Read by onDraw and the touch listener; setModeType is what keeps it matched to the parent
     * this view sits in.
     */
    public MODE_TYPE modeType = MODE_TYPE.NONE;

    /**
     * Line colours; colorTempUnselect is used only for READ, together with alpha 100, for the
     * fainter unselected lines.
     */
    static final int colorUnselect = Color.GREEN;
    static final int colorTempUnselect = Color.WHITE;
    static final int colorSelect = Color.RED;

    /**
     * Half-width in pixels of the strip around each frame edge that counts as a hit. For example,
     * a left edge at x=100 is hit for x from 70 to 130, between the frame's top and bottom.
     */
    static final int GuideTouchDepth = 30;

    /**
     * Set on every ACTION_DOWN and left unchanged by ACTION_UP, so the last grabbed part stays
     * highlighted until the next press.
     */
    private SELECT_TYPE selectType = SELECT_TYPE.NONE;
    /**
     * Last touch position; each ACTION_MOVE measures its delta from here and then stores the new
     * position.
     */
    private float _deltaX = 0.5f,_deltaY = 0.5f;

    /**
     * Receives capture-mode touches that hit no eye, edge or handle.
     */
    private OnTouchListener backTouchEvent = null;
    /**
     * Gets doSelect when a press lands on a part and doMoving after each applied drag step.
     */
    public  OnSelectGuide onSelectGuide = null;

    /**
     * Both start at 0, so every size derived from them is 0 until the caller sets them.
     */
    public float pixelPerMM_X = 0;
    public float pixelPerMM_Y = 0;

    /**
     * Frame corners are dragged as pairs: LEFT_LEFT/LEFT_TOP move the left frame's top-left
     * corner, LEFT_RIGHT/LEFT_BOTTOM its bottom-right, RIGHT_LEFT/RIGHT_BOTTOM the right frame's
     * bottom-left, and RIGHT_RIGHT/RIGHT_TOP its top-right.
     */
    public enum SELECT_TYPE{NONE,LEFT_EYE,RIGHT_EYE,LEFT_LEFT,LEFT_BOTTOM,LEFT_RIGHT,LEFT_TOP,RIGHT_LEFT,RIGHT_BOTTOM,RIGHT_RIGHT,RIGHT_TOP};
    public enum MODE_TYPE{NONE,PREVIEW,CAPTURE};

    /**
     * Chooses which of the four rectangles setLocationCenter and setScale change.
     */
    public enum GUIDE_TYPE{NONE,LEFT_EYE,RIGHT_EYE,LEFT_FRAME,RIGHT_FRAME};

    /**
     * The view is attached to neither container here; it appears only once a show method reparents
     * it.
     */
    GuideFront(Context context, RelativeLayout preview, RelativeLayout capture, OnTouchListener touchEvent) {
        super(context);
        ZigType = MainActivity.ZIG_TYPE.FRONT;
        Define.Log("GuideFront");
        backTouchEvent = touchEvent;
        previewView = preview;
        captureView = capture;
        setOnTouchListener(onGuideTouchListener);
    }
    /**
     * Draws a handle as a circle with a cross through its centre, with arms the full radius long.
     */
    private void drawTouchPoint(Canvas canvas,float x,float y,float radius,int color){
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);
        canvas.drawCircle(x,y,radius,paint);
        canvas.drawLine(x-radius,y,x+radius,y,paint);
        canvas.drawLine(x,y-radius,x,y+radius,paint);
    }
    /**
     * Handle radius is 70% of the right eye circle's radius, for the left frame as well. For
     * example, an eye width of 60 gives 30 × 0.7 = 21. Drawing and hit-testing share it, so a
     * handle's hit box always matches its drawn size.
     */
    private float getTouchRadius(){
        return (rectEyeRight.width()/2)*0.7f;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch(modeType)
        {
            case PREVIEW:
            {
                Resources res = getResources();
                // The drawable is decoded again on every draw and scaled to cover the whole view.
                Bitmap image = BitmapFactory.decodeResource(res, R.drawable.zig_front);
                Rect srcRect = new Rect(0,0,image.getWidth()-1,image.getHeight()-1);
                Rect dstRect = new Rect(0,0,getWidth()-1,getHeight()-1);
                canvas.drawBitmap(image, srcRect, dstRect, null);
                break;
            }
            case CAPTURE:
            {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                // The centre is computed as left + w and top + w with w as half the width, which
                // relies on the eye rect being square. For example, left=100, top=50, width=60
                // gives w=30 and centre (130, 80).
                float w = rectEyeLeft.width()/2;
                float x = rectEyeLeft.left + w;
                float y = rectEyeLeft.top + w;

                // Left Eye
                paint.setColor((selectType == SELECT_TYPE.LEFT_EYE ? colorSelect: colorUnselect));
                paint.setAlpha(255);
                canvas.drawCircle(x,y,w,paint);
                paint.setAlpha(100);
                // Faint inner rings at 80% and 40% of the radius, then full-alpha crosshair arms
                // at 20%.
                canvas.drawCircle(x,y,(float)(w*0.8),paint);
                canvas.drawCircle(x,y,(float)(w*0.4),paint);
                paint.setAlpha(255);
                canvas.drawLine((float)(x-w*0.2),y,(float)(x+w*0.2),y,paint);
                canvas.drawLine(x,(float)(y-w*0.2),x,(float)(y+w*0.2),paint);

                // Right Eye
                w = rectEyeRight.width()/2;
                x = rectEyeRight.left + w;
                y = rectEyeRight.top + w;
                paint.setColor((selectType == SELECT_TYPE.RIGHT_EYE ? colorSelect: colorUnselect));
                paint.setAlpha(255);
                canvas.drawCircle(x,y,w,paint);
                paint.setAlpha(100);
                canvas.drawCircle(x,y,(float)(w*0.8),paint);
                canvas.drawCircle(x,y,(float)(w*0.4),paint);
                paint.setAlpha(255);
                canvas.drawLine((float)(x-w*0.2),y,(float)(x+w*0.2),y,paint);
                canvas.drawLine(x,(float)(y-w*0.2),x,(float)(y+w*0.2),paint);

                // Left Guide
                if(ZigType == MainActivity.ZIG_TYPE.READ){
                    paint.setColor((selectType == SELECT_TYPE.LEFT_LEFT || selectType == SELECT_TYPE.LEFT_TOP) ? colorSelect : colorTempUnselect);
                    paint.setAlpha(100);
                }else{
                    paint.setColor((selectType == SELECT_TYPE.LEFT_LEFT || selectType == SELECT_TYPE.LEFT_TOP) ? colorSelect : colorUnselect);
                    paint.setAlpha(255);
                }
                canvas.drawLine(rectGuideLeft.left,rectGuideLeft.top,rectGuideLeft.left,rectGuideLeft.bottom,paint);
                canvas.drawLine(rectGuideLeft.left,rectGuideLeft.top,rectGuideLeft.right,rectGuideLeft.top,paint);

                // Alpha goes back to 255 because the READ branch above may have lowered it.
                paint.setAlpha(255);
                paint.setColor((selectType == SELECT_TYPE.LEFT_RIGHT || selectType == SELECT_TYPE.LEFT_BOTTOM) ? colorSelect : colorUnselect);
                canvas.drawLine(rectGuideLeft.right,rectGuideLeft.bottom,rectGuideLeft.right,rectGuideLeft.top,paint);
                canvas.drawLine(rectGuideLeft.left,rectGuideLeft.bottom,rectGuideLeft.right,rectGuideLeft.bottom,paint);

                // The top-left handle exists only for FRONT; the bottom-right handle below is
                // drawn for every ZigType.
                if(ZigType == MainActivity.ZIG_TYPE.FRONT)
                {
                    drawTouchPoint(canvas,rectGuideLeft.left,rectGuideLeft.top,getTouchRadius(),(selectType == SELECT_TYPE.LEFT_LEFT || selectType == SELECT_TYPE.LEFT_TOP) ? colorSelectTouchPoint : colorUnselectTouchPoint);
                }

                drawTouchPoint(canvas,rectGuideLeft.right,rectGuideLeft.bottom,getTouchRadius(),(selectType == SELECT_TYPE.LEFT_RIGHT || selectType == SELECT_TYPE.LEFT_BOTTOM) ? colorSelectTouchPoint : colorUnselectTouchPoint);

                // Right Guide
                paint.setAlpha(255);
                // Right frame's left and bottom lines are highlighted by the same pair that
                // setSelectMove uses to move its bottom-left corner.
                paint.setColor((selectType == SELECT_TYPE.RIGHT_LEFT || selectType == SELECT_TYPE.RIGHT_BOTTOM) ? colorSelect : colorUnselect);
                canvas.drawLine(rectGuideRight.left ,rectGuideRight.top   ,rectGuideRight.left ,rectGuideRight.bottom,paint);
                canvas.drawLine(rectGuideRight.left ,rectGuideRight.bottom,rectGuideRight.right,rectGuideRight.bottom,paint);

                if(ZigType == MainActivity.ZIG_TYPE.READ)
                {
                    paint.setColor((selectType == SELECT_TYPE.RIGHT_RIGHT || selectType == SELECT_TYPE.RIGHT_TOP) ? colorSelect : colorTempUnselect);
                    paint.setAlpha(100);
                }else{
                    paint.setColor((selectType == SELECT_TYPE.RIGHT_RIGHT || selectType == SELECT_TYPE.RIGHT_TOP) ? colorSelect : colorUnselect);
                    paint.setAlpha(255);
                }
                canvas.drawLine(rectGuideRight.right,rectGuideRight.bottom,rectGuideRight.right,rectGuideRight.top,paint);
                canvas.drawLine(rectGuideRight.left ,rectGuideRight.top   ,rectGuideRight.right,rectGuideRight.top,paint);

                // The top-right handle is FRONT-only, and the bottom-left handle is drawn always,
                // matching the hit-test order in getSelectType.
                if(ZigType == MainActivity.ZIG_TYPE.FRONT)
                {
                    drawTouchPoint(canvas,rectGuideRight.right,rectGuideRight.top   ,getTouchRadius(),(selectType == SELECT_TYPE.RIGHT_RIGHT || selectType == SELECT_TYPE.RIGHT_TOP) ? colorSelectTouchPoint : colorUnselectTouchPoint);
                }

                drawTouchPoint(canvas,rectGuideRight.left ,rectGuideRight.bottom  ,getTouchRadius(),(selectType == SELECT_TYPE.RIGHT_LEFT || selectType == SELECT_TYPE.RIGHT_BOTTOM) ? colorSelectTouchPoint : colorUnselectTouchPoint);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Does nothing when the mode is unchanged. Otherwise it removes the view from both containers,
     * so it need not track the current parent, and adds it back only for PREVIEW or CAPTURE; NONE
     * leaves it detached.
     */
    private void setModeType(MODE_TYPE value){
        if(value != modeType){
            modeType = value;
            captureView.removeView(this);
            previewView.removeView(this);
            switch (modeType){
                case PREVIEW:
                    previewView.addView(this);
                    break;
                case CAPTURE:
                    captureView.addView(this);
                    break;
                default:break;
            }
            invalidate();
        }
    }
    private OnTouchListener onGuideTouchListener = new OnTouchListener() {
        // Always returns true, so this view consumes every event it receives. Outside capture mode
        // those events are neither acted on nor forwarded.
        public boolean onTouch(View v, MotionEvent event) {

            if(modeType == MODE_TYPE.CAPTURE){
                boolean backgroundTouch = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press selects whatever getSelectType finds at the touch point; a hit
                        // keeps the event from the background listener.
                        _deltaX = event.getX();
                        _deltaY = event.getY();
                        selectType = getSelectType(_deltaX, _deltaY);
                        if(selectType != SELECT_TYPE.NONE ){
                            backgroundTouch = false;
                            if(onSelectGuide != null)
                                onSelectGuide.doSelect();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Delta from the previous point. For example, last (200,300) and now
                        // (205,296) gives (5,-4). The stored point advances even when nothing is
                        // selected, so the background listener gets the move.
                        float xMove = event.getX() - _deltaX;
                        float yMove = event.getY() - _deltaY;
                        if(setSelectMove(xMove,yMove))backgroundTouch = false;
                        _deltaX = event.getX();_deltaY = event.getY();
                        break;
                    // A release stays local if a part was grabbed, but selectType is not cleared.
                    case MotionEvent.ACTION_UP:
                        if(selectType != SELECT_TYPE.NONE ){
                            backgroundTouch = false;
                        }
                        break;
                }
                // touches that don't hit a guide go to the background listener
                if(backgroundTouch)
                    backTouchEvent.onTouch(v,event);
            }
            return true;
        }
    };
    /**
     * Applies a drag delta to the selected part and returns false only when nothing is selected.
     * After moving a corner, the frame is rebuilt with min/max so it never has negative size. For
     * example, left=100, right=200 dragged by x=+150 gives left=250, which becomes left=200,
     * right=250; the same selection then moves the new left side.
     */
    public  boolean setSelectMove(float x,float y){
        boolean result = true;
        switch(selectType){
            case NONE:result = false;break;
            case LEFT_EYE: rectEyeLeft.offset(x,y);break;
            case RIGHT_EYE: rectEyeRight.offset(x,y);break;
            case LEFT_LEFT:
            case LEFT_TOP:
                // Top-left corner of the left frame.
                rectGuideLeft.left += x;rectGuideLeft.top += y;
                rectGuideLeft.set(Math.min(rectGuideLeft.left,rectGuideLeft.right),
                        Math.min(rectGuideLeft.top,rectGuideLeft.bottom),
                        Math.max(rectGuideLeft.left,rectGuideLeft.right),
                        Math.max(rectGuideLeft.top,rectGuideLeft.bottom));

                break;
            case LEFT_BOTTOM:
            case LEFT_RIGHT:
                // Bottom-right corner of the left frame.
                rectGuideLeft.bottom += y;rectGuideLeft.right += x;
                rectGuideLeft.set(Math.min(rectGuideLeft.left,rectGuideLeft.right),
                        Math.min(rectGuideLeft.top,rectGuideLeft.bottom),
                        Math.max(rectGuideLeft.left,rectGuideLeft.right),
                        Math.max(rectGuideLeft.top,rectGuideLeft.bottom));
                break;
            case RIGHT_LEFT:
            case RIGHT_BOTTOM:
                // Bottom-left corner of the right frame.
                rectGuideRight.bottom += y;rectGuideRight.left += x;
                rectGuideRight.set(Math.min(rectGuideRight.left,rectGuideRight.right),
                        Math.min(rectGuideRight.top,rectGuideRight.bottom),
                        Math.max(rectGuideRight.left,rectGuideRight.right),
                        Math.max(rectGuideRight.top,rectGuideRight.bottom));
                break;
            case RIGHT_TOP:
            case RIGHT_RIGHT:
                // Top-right corner of the right frame.
                rectGuideRight.right += x;rectGuideRight.top += y;
                rectGuideRight.set(Math.min(rectGuideRight.left,rectGuideRight.right),
                        Math.min(rectGuideRight.top,rectGuideRight.bottom),
                        Math.max(rectGuideRight.left,rectGuideRight.right),
                        Math.max(rectGuideRight.top,rectGuideRight.bottom));
                break;
        }
        // The redraw and doMoving happen only when something actually moved.
        if(result){
            invalidate();
            if(onSelectGuide != null)
                onSelectGuide.doMoving();
        }
        return result;
    }

    /**
     * Tests in a fixed priority and returns the first match: left eye, right eye, then the left
     * frame's left, bottom, right and top edge strips, then the same for the right frame, then the
     * corner handle boxes. A point inside both the left eye and an edge strip therefore selects
     * LEFT_EYE.
     */
    private SELECT_TYPE getSelectType(float x,float y) {
        SELECT_TYPE result = SELECT_TYPE.NONE;

        if( rectEyeLeft.contains(x,y) ){
            result = SELECT_TYPE.LEFT_EYE;
        }else if( rectEyeRight.contains(x,y) ){
            result = SELECT_TYPE.RIGHT_EYE;
        }else {
            // Vertical strips span only the frame's top to bottom, and horizontal strips only its
            // left to right. Points just outside a corner are caught only by the handle boxes
            // further down.
            RectF rect = new RectF(rectGuideLeft.left-GuideTouchDepth,rectGuideLeft.top,rectGuideLeft.left+GuideTouchDepth,rectGuideLeft.bottom);
            if( rect.contains(x,y) ){
                result = SELECT_TYPE.LEFT_LEFT;
            }else
            {
                rect = new RectF(rectGuideLeft.left,rectGuideLeft.bottom-GuideTouchDepth,rectGuideLeft.right,rectGuideLeft.bottom+GuideTouchDepth);
                if( rect.contains(x,y) ){
                    result = SELECT_TYPE.LEFT_BOTTOM;
                }else
                {
                    rect = new RectF(rectGuideLeft.right-GuideTouchDepth,rectGuideLeft.top,rectGuideLeft.right+GuideTouchDepth,rectGuideLeft.bottom);
                    if( rect.contains(x,y) ){
                        result = SELECT_TYPE.LEFT_RIGHT;
                    }else
                    {
                        rect = new RectF(rectGuideLeft.left,rectGuideLeft.top-GuideTouchDepth,rectGuideLeft.right,rectGuideLeft.top+GuideTouchDepth);
                        if( rect.contains(x,y) ){
                            result = SELECT_TYPE.LEFT_TOP;
                        }else
                        {
                            rect = new RectF(rectGuideRight.left-GuideTouchDepth,rectGuideRight.top,rectGuideRight.left+GuideTouchDepth,rectGuideRight.bottom);
                            if( rect.contains(x,y) ){
                                result = SELECT_TYPE.RIGHT_LEFT;
                            }else
                            {
                                rect = new RectF(rectGuideRight.left,rectGuideRight.bottom-GuideTouchDepth,rectGuideRight.right,rectGuideRight.bottom+GuideTouchDepth);
                                if( rect.contains(x,y) ){
                                    result = SELECT_TYPE.RIGHT_BOTTOM;
                                }else
                                {
                                    rect = new RectF(rectGuideRight.right-GuideTouchDepth,rectGuideRight.top,rectGuideRight.right+GuideTouchDepth,rectGuideRight.bottom);
                                    if( rect.contains(x,y) ){
                                        result = SELECT_TYPE.RIGHT_RIGHT;
                                    }else
                                    {
                                        rect = new RectF(rectGuideRight.left,rectGuideRight.top-GuideTouchDepth,rectGuideRight.right,rectGuideRight.top+GuideTouchDepth);
                                        if( rect.contains(x,y) ){
                                            result = SELECT_TYPE.RIGHT_TOP;
                                        }
                                        else
                                        {
                                            // Only FRONT checks the top handles, and these return
                                            // at once instead of going on to the bottom handles.
                                            if(ZigType == MainActivity.ZIG_TYPE.FRONT)
                                            {
                                                Define.Log("width="+getTouchRadius());
                                                rect = new RectF(rectGuideLeft.left-getTouchRadius(),rectGuideLeft.top-getTouchRadius(),rectGuideLeft.left+getTouchRadius(),rectGuideLeft.top+getTouchRadius());
                                                if( rect.contains(x,y) ){
                                                    Define.Log("Check Left TOp");
                                                    return SELECT_TYPE.LEFT_TOP;
                                                }
                                                rect = new RectF(rectGuideRight.right-getTouchRadius(),rectGuideRight.top-getTouchRadius(),rectGuideRight.right+getTouchRadius(),rectGuideRight.top+getTouchRadius());
                                                if( rect.contains(x,y) ){
                                                    return SELECT_TYPE.RIGHT_TOP;
                                                }
                                            }  // End ZigType == ZIG_TYPE.FRONT
                                            {

                                                // A handle's hit box is a square with half-size
                                                // getTouchRadius() around the corner, the same radius
                                                // used to draw it.
                                                rect = new RectF(rectGuideLeft.right-getTouchRadius(),rectGuideLeft.bottom-getTouchRadius(),rectGuideLeft.right+getTouchRadius(),rectGuideLeft.bottom+getTouchRadius());
                                                if( rect.contains(x,y) ){
                                                    result = SELECT_TYPE.LEFT_BOTTOM;
                                                }
                                                else
                                                {
                                                    // The right frame's bottom-left handle is tried only
                                                    // if the left frame's bottom-right box missed.
                                                    rect = new RectF(rectGuideRight.left-getTouchRadius(),rectGuideRight.bottom-getTouchRadius(),rectGuideRight.left+getTouchRadius(),rectGuideRight.bottom+getTouchRadius());
                                                    if( rect.contains(x,y) ){
                                                        result = SELECT_TYPE.RIGHT_BOTTOM;
                                                    }
                                                }
                                            }  // End BOTTOM
                                        }// End TOP
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
    /**
     * Both hide methods set NONE, so either one detaches the view from whichever container holds
     * it.
     */
    public void showPreviewGuide(){
        setModeType(MODE_TYPE.PREVIEW);
    }
    public void hidePreviewGuide(){
        setModeType(MODE_TYPE.NONE);
    }
    public void showCaptureGuide(){
        setModeType(MODE_TYPE.CAPTURE);
    }
    public void hideCaptureGuide(){
        setModeType(MODE_TYPE.NONE);
    }
    /**
     * Height in pixels of the left frame only.
     */
    public float getFramePixel_B(){
        return rectGuideLeft.height();
    }
    /**
     * Mean width of the two frames. For example, widths 200 and 210 give 205.
     */
    public float getFramePixel_A(){
        return (rectGuideLeft.width() + rectGuideRight.width())/2;
    }
    /**
     * Horizontal gap between the left frame's right edge and the right frame's left edge; abs
     * keeps it positive when the frames overlap.
     */
    public float getFramePixel_C(){
        return Math.abs(rectGuideRight.left - rectGuideLeft.right);
    }
    /**
     * Diagonal of the left frame, from top-left to bottom-right. For example, a 300×400 frame
     * gives 500.
     */
    public float getFramePixel_D(){
        PointF p1 = new PointF(rectGuideLeft.left,rectGuideLeft.top);
        PointF p2 = new PointF(rectGuideLeft.right,rectGuideLeft.bottom);
        return (float)Math.sqrt(Math.pow(p1.x-p2.x,2)+Math.pow(p1.y-p2.y,2));
    }

    /**
     * Horizontal distance from the eye centre to the midpoint between the frames given by
     * getCenter.
     */
    public float getPDLeftPixel(){
        float eyeCenterX = rectEyeLeft.left + (rectEyeLeft.width()/2);
        float centerX = getCenter();
        return  Math.abs(eyeCenterX - centerX);
    }
    public float getPDRightPixel(){
        float eyeCenterX = rectEyeRight.left + (rectEyeRight.width()/2);
        float centerX = getCenter();
        return  Math.abs(eyeCenterX - centerX);
    }
    /**
     * Vertical distance from the eye centre to the bottom edge of the frame on the same side.
     */
    public float getOHLeftPixel(){
        float eyeCenterY = rectEyeLeft.top + (rectEyeLeft.height()/2);
        float guideBottom = rectGuideLeft.bottom;
        return  Math.abs(eyeCenterY - guideBottom);
    }
    public float getOHRightPixel(){
        float eyeCenterY = rectEyeRight.top + (rectEyeRight.height()/2);
        float guideBottom = rectGuideRight.bottom;
        return  Math.abs(eyeCenterY - guideBottom);
    }
    /**
     * Highest top and lowest bottom across both frames.
     */
    public float getAtTop(){
        return Math.min(rectGuideLeft.top, rectGuideRight.top);
    }
    public float getAtBottom(){
        return Math.max(rectGuideLeft.bottom,rectGuideRight.bottom);
    }
    /**
     * Midpoint between the left frame's right edge and the right frame's left edge; min plus half
     * of abs makes the order of the two irrelevant. For example, 400 and 500 give 450.
     */
    public float getCenter(){
        float resultLeft = rectGuideLeft.left + rectGuideLeft.width() ;
        float resultRight = rectGuideRight.left ;
        return Math.min(resultLeft, resultRight) + Math.abs(resultLeft - resultRight)/2;
    }
    public float getUnderLeft(){
        return rectGuideLeft.bottom;
    }
    public float getTopLeft(){
        return rectGuideLeft.top;
    }
    public float getUnderRight(){
        return rectGuideRight.bottom;
    }
    public float getTopRight(){
        return rectGuideRight.top;
    }
    /**
     * Converts millimetre sizes to pixels: a 12 mm square eye, using pixelPerMM_X for both sides,
     * and a 60×50 mm frame for READ or 50×35 mm otherwise. For example, pixelPerMM_X=4 gives an
     * eye 48 px wide, set 24 px either side of x.
     */
    private void setLocationCenter(GUIDE_TYPE guideType,float x, float y)
    {
        float rectEyeSize = 12f*pixelPerMM_X, guideWidth, guideHeight;
        if(ZigType == MainActivity.ZIG_TYPE.READ)
        {
            guideWidth = 60*pixelPerMM_X ;
            guideHeight = 50*pixelPerMM_Y ;
        }
        else
        {
            guideWidth = 50*pixelPerMM_X ;
            guideHeight = 35*pixelPerMM_Y ;
        }
        switch(guideType){
            case LEFT_EYE:
                rectEyeLeft .set( x-rectEyeSize/2, y-rectEyeSize/2, x+rectEyeSize/2, y+rectEyeSize/2);
                break;
            case RIGHT_EYE:
                rectEyeRight .set( x-rectEyeSize/2, y-rectEyeSize/2, x+rectEyeSize/2, y+rectEyeSize/2);
                break;
            case LEFT_FRAME:
                rectGuideLeft.set(x-guideWidth/2, y-guideHeight/2, x+guideWidth/2, y+guideHeight/2);
                break;
            case RIGHT_FRAME:
                rectGuideRight.set(x-guideWidth/2, y-guideHeight/2, x+guideWidth/2, y+guideHeight/2);
                break;

        }
    }

    /**
     * Each public placement method redraws after the rect changes.
     */
    public  void setLocationLeftEyeCenter(float x, float y)
    {
        setLocationCenter(GUIDE_TYPE.LEFT_EYE,x,y);
        invalidate();
    }
    public void setLocationRightEyeCenter(float x, float y)
    {
        setLocationCenter(GUIDE_TYPE.RIGHT_EYE,x,y);
        invalidate();
    }


    public void setLocationLeftGuideCenter(float x, float y)
    {
        setLocationCenter(GUIDE_TYPE.LEFT_FRAME,x,y);
        invalidate();
    }
    public void setLocationRightGuideCenter(float x, float y)
    {
        setLocationCenter(GUIDE_TYPE.RIGHT_FRAME,x,y);
        invalidate();
    }

    /**
     * Centres are computed on the fly, so they follow any drag, scale or move.
     */
    public PointF getLeftEyeCenter()
    {
        return new PointF( rectEyeLeft.left + rectEyeLeft.width()/2, rectEyeLeft.top + rectEyeLeft.height()/2 );
    }
    public PointF getRightEyeCenter()
    {
        return new PointF( rectEyeRight.left + rectEyeRight.width()/2, rectEyeRight.top + rectEyeRight.height()/2 );
    }
    /**
     * Multiplies every coordinate by afterZoom/beforeZoom, which scales about the view origin
     * rather than about the rect's centre, so position changes too. For example, before 2 and
     * after 3 turn left=100 into 150. A beforeZoom of 0 gives infinite or NaN floats.
     */
    private void scaleRectF(RectF rect,float beforeZoom,float afterZoom){
        rect.left = ( rect.left* afterZoom)/beforeZoom;
        rect.top = ( rect.top* afterZoom)/beforeZoom;
        rect.right = ( rect.right* afterZoom)/beforeZoom;
        rect.bottom = ( rect.bottom* afterZoom)/beforeZoom;
    }
    private void setScale( GUIDE_TYPE guideType,float beforeZoom, float afterZoom ){
        switch(guideType){
            case LEFT_EYE: scaleRectF(rectEyeLeft,beforeZoom,afterZoom); break;
            case RIGHT_EYE: scaleRectF(rectEyeRight,beforeZoom,afterZoom); break;
            case LEFT_FRAME: scaleRectF(rectGuideLeft,beforeZoom,afterZoom); break;
            case RIGHT_FRAME: scaleRectF(rectGuideRight,beforeZoom,afterZoom); break;
            default:break;
        }
    }
    /**
     * These return the 50×35 mm sizes whatever ZigType is.
     */
    public float getGuideWidth()
    {
        return 50*pixelPerMM_X ;
    }
    public float getGuideHeight()
    {
        return 35*pixelPerMM_Y ;
    }
    /**
     * Multiplies each coordinate from a factor of 1, by the eye size for eyes and by the frame
     * width for frames. For example, with pixelPerMM_X=4, an eye rect (0,0,1,1) becomes
     * (0,0,48,48).
     */
    public void initZoom() {
        float rectEyeSize = 12f*pixelPerMM_X;
        float rectGuideWidth = 50*pixelPerMM_X ;
        setScale(GUIDE_TYPE.LEFT_EYE,1.0f,rectEyeSize);
        setScale(GUIDE_TYPE.RIGHT_EYE,1.0f,rectEyeSize);
        setScale(GUIDE_TYPE.LEFT_FRAME,1.0f,rectGuideWidth);
        setScale(GUIDE_TYPE.RIGHT_FRAME,1.0f,rectGuideWidth);
        invalidate();
    }
    /**
     * Applies the same zoom ratio to all four rects, then redraws.
     */
    public void setScale(float beforeZoom, float afterZoom) {
        setScale(GUIDE_TYPE.LEFT_EYE,beforeZoom,afterZoom);
        setScale(GUIDE_TYPE.RIGHT_EYE,beforeZoom,afterZoom);
        setScale(GUIDE_TYPE.LEFT_FRAME,beforeZoom,afterZoom);
        setScale(GUIDE_TYPE.RIGHT_FRAME,beforeZoom,afterZoom);
        invalidate();
    }

    /**
     * Shifts all four rects by the same amount, so their relative layout and every measurement
     * getter stay the same.
     */
    public void setMove(float xMove, float yMove) {
        rectEyeLeft.offset(xMove,yMove);
        rectEyeRight.offset(xMove,yMove);
        rectGuideLeft.offset(xMove,yMove);
        rectGuideRight.offset(xMove,yMove);
        invalidate();
    }

    /**
     * Returns the live field, not a copy, so a caller's changes alter this view without triggering
     * a redraw.
     */
    public RectF getLeftEyeRect()
    {
        return rectEyeLeft;
    }

    public RectF getRightEyeRect()
    {
        return rectEyeRight;
    }

    /**
     * Copies the values into the existing rect and does not redraw; the caller has to invalidate.
     */
    public void setLeftEyeRect(RectF value)
    {
        rectEyeLeft.set(value);
    }

    public void setRightEyeRect(RectF value)
    {
        rectEyeRight.set(value);
    }

    public RectF getLeftGuideRect()
    {
        return rectGuideLeft;
    }

    public RectF getRightGuideRect()
    {
        return rectGuideRight;
    }

    public void setLeftGuideRect(RectF value)
    {
        rectGuideLeft.set(value);
    }

    public void setRightGuideRect(RectF value)
    {
        rectGuideRight.set(value);
    }
}

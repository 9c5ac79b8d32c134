/*
 * Bound service that floats two overlay windows over other apps: a full-screen CustomCanvasView
 * for drawing and a small menu layout holding a draw toggle. Checking the toggle clears and shows
 * the canvas, whose touches are forwarded as down, move and up calls followed by a redraw;
 * unchecking hides it. Clients reach the instance through LocalBinder to hide the canvas or show
 * and hide the menu, and onDestroy removes both windows.
 */
package com.renvotro.eyem;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ToggleButton;

public class StayOnTopMenuService extends Service {
    private WindowManager.LayoutParams mParams = null;
    private WindowManager mWindowManager = null;

    private ToggleButton mBtnDraw = null;
    private View mMenuView = null;
    private CustomCanvasView mCanvasView = null;

    /**
     * Same-process binder; getService returns the running service itself so callers invoke its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        StayOnTopMenuService getService() {
            return StayOnTopMenuService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning true consumes every event the canvas receives; actions other than down, move and
     * up, such as cancel, still trigger invalidate.
     */
    private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
            float touchX = event.getX();
            float touchY = event.getY();

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCanvasView.touch_down(touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    mCanvasView.touch_up();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCanvasView.touch_move(touchX, touchY);
                    break;
            }
            mCanvasView.invalidate();

            return true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.menu, null);

        //Init Canvas
        mCanvasView = new CustomCanvasView(mMenuView.getContext());
        // Starts hidden until the draw toggle is checked.
        mCanvasView.setVisibility(View.INVISIBLE);
        mCanvasView.setOnTouchListener(mViewTouchListener);

        mBtnDraw = (ToggleButton) mMenuView.findViewById(R.id.btnDraw);
        mBtnDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnDraw.isChecked()) {
                    // Clearing before showing makes each drawing session start blank.
                    mCanvasView.clear();
                    mCanvasView.setVisibility(View.VISIBLE);
                } else {
                    mCanvasView.setVisibility(View.INVISIBLE);
                }
            }
        });

        /*FrameView*/
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, //w
                WindowManager.LayoutParams.MATCH_PARENT, //h
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ,
                PixelFormat.TRANSLUCENT);
        // TYPE_PHONE places the window above other apps, FLAG_NOT_FOCUSABLE leaves key input with
        // the window below, and TRANSLUCENT keeps unpainted areas see-through.
        mParams.gravity = Gravity.TOP|Gravity.LEFT;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The canvas window is added before the menu window, so the menu lies above it and its
        // toggle stays tappable while the canvas is shown.
        mWindowManager.addView(mCanvasView, mParams);
        //End

        /*MenuView*/
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, //w
                WindowManager.LayoutParams.WRAP_CONTENT, //h
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP|Gravity.LEFT;
        // Offsets in pixels from the top-left corner set by gravity.
        mParams.y = 200;
        mParams.x = 10;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mMenuView, mParams);
        //End
    }

    public void hideCanvas(){
        mCanvasView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only visibility changes; the window stays attached until onDestroy.
     */
    public void showMenu(boolean show){
        if (show)
            mMenuView.setVisibility(View.VISIBLE);
        else
            mMenuView.setVisibility(View.INVISIBLE);
    }


    private void ScreenCapture(){

    }

    @Override
    public void onDestroy() {
        // Null checks cover an onCreate that failed before the manager or views were set.
        if (mWindowManager != null) {
            if (mMenuView != null)
                mWindowManager.removeView(mMenuView);

            if (mCanvasView != null)
                mWindowManager.removeView(mCanvasView);
        }
        super.onDestroy();
    }
}

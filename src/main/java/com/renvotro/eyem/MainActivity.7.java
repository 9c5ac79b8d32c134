package com.renvotro.eyem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.File;

public class MainActivity extends Activity {

    private static ImageView_Capture imgCapture;

    private static RelativeLayout layoutVideo, layoutCapture, layoutSumnail;
    private static FrameLayout layoutCaptureControls;

    private static LinearLayout layoutCheckCorrection;

    private static ImageButton btnFront, btnSide, btnSearch, btnRead, btnFrame, btnCapture, btnFlipHorz;

    private static RelativeLayout layoutMeasurements;
    private static RelativeLayout layoutAdjust;

    private static LinearLayout layoutBrightness, layoutConsulting;


    public  static ZIG_TYPE mZigType;
    private static MODE_TYPE mModeType;
    private CAMERA_TYPE mCameraType;
    private static CAPTURE_TYPE mCaptureType;


    private TextView txtResultPD_R, txtResultPD_L,
                                txtResultOH_R, txtResultOH_L,
                                txtResultVD, txtResultPT,
                                txtResultRPD_R, txtResultRPD_L,
                                txtResultPZ_R, txtResultPZ_L,
                                txtResultDA, txtResultFD_A, txtResultFD_B, txtResultFD_C;


    private static GuideFront guideFront;
    private static GuideSide guideSide;
    private static GuideRead guideRead;
    private static GuideFrame guideFrame;

    private RelativeLayout layoutPreview;
    private RelativeLayout layoutResult;

    private static CustomerData customerData;
    private static SettingData settingData;

    private static Context myContext;
    public static Handler msgHandler;

    public enum MODE_TYPE {
        NONE,
        VIDEO,
        CAPTURE,
        SUMNAIL
    }

    public enum CAPTURE_TYPE {
        NONE,
        CAPTURE,
        WAITING,
        RESULT,
        DETAIL
    }

    public enum CAMERA_TYPE {
        NONE,
        NEAR,
        FAR
    }

    public enum OUTPUT_TYPE {
        NONE,
        OUTPUT,
        PRESCRIPTION
    }

    public enum ZIG_TYPE {
        NONE,
        FRONT,
        SIDE,
        READ,
        FRAME
    }

    /**
     * Sets the search threshold and minimum point count for the current jig type. FRAME and NONE
     * leave both values unchanged, so callers must reset them first.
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
        // The pass path first zeroes the search values, so FRAME and NONE end with threshold 0,
        // and the progress dialog then receives 255.
        if(isPass) {
            progressValue = 0;
            searchThreshold = 0;
            searchMinPoint = 0;


            // check search point
            getSearchThresholdFromConfig();
            // The mode switches to CAPTURE and the guides are hidden before message 3 is posted,
            // so the handler sees the capture layout already showing.
            setModeType(MODE_TYPE.CAPTURE);
            hideCaptureGuide();
            // The dialog value is the inverse of the threshold on a 0–255 scale, for example 255 -
            // 80 = 175 for FRONT and SIDE.
            showProgressDialog(255 - searchThreshold);


            Message msg2 = Message.obtain();
            msg2.what = 3;
            msg2.obj = this;
            msgHandler.sendMessage(msg2);

        }
        else
        {
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = this;
            msgHandler.sendMessage(msg);
        }
    }

    /**
     * The player is released before the handler messages are posted, so the new camera source
     * never shares a player with the old one. Message 2 carries 1000 in arg1, the same as for the
     * far camera.
     */
    private void setCameraNear()
    {
        mCameraType = CAMERA_TYPE.NEAR;

        setAdjustMode(false);
        setMoveBackground(true);
        freeCamera();

        Message msg = Message.obtain();
        msg.what = 13;
        msg.obj = this;
        msgHandler.sendMessage(msg);

        Message msg2 = Message.obtain();
        msg2.what = 2;
        msg2.arg1 = 1000;
        msgHandler.sendMessage(msg2);
    }

    private void setCameraFar()
    {
        mCameraType = CAMERA_TYPE.FAR;

        setAdjustMode(false);
        setMoveBackground(true);
        freeCamera();

        Message msg = Message.obtain();
        msg.what = 14;
        msg.obj = this;
        msgHandler.sendMessage(msg);

        Message msg2 = Message.obtain();
        msg2.what = 2;
        msg2.arg1 = 1000;
        msgHandler.sendMessage(msg2);
    }

    /**
     * Resets every prescription button and measurement result to zero text. The axis buttons get
     * "0" followed by a degree sign.
     */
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

    private static void initCaptureFrontGuide(int imgWidth, int imgHeight, PointF center, float size_left_bottom, float size_right_bottom)
    {
        Define.Log("initCaptureFrontGuide ");


        // Zoom is reset on both the image and the guide before positions are computed, so the
        // offsets below are taken at the unzoomed scale.
        imgCapture.InitZoom();
        guideFront.initZoom();


        // sx and sy are the top-left offset of an image of imgWidth x imgHeight centred inside
        // imgCapture. Adding them turns image-relative points into view coordinates. For example,
        // a 1000-wide view with an 800-wide image gives sx = 100. Integer division can drop half a
        // pixel on odd sizes.
        int sx = imgCapture.getWidth()/2 - imgWidth/2;
        int sy = imgCapture.getHeight()/2 - imgHeight/2;

        int spacing = 40;
        int lrSpace = 0;

        float cx = sx + center.x;
        float cy = sy + center.y;
        // The eye markers sit 160 px to each side of the centre, and then a further 40 px lower
        // through spacing. lrSpace is 0, so it adds no horizontal shift.
        PointF leftEyePT  = new PointF(cx - 160, cy + 55);
        PointF rightEyePT = new PointF(cx + 160, cy + 55);

        guideFront.setLocationLeftEyeCenter(leftEyePT.x - lrSpace, leftEyePT.y + spacing);
        guideFront.setLocationRightEyeCenter(rightEyePT.x + lrSpace, rightEyePT.y + spacing);

        // Each guide is placed so its inner edge lies 50 px outside the centre line, since half
        // the guide width plus 50 is subtracted from or added to cx.
        guideFront.setLocationLeftGuideCenter((cx - guideFront.getGuideWidth()/2.0f) - 50, cy + 130);
        guideFront.setLocationRightGuideCenter((cx + guideFront.getGuideWidth()/2.0f) + 50, cy + 130);

        setCaptureGuide();
    }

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

            // The read guide takes the capture view's current horizontal scale factor, and its
            // second scale value is fixed at 1.0.
            guideRead.setScale(imgCapture.mScaleFactor, 1.0f);

            // The read eye markers are 180 px either side of the centre and 200 px below it. The
            // side guides are placed 85 px beyond half the guide width.
            PointF leftEyePT = new PointF(cx - 180, cy + spacing);
            PointF rightEyePT = new PointF(cx + 180, cy + spacing);
            guideRead.setLocationLeftEyeCenter(leftEyePT.x, leftEyePT.y);
            guideRead.setLocationRightEyeCenter(rightEyePT.x, rightEyePT.y);


            guideRead.setLocationLeftGuideCenter((cx - guideRead.getGuideWidth() / 2.0f) - 85, cy + 150);
            guideRead.setLocationRightGuideCenter((cx + guideRead.getGuideWidth() / 2.0f) + 85, cy + 150);

            setCaptureGuide();
    }


    public static float GetTheta(PointF p1, PointF p2)
    {
        // Returns the angle in radians from p1 to p2. When the x values are equal it skips atan2
        // and returns -pi/2 if p2 is above p1 in screen coordinates, otherwise +pi/2. For example,
        // (0,10) to (0,0) gives -1.5707964. Equal points also give +pi/2, never 0.
        return p1.x != p2.x ? (float) Math.atan2(p2.y - p1.y, p2.x - p1.x) : (p2.y < p1.y ? -1.5707964f : 1.5707964f);
    }

        private static void initCaptureSideGuide(int imgWidth, int imgHeight, PointF pt1, PointF pt2)
    {
        imgCapture.InitZoom();
        guideSide.initZoom();

        int sx = imgCapture.getWidth()/2 - imgWidth/2;
        int sy = imgCapture.getHeight()/2 - imgHeight/2;
        // Halving each coordinate before adding gives the midpoint of pt1 and pt2, shifted by the
        // same image offset as the other guides.
        float cx = sx + pt1.x/2 + pt2.x/2;
        float cy = sy + pt1.y/2 + pt2.y/2;

        // Taking the angle from pt2 toward pt1 places centerPT 200 px beyond pt1 on the line
        // through both points, on the side away from pt2. For example, pt1=(100,0) and pt2=(300,0)
        // put centerPT at x = sx - 100.
        float theta =  GetTheta(pt2, pt1);
        float dist = 200.0f;
        PointF centerPT = new PointF();
        centerPT.x = (float)(sx + pt1.x + dist * Math.cos(theta));
        centerPT.y = (float)(sy + pt1.y + dist * Math.sin(theta));


        // Reversing the arguments places rightPT 200 px beyond pt2, on the side away from pt1. The
        // two guide points therefore sit symmetrically outside the pt1–pt2 segment.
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

    private static void initCaptureFrameGuide(int imgWidth, int imgHeight)
    {

        imgCapture.InitZoom();

        int sx = (imgCapture.getWidth()/2 - imgWidth/2);
        int sy = (imgCapture.getHeight()/2 - imgHeight/2);
        // cx is the horizontal centre of the image in view coordinates. The underline sits 300 px
        // above the image bottom and the angle marker 400 px left of centre and 400 px above the
        // bottom.
        int cx = (sx + imgWidth/2);


        guideFrame.setScale(imgCapture.mScaleFactor, 1.0f);
        Define.Log("cx=" + cx + " sy=" + (sy + imgHeight - 300));
        guideFrame.setUnderlinePositionToCenter(cx, sy+imgHeight - 300);
        guideFrame.setAnglePositionToCenter(cx - 400, sy+imgHeight - 400);

        setCaptureGuide();

    }

    private static void setCaptureGuide()
    {
        switch(mZigType)
        {
            case FRONT:
                // The front band is widened to 100 px above the guide top and 50 px below its
                // bottom before it is handed to the capture view.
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
                // For READ this passes the eye rectangles from guideFront, not guideRead.
                imgCapture.setReadValue(guideFront.getLeftEyeRect(), guideFront.getRightEyeRect());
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
        guideFront.hideCaptureGuide();
        guideRead.hideCaptureGuide();
        guideSide.hideCaptureGuide();
        guideFrame.hideCaptureGuide();
        imgCapture.invalidate();
    }

    private static void hidePreviewGuide()
    {
        guideFront.hidePreviewGuide();
        guideRead.hidePreviewGuide();
        guideSide.hidePreviewGuide();
        guideFrame.hidePreviewGuide();
    }

    /**
     * Only the layout matching the new mode is made visible; NONE hides all three. Capture
     * controls are raised after that, with the correction panel raised above them when it is
     * visible.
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
            // The flip button is shown only for a SIDE result. This relies on mZigType and
            // mCaptureType being set before the mode changes.
            btnFlipHorz.setVisibility((mZigType == ZIG_TYPE.SIDE && mCaptureType == MainActivity.CAPTURE_TYPE.RESULT) ?View.VISIBLE:View.INVISIBLE);

            layoutCaptureControls.bringToFront();
            if(layoutCheckCorrection.getVisibility() == View.VISIBLE) {
                layoutCheckCorrection.bringToFront();
            }
        }
    }




    /**
     * Adjust and measurement panels are mutually exclusive: exactly one of the two is visible.
     */
    private static void setAdjustMode(boolean enable)
    {
        layoutAdjust.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        layoutMeasurements.setVisibility(enable ? View.INVISIBLE :View.VISIBLE);
    }


    /**
     * Button and image updates run only when the type actually changes. All jig and capture
     * buttons are disabled while WAITING.
     */
    private static void setCaptureType(CAPTURE_TYPE type)
    {
        Define.Log("set Capture type" + type);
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

        // The brightness and consulting panels are recomputed on every call, even when the type is
        // unchanged, because the consulting mode may have changed. In DETAIL exactly one of the
        // two is shown, and in RESULT only brightness.
        layoutBrightness.setVisibility((mCaptureType == MainActivity.CAPTURE_TYPE.DETAIL && !imgCapture.getConsultingMode()) || (mCaptureType == MainActivity.CAPTURE_TYPE.RESULT) ?View.VISIBLE:View.INVISIBLE);
        layoutConsulting.setVisibility((mCaptureType == MainActivity.CAPTURE_TYPE.DETAIL && imgCapture.getConsultingMode()) ?View.VISIBLE:View.INVISIBLE);

    }

    /**
     * The preview type resets capture state, hides every preview guide and clears every button
     * highlight before showing the chosen one. mZigType is assigned last, so code reached above
     * still sees the previous type.
     */
    private void setPreviewType(ZIG_TYPE type)
    {
        setCaptureType(CAPTURE_TYPE.CAPTURE);
        hidePreviewGuide();

        btnSearch.setImageResource(R.drawable.btn_search_n);

        btnFront.setImageResource(R.drawable.btn_front_n);
        btnSide.setImageResource(R.drawable.btn_side_n);
        btnRead.setImageResource(R.drawable.btn_book_n);
        btnFrame.setImageResource(R.drawable.btn_frame_n);

        File file = new File(getSaveFilePath(type));
        // The correction choice is offered only for FRONT, and its radio buttons mirror the stored
        // setting.
        layoutCheckCorrection.setVisibility( (type == ZIG_TYPE.FRONT) ? View.VISIBLE:View.INVISIBLE);
        if(layoutCheckCorrection.getVisibility() == View.VISIBLE)
        {
            ((RadioButton)findViewById(R.id.rdoCorrectionNO)).setChecked(!settingData.getApplyConnectionPD());
            ((RadioButton)findViewById(R.id.rdoCorrectionYes)).setChecked(settingData.getApplyConnectionPD());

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
        mZigType = type;
    }

    private void showScreen(int index)
    {
        switch (index)
        {
            case 0:
                layoutPreview.setVisibility(View.VISIBLE);
                layoutResult.setVisibility(View.INVISIBLE);

                break;

            case 1:
                layoutPreview.setVisibility(View.INVISIBLE);
                layoutResult.setVisibility(View.VISIBLE);

                break;
            default:
                break;

        }
    }


    private void showOutputType(OUTPUT_TYPE type)
    {
        ((RelativeLayout)findViewById(R.id.layoutOutput)).setVisibility(type == OUTPUT_TYPE.OUTPUT ? View.VISIBLE : View.INVISIBLE);
        ((RelativeLayout)findViewById(R.id.layoutPrescription)).setVisibility(type == OUTPUT_TYPE.PRESCRIPTION ? View.VISIBLE : View.INVISIBLE);
    }



    static void setViewBounds(int ow, int oh, View... views)
    {
    }

    /**
     * Stop, reset and release run only when a player exists. The field is cleared and the prepared
     * flag dropped either way, so repeated calls are harmless.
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
     * The picker shows the given strings and preselects the entry equal to the button's current
     * text. If no entry matches, it stays at index 0. An empty array sets max to -1.
     */
    public void PickerDialog(String userTitle,  String data[], final Button btn){
        RelativeLayout linear=new RelativeLayout(myContext);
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


        // Wrapping is turned off and focus on child views is blocked, so the text cannot be typed
        // and edited.
        aNumberPicker.setWrapSelectorWheel(false);
        aNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aNumberPicker.setDisplayedValues( data );


        RelativeLayout.LayoutParams numPickerParams = new RelativeLayout.LayoutParams(300, 300);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        linear.setLayoutParams(numPickerParams);
        linear.addView(aNumberPicker,numPicerParams);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myContext, AlertDialog.THEME_HOLO_LIGHT);


        alertDialogBuilder.setTitle(userTitle);
        alertDialogBuilder.setView(linear);


        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // On OK the chosen string goes to the button, and then into the customer field
                // matching that button id. Ids not listed only update the button text.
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

    static MediaPlayer mMediaPlayer = null;
    static boolean mPrepared = false;

    static int progressValue = 0;
    static int searchThreshold = 0;
    static int searchMinPoint = 0;


}

package com.renvotro.eyem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Restores saved front, side, read and frame measurements for a customer and turns them into ruler
 * values for the capture view. All state is static, so every load overwrites the values left by
 * the previous one.
 */
public class MainActivity extends Activity {

    private static String FILENAME_FRONT;
    private static String FILENAME_SIDE;
    private static String FILENAME_READ;

    private static GuideFront guideFront;
    private static GuideSide guideSide;
    private static GuideRead guideRead;
    private static GuideFrame guideFrame;

    private static FrontData frontData;
    private static SideData sideData;
    private static ReadData readData;
    private static FrameData frameData;

    private static ImageView_Capture imgCapture;

    /**
     * Used only by the side view. The front and read views use the separate left and right ratios
     * below.
     */
    private static float pixelPerAllMM_X;
    private static float pixelPerAllMM_Y;

    /**
     * Shared by front and read. Whichever of the two loads last decides these values.
     */
    private static float pixelPerLeftMM_X;
    private static float pixelPerLeftMM_Y;

    private static float pixelPerRightMM_X;
    private static float pixelPerRightMM_Y;

    private static CustomerData customerData;

    public static enum MODE_TYPE {
        NONE, VIDEO, CAPTURE, SUMNAIL
    };

    public static enum CAPTURE_TYPE {
        NONE, CAPTURE, WAITING, RESULT, DETAIL
    };

    public enum ZIG_TYPE {
        NONE, FRONT, SIDE, READ, FRAME
    };

    /**
     * Rebuilds front measurements from saved guide rectangles. Guide positions are read back only
     * after setMove and setScale, so those calls must stay ahead of the getters.
     */
    private void loadFrontDataFromCustomer() {

        imgCapture.mPosX = customerData.getCustomInfo().zigFront.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigFront.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigFront.imgScale;
        guideFront.pixelPerMM_X = customerData.getCustomInfo().zigFront.guidePPM.x;
        guideFront.pixelPerMM_Y = customerData.getCustomInfo().zigFront.guidePPM.y;
        pixelPerLeftMM_X = customerData.getCustomInfo().zigFront.leftPPM.x;
        pixelPerLeftMM_Y = customerData.getCustomInfo().zigFront.leftPPM.y;
        pixelPerRightMM_X = customerData.getCustomInfo().zigFront.rightPPM.x;
        pixelPerRightMM_Y = customerData.getCustomInfo().zigFront.rightPPM.y;
        // The guide must get the same offset and scale as the image, or every later pixel value is
        // measured in the wrong frame.
        guideFront.setMove(imgCapture.mPosX, imgCapture.mPosY);
        guideFront.setScale(1, imgCapture.mScaleFactor);

        guideFront.setLeftEyeRect(customerData.getCustomInfo().zigFront.eyeLeft);
        guideFront.setRightEyeRect(customerData.getCustomInfo().zigFront.eyeRight);
        guideFront.setLeftGuideRect(customerData.getCustomInfo().zigFront.guideLeft);
        guideFront.setRightGuideRect(customerData.getCustomInfo().zigFront.guideRight);

        frontData.pixelPerLeftMM_X = pixelPerLeftMM_X;
        frontData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;

        float frontFrameA = guideFront.getFramePixel_A();
        float frontFrameB = guideFront.getFramePixel_B();
        float frontFrameC = guideFront.getFramePixel_C();
        float frontFrameD = guideFront.getFramePixel_D();

        float frontPDLeft = guideFront.getPDLeftPixel();
        float frontPDRight = guideFront.getPDRightPixel();

        float frontOHLeft = guideFront.getOHLeftPixel();
        float frontOHRight = guideFront.getOHRightPixel();

        float frontCenter = guideFront.getCenter();
        float frontTopLeft = guideFront.getTopLeft();
        float frontTopRight = guideFront.getTopRight();
        float frontUnderLeft = guideFront.getUnderLeft();
        float frontUnderRight = guideFront.getUnderRight();

        // Cleared first so no value from an earlier customer survives if one field is not set
        // below.
        frontData.PD.clear();
        frontData.OH.clear();
        frontData.FD.clear();

        // The guide's left value is stored as r and scaled by the right ratio, and its right value
        // as l with the left ratio. Keep each guide side, stored side and ratio together when
        // changing any one of them.
        frontData.PD.r = (frontPDLeft / imgCapture.mScaleFactor) * pixelPerRightMM_X;
        frontData.PD.l = (frontPDRight / imgCapture.mScaleFactor) * pixelPerLeftMM_X;
        frontData.OH.r = (frontOHLeft / imgCapture.mScaleFactor) * pixelPerRightMM_Y;
        frontData.OH.l = (frontOHRight / imgCapture.mScaleFactor) * pixelPerLeftMM_Y;
        // Frame widths use the larger of the two horizontal ratios. With left 3.8 and right 4.0,
        // the factor is 4.0.
        frontData.FD.a = (frontFrameA / imgCapture.mScaleFactor) * Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
        frontData.FD.b = (frontFrameB / imgCapture.mScaleFactor) * Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
        frontData.FD.c = (frontFrameC / imgCapture.mScaleFactor) * Math.max(pixelPerLeftMM_X, pixelPerRightMM_X);
        // Frame height D uses the average of the left vertical and left horizontal ratios. For 4.0
        // and 3.8 that gives 3.9. The right ratios are not used here.
        frontData.FD.d = (frontFrameD / imgCapture.mScaleFactor) * ((pixelPerLeftMM_Y + pixelPerLeftMM_X) / 2);
        frontData.EYE_CENTER_R = guideFront.getLeftEyeCenter(); // 눈의 중심좌표
        frontData.EYE_CENTER_L = guideFront.getRightEyeCenter(); // 눈의 중심좌표
        frontData.CENTER = frontCenter;
        // As with PD and OH, the guide's left position goes to r and its right to l.
        frontData.UNDER.r = frontUnderLeft;
        frontData.UNDER.l = frontUnderRight;

        // Converts a guide coordinate to image space by undoing the view scale and then the pan
        // offset. For example, 600 / 2.0 - 50 gives 250.
        imgCapture.rulerFrontCenterPointX = (frontData.CENTER / imgCapture.mScaleFactor) - imgCapture.mPosX;

        imgCapture.rulerFrontTopPointY_Left = (frontTopLeft / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontTopPointY_Right = (frontTopRight / imgCapture.mScaleFactor) - imgCapture.mPosY;
        // The centre line is the midpoint of the top and under positions, converted the same way.
        imgCapture.rulerFrontCenterPointY_Left = (((frontUnderLeft + frontTopLeft) / 2) / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontCenterPointY_Right = (((frontUnderRight + frontTopRight) / 2) / imgCapture.mScaleFactor) - imgCapture.mPosY;
        // The Left ruler reads UNDER.l, which came from the guide's right position above.
        imgCapture.rulerFrontUnderPointY_Left = (frontData.UNDER.l / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerFrontUnderPointY_Right = (frontData.UNDER.r / imgCapture.mScaleFactor) - imgCapture.mPosY;

        // The PD correction is computed from the value itself and added to it before trimming.
        imgCapture.rulerFrontPD_L = cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l));
        imgCapture.rulerFrontPD_R = cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r));

        imgCapture.rulerFrontOH_L = getCorrectionOH(frontData.OH.l);
        imgCapture.rulerFrontOH_R = getCorrectionOH(frontData.OH.r);

        // Top is the frame height minus the height above the under line, and Center is that height
        // minus half the frame height. With FD.b 40 and OH 22, Top is 18 and Center is 2.
        imgCapture.rulerFrontTop_L = frontData.FD.b - frontData.OH.l;
        imgCapture.rulerFrontTop_R = frontData.FD.b - frontData.OH.r;
        imgCapture.rulerFrontCenter_L = frontData.OH.l - (frontData.FD.b / 2);
        imgCapture.rulerFrontCenter_R = frontData.OH.r - (frontData.FD.b / 2);
        imgCapture.rulerFrontLeftEyePoint.set((frontData.EYE_CENTER_L.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frontData.EYE_CENTER_L.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrontRightEyePoint.set((frontData.EYE_CENTER_R.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frontData.EYE_CENTER_R.y / imgCapture.mScaleFactor) - imgCapture.mPosY);

        // mm per pixel
        imgCapture.front_mmPerPixel_X = 1 / frontData.pixelPerLeftMM_X;
        imgCapture.front_mmPerPixel_Y = 1 / frontData.pixelPerLeftMM_Y;

    }

    /**
     * Shows the saved front capture in adjust mode when both the image and front data exist.
     * Otherwise it falls back to live video with the far camera setting.
     */
    private void changeFrontVideo() {
        setPreviewType(ZIG_TYPE.FRONT);
        String filename = customerData.getCustomerImage(FILENAME_FRONT);
        if (filename != null && !frontData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            // Runs after the bitmap is set and before the guide values are passed to the view,
            // because it sets the offset and scale those values depend on.
            loadFrontDataFromCustomer();
            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);
            imgCapture.setCaptureType(ZIG_TYPE.FRONT);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
            hideCaptureGuide();
            guideFront.showCaptureGuide();
            Define.Log("x" + imgCapture.mPosX + "/x=" + customerData.getCustomInfo().zigFront.imgPosition.x);
            // Reads guide positions that are correct only after loadFrontDataFromCustomer has
            // applied the offset and scale.
            imgCapture.setFrontValue(guideFront.getAtTop() - 100, guideFront.getAtBottom() + 50, guideFront.getCenter());
            imgCapture.invalidate();
        } else {
            setCameraFar();
            setModeType(MODE_TYPE.VIDEO);
            Define.Log("file not ");
        }
    }


    /**
     * The side view uses a single ratio pair for all points. Distance and angle come from saved
     * customer info, not from the guide.
     */
    private void loadSideDataFromCustomer() {
        imgCapture.mPosX = customerData.getCustomInfo().zigSide.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigSide.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigSide.imgScale;
        pixelPerAllMM_X = customerData.getCustomInfo().zigSide.pixelPerMM.x;
        pixelPerAllMM_Y = customerData.getCustomInfo().zigSide.pixelPerMM.y;

        // The guide transform must be set before the positions below are read from it.
        guideSide.setMove(imgCapture.mPosX, imgCapture.mPosY);
        guideSide.setScale(1, imgCapture.mScaleFactor);

        guideSide.ptGuideAngle.set(customerData.getCustomInfo().zigSide.guideAngle);
        guideSide.ptGuideMove.set(customerData.getCustomInfo().zigSide.guideMove);
        guideSide.guideLength = customerData.getCustomInfo().zigSide.guideLength;
        guideSide.guideAngleSize = customerData.getCustomInfo().zigSide.guideAngleLength;
        guideSide.guideMoveSize = customerData.getCustomInfo().zigSide.guideMoveLength;

        guideSide.ptZigEye.set(customerData.getCustomInfo().zigSide.zigEye);
        guideSide.ptZigAngle.set(customerData.getCustomInfo().zigSide.zigAngle);
        guideSide.ptZigMove.set(customerData.getCustomInfo().zigSide.zigMove);
        guideSide.zigAngleSize = customerData.getCustomInfo().zigSide.zigAngleLength;
        guideSide.zigMoveSize = customerData.getCustomInfo().zigSide.zigMoveLength;
        guideSide.zigEyeSize = customerData.getCustomInfo().zigSide.zigEyeLength;

        sideData.pixelPerMM_X = pixelPerAllMM_X;
        sideData.pixelPerMM_Y = pixelPerAllMM_Y;

        // VD and PT are copied from customer info as stored, not recomputed from the guide.
        sideData.VD = customerData.getCustomInfo().VD;
        sideData.PT = customerData.getCustomInfo().PT;
        sideData.EYE = guideSide.getEyePosition(); // 눈의 중심좌표
        sideData.UnderLine = guideSide.getZigBottomPosition(); // 하단지그재그 위치
        sideData.GuideLine = guideSide.getGuideLinePosition();
        sideData.AngleLength = guideSide.getZigLength(); //하단지그재그와 각도시작선의 거리
        sideData.AngleLine = guideSide.getZigTopPostion(); // 상단지그재그 위치

        imgCapture.rulerSideBackAngle = guideSide.getGuideLineBackAngle();
        imgCapture.rulerSideAngle = sideData.PT;
        imgCapture.rulerSideDistance = sideData.VD;
        imgCapture.rulerSideEyePoint.set((sideData.EYE.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.EYE.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerSideUnderlinePoint.set((sideData.UnderLine.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.UnderLine.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerSideGuidelinePoint.set((sideData.GuideLine.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.GuideLine.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerSideAnglePoint.set((sideData.AngleLine.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (sideData.AngleLine.y / imgCapture.mScaleFactor) - imgCapture.mPosY);

        // This is a length, not a position, so it is only divided by scale, with no offset
        // subtracted.
        imgCapture.rulerSideAngleLength = sideData.AngleLength / imgCapture.mScaleFactor;

        imgCapture.side_mmPerPixel_X = 1 / sideData.pixelPerMM_X;
        imgCapture.side_mmPerPixel_Y = 1 / sideData.pixelPerMM_Y;
    }

    /**
     * Same flow as the front view, but an absent image or absent data falls back to the near
     * camera.
     */
    private void changeSideVideo() {
        setPreviewType(ZIG_TYPE.SIDE);
        String filename = customerData.getCustomerImage(FILENAME_SIDE);
        if (filename != null && !sideData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            loadSideDataFromCustomer();
            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);
            imgCapture.setCaptureType(ZIG_TYPE.SIDE);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
            hideCaptureGuide();
            guideSide.showCaptureGuide();
            imgCapture.setSideValue(guideSide.getZigTopPostion(), guideSide.getZigBottomPosition(), guideSide.getEyePosition());
            imgCapture.invalidate();
        } else {
            setCameraNear();
            setModeType(MODE_TYPE.VIDEO);
        }
    }

    /**
     * Loads the read guide. RPD and PZ are taken directly from customer info, not measured from
     * the guide here.
     */
    private void loadReadDataFromCustomer() {
        imgCapture.mPosX = customerData.getCustomInfo().zigRead.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigRead.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigRead.imgScale;
        guideRead.pixelPerMM_X = customerData.getCustomInfo().zigRead.guidePPM.x;
        guideRead.pixelPerMM_Y = customerData.getCustomInfo().zigRead.guidePPM.y;
        pixelPerLeftMM_X = customerData.getCustomInfo().zigRead.leftPPM.x;
        pixelPerLeftMM_Y = customerData.getCustomInfo().zigRead.leftPPM.y;
        pixelPerRightMM_X = customerData.getCustomInfo().zigRead.rightPPM.x;
        pixelPerRightMM_Y = customerData.getCustomInfo().zigRead.rightPPM.y;
        guideRead.setMove(imgCapture.mPosX, imgCapture.mPosY);
        guideRead.setScale(1, imgCapture.mScaleFactor);

        guideRead.setLeftEyeRect(customerData.getCustomInfo().zigRead.eyeLeft);
        guideRead.setRightEyeRect(customerData.getCustomInfo().zigRead.eyeRight);
        guideRead.setLeftGuideRect(customerData.getCustomInfo().zigRead.guideLeft);
        guideRead.setRightGuideRect(customerData.getCustomInfo().zigRead.guideRight);

        readData.pixelPerLeftMM_X = pixelPerLeftMM_X;
        readData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;

        float readCenter = guideRead.getCenter();
        float readUnderLeft = guideRead.getUnderLeft();
        float readUnderRight = guideRead.getUnderRight();

        readData.RPD.r = customerData.getCustomInfo().RPD.r;
        readData.RPD.l = customerData.getCustomInfo().RPD.l;
        readData.PZ.r = customerData.getCustomInfo().PZ.r;
        readData.PZ.l = customerData.getCustomInfo().PZ.l;

        // The same side swap as the front view: the guide's right eye centre is stored as L.
        readData.EYE_CENTER_L = guideRead.getRightEyeCenter(); // 눈의 중심좌표
        readData.EYE_CENTER_R = guideRead.getLeftEyeCenter(); // 눈의 중심좌표
        readData.CENTER = readCenter;
        readData.UNDER.r = readUnderLeft;
        readData.UNDER.l = readUnderRight;

        // Overwrites the front PD rulers using the customer's saved PD, not frontData. Whichever
        // of front or read loads last sets them.
        imgCapture.rulerReadPZ.r = getCorrectionPZ(readData.PZ.r);
        imgCapture.rulerReadPZ.l = getCorrectionPZ(readData.PZ.l);
        imgCapture.rulerReadRPD.r = cutFloat(readData.RPD.r);
        imgCapture.rulerReadRPD.l = cutFloat(readData.RPD.l);
        imgCapture.rulerFrontPD_L = cutFloat(customerData.getCustomInfo().PD.l + getCorrectionPD(customerData.getCustomInfo().PD.l));
        imgCapture.rulerFrontPD_R = cutFloat(customerData.getCustomInfo().PD.r + getCorrectionPD(customerData.getCustomInfo().PD.r));

        imgCapture.rulerReadCenterPointX = (readData.CENTER / imgCapture.mScaleFactor) - imgCapture.mPosX;
        imgCapture.rulerReadUnderPointY_Left = (readData.UNDER.l / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerReadUnderPointY_Right = (readData.UNDER.r / imgCapture.mScaleFactor) - imgCapture.mPosY;
        imgCapture.rulerReadLeftEyePoint.set((readData.EYE_CENTER_L.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (readData.EYE_CENTER_L.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerReadRightEyePoint.set((readData.EYE_CENTER_R.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (readData.EYE_CENTER_R.y / imgCapture.mScaleFactor) - imgCapture.mPosY);

        // As in the front view, only the left ratios are used, and a zero ratio gives Infinity.
        imgCapture.read_mmPerPixel_X = 1 / readData.pixelPerLeftMM_X;
        imgCapture.read_mmPerPixel_Y = 1/ readData.pixelPerLeftMM_Y;
    }

    /**
     * Same flow as the side view, using the read guide's eye rectangles for the view.
     */
    private void changeReadVideo() {
        setPreviewType(ZIG_TYPE.READ);
        String filename = customerData.getCustomerImage(FILENAME_READ);
        if (filename != null && !readData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            loadReadDataFromCustomer();
            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);
            imgCapture.setCaptureType(ZIG_TYPE.READ);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
            hideCaptureGuide();
            guideRead.showCaptureGuide();
            imgCapture.setReadValue(guideRead.getLeftEyeRect(), guideRead.getRightEyeRect());
            imgCapture.invalidate();
        } else {
            setCameraNear();
            setModeType(MODE_TYPE.VIDEO);
        }
    }

    /**
     * Restores the frame guide rectangles and derives angle DA from them. No mm ratio is involved,
     * so only the image offset and scale apply.
     */
    private void loadFrameDataFromCustomer() {
        imgCapture.mPosX = customerData.getCustomInfo().zigFrame.imgPosition.x;
        imgCapture.mPosY = customerData.getCustomInfo().zigFrame.imgPosition.y;
        imgCapture.mScaleFactor = customerData.getCustomInfo().zigFrame.imgScale;

        guideFrame.rectAngle.set(customerData.getCustomInfo().zigFrame.angle);
        guideFrame.rectUnderline1.set(customerData.getCustomInfo().zigFrame.underline1);
        guideFrame.rectUnderline2.set(customerData.getCustomInfo().zigFrame.underline2);

        // The first vector runs from the under-line centre to the left point. The second runs from
        // the angle point to the under-line centre.
        double frameLine1x = guideFrame.getUnderLeftPosition().x - guideFrame.getUnderlineCenterPosition().x;
        double frameLine1y = guideFrame.getUnderLeftPosition().y - guideFrame.getUnderlineCenterPosition().y;
        double frameLine2x = guideFrame.getUnderlineCenterPosition().x - guideFrame.getAnglePostion().x;
        double frameLine2y = guideFrame.getUnderlineCenterPosition().y - guideFrame.getAnglePostion().y;
        double frameAngle = ArcCalc(frameLine1x, frameLine1y, frameLine2x, frameLine2y);

        // DA is the distance of the computed angle from 180. A result of 172 or 188 both give DA
        // 8.
        frameData.DA = (float) Math.abs(180 - frameAngle);
        frameData.UnderCenter = guideFrame.getUnderlineCenterPosition();
        frameData.Left = guideFrame.getUnderLeftPosition();
        frameData.Right = guideFrame.getUnderRightPosition();
        frameData.Angle = guideFrame.getAnglePostion();

        imgCapture.rulerFrameAngle = frameData.DA;
        // Points are converted to image space the same way as in the other views: divide by scale,
        // then subtract the offset.
        imgCapture.rulerFrameLeftPoint.set((frameData.Left.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.Left.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrameRightPoint.set((frameData.Right.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.Right.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrameAnglePoint.set((frameData.Angle.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.Angle.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
        imgCapture.rulerFrameUnderCenterPoint.set((frameData.UnderCenter.x / imgCapture.mScaleFactor) - imgCapture.mPosX, (frameData.UnderCenter.y / imgCapture.mScaleFactor) - imgCapture.mPosY);
    }

}

package com.renvotro.eyem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends Activity {

    public static Config config;

    private static String FILENAME_FRONT;
    private static String FILENAME_SIDE;
    private static String FILENAME_READ;
    private static String FILENAME_FRAME;

    //정면 영상 가이드
    private static GuideFront guideFront;
    //측면 영상 가이드
    private static GuideSide guideSide;
    //독서 가이드
    private static GuideRead guideRead;
    //프레임 가이드
    private static GuideFrame guideFrame;

    //화면 좌우 Flip 버튼
    private static ImageButton btnFlipHorz;
    //정면 측정 데이터
    private static FrontData frontData;
    //측면 측정 데이터
    private static SideData sideData;
    //독서 측정 데이터
    private static ReadData readData;
    //프레임 측정 데이터
    private static FrameData frameData;

    //화면에 출력되는 이미지 View
    private static ImageView_Capture imgCapture;
    //측정 결과 적용/취소 버튼 레이아웃
    private static FrameLayout layoutCaptureControls;
    //측정값 보정 레이아웃
    private static LinearLayout layoutCheckCorrection;
    // 측정 밝기 조절 SeekBar
    private static SeekBar sbBrightness;

    //Zig 유형 값
    public static ZIG_TYPE mZigType;

    //동공간 거리 변환 Pixel/mm 값
    private static float pixelPerAllMM_X = 0.0f;
    private static float pixelPerAllMM_Y = 0.0f;
    private static float pixelPerLeftMM_X = 0.0f;
    private static float pixelPerLeftMM_Y = 0.0f;
    private static float pixelPerRightMM_X = 0.0f;
    private static float pixelPerRightMM_Y = 0.0f;

    private static float minScale;
    private static float maxScale;

    private static CustomerData customerData;

    /**
     * 프레임 측정 화면으로 전환하는 함수
     * 저장된 프레임 이미지가 있으면 결과 화면을, 없으면 카메라 영상을 출력
     */
    private void changeFrameVideo() {
        setPreviewType(ZIG_TYPE.FRAME);
        String filename = customerData.getCustomerImage(FILENAME_FRAME);
        // Result screen is shown only when both an image file name exists and frame data is
        // present; otherwise the camera is reopened.
        if (filename != null && !frameData.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            imgCapture.setImageBitmap(bmp);
            // Frame data is loaded before the guide is shown so the positions passed to
            // setFrameValue reflect the stored values.
            loadFrameDataFromCustomer();

            setCaptureType(CAPTURE_TYPE.RESULT);
            setModeType(MODE_TYPE.CAPTURE);

            imgCapture.setCaptureType(ZIG_TYPE.FRAME);
            imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);

            hideCaptureGuide();
            guideFrame.showCaptureGuide();
            imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(), guideFrame.getUnderRightPosition(), guideFrame.getUnderlineCenterPosition(), guideFrame.getAnglePostion());
            imgCapture.invalidate();
        } else {
            setCameraNear();
            setModeType(MODE_TYPE.VIDEO);
        }
    }

    /**
     * 측정 결과를 처리하는 함수
     *
     * @param filename 측정값을 표시할 원본 이미지
     * @param centers  측정값의 위치값
     * @param minCount 정상적인 Count값
     * @return 측정 결과 유무 (false : 결과값 없음, true : 결과값 있음)
     */
    public static boolean setCaptureScreen(String filename, ArrayList<resultClass> centers, int minCount, boolean saveImage) {
        Define.Log("Bmp=" + filename);
        Bitmap bmp = BitmapFactory.decodeFile(filename);
        if (bmp == null) {
            return (false);
        }
        // A mutable ARGB_8888 copy is needed because markers are drawn onto it with a Canvas; the
        // decoded bitmap may be immutable.
        Bitmap copyBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        hideProgressDialog();

        String saveFilename = "";
        switch (mZigType) {
            case FRONT:
            case READ:
                // Any count other than minCount, including null, shows the previous result image
                // and reports no result.
                if (centers == null || centers.size() != minCount) {
                    Bitmap result = BitmapFactory.decodeFile(CustomerData.getSavepath() + "_result.jpg");
                    imgCapture.setImageBitmap(result);
                    setModeType(MODE_TYPE.CAPTURE);
                    imgCapture.invalidate();

                    Define.Log("Result Count=" + (centers == null ? 0 : centers.size()));
                    return (false);
                }
                // 입력영상의 중앙 부근에 존재하는 P1 기준점 계산
                // 입력된 Center값이 X기준으로 정렬
                Collections.sort(centers, new Comparator<resultClass>() {
                    @Override
                    public int compare(resultClass lhs, resultClass rhs) {
                        // Ordering is by x only; because lhs == rhs compares references, two
                        // different points with equal x both return -1, so the order between
                        // equal-x points is not stable and the comparator is not symmetric.
                        return lhs.x > rhs.x ? 1 : (lhs == rhs ? 0 : -1);
                    }
                });
                // X기준점이 중앙값과 가장 가까운 값 찾기
                resultClass centerPT = centers.get(0);
                // cX is the midpoint of the leftmost and rightmost x after the x sort. For example
                // x values 100, 180, 250, 330, 400 give cX = 250, so the point at x 250 becomes
                // the reference point.
                int cX = (centers.get(0).x + centers.get(centers.size() - 1).x) / 2;
                for (int i = 0; i < centers.size(); i++) {
                    // Strict greater-than keeps the first point found on a tie, so with two points
                    // equally far from cX the smaller x (earlier in the sorted list) wins.
                    if (Math.abs(centerPT.x - cX) > Math.abs(centers.get(i).x - cX)) {
                        centerPT = centers.get(i);
                    }
                }

                //정렬된 값을 Y기준으로 정렬
                Collections.sort(centers, new Comparator<resultClass>() {
                    @Override
                    public int compare(resultClass lhs, resultClass rhs) {
                        // Same reference test as the x sort: distinct points sharing a y value
                        // each compare as smaller, so their relative order after this sort is not
                        // fixed.
                        return lhs.y > rhs.y ? 1 : (lhs == rhs ? 0 : -1);
                    }
                });
                if (centerPT == null) {
                    return (false);
                }

                //기준점 검출시 너무 벗어나면 메시지 출력
                if (Math.abs(centerPT.x - bmp.getWidth() / 2) > (bmp.getWidth() * 0.15f)) {
                    MessageBox(R.string.msg_measurement_over_value);
                }

                //각 변 계산을 시작할 4각 포인트 값 검출(Red Point)
                Point leftTop = new Point(centers.get(0).x, centers.get(0).y);
                Point rightTop = new Point(centers.get(0).x, centers.get(0).y);
                Point leftBottom = new Point(centers.get(0).x, centers.get(0).y);
                Point rightBottom = new Point(centers.get(0).x, centers.get(0).y);
                for (int i = 0; i < centers.size(); i++) {
                    if (centers.get(i).x < leftTop.x) //leftTop.x가 가장작음
                        leftTop.x = centers.get(i).x;
                    if (centers.get(i).y < leftTop.y) //leftTop.y가 가장작음
                        leftTop.y = centers.get(i).y;
                    if (centers.get(i).x < leftBottom.x) //leftBottom.x가 가장작음
                        leftBottom.x = centers.get(i).x;
                    if (centers.get(i).y > leftBottom.y) //leftBottom.y가 가장큼
                        leftBottom.y = centers.get(i).y;
                    if (centers.get(i).x > rightTop.x) //rightTop.x가 가장큼
                        rightTop.x = centers.get(i).x;
                    if (centers.get(i).y < rightTop.y) //rightTop.y가 가장작음
                        rightTop.y = centers.get(i).y;
                    if (centers.get(i).x > rightBottom.x) //rightBottom.x가 가장큼
                        rightBottom.x = centers.get(i).x;
                    if (centers.get(i).y > rightBottom.y) //rightBottom.y가 가장큼
                        rightBottom.y = centers.get(i).y;
                }

                //기준점을 제외한 4개 점의 평균 위치 계산
                int cx = 0, cy = 0;
                for (int i = 0; i < centers.size(); i++) {
                    if (centerPT != centers.get(i)) {
                        cx += centers.get(i).x;
                        cy += centers.get(i).y;
                    }
                }
                // Divides by 4 regardless of list size, so the averages are correct only when
                // exactly four points remain besides the reference, i.e. minCount is 5 for FRONT
                // and READ.
                cx = cx / 4;
                cy = cy / 4;

                //기준점을 제외한 4개의 점을 평균 위치 기준으로 LeftTop, LeftBottom, RightTop, RightBottom 값으로 세팅
                resultClass lefttopPT = null;
                resultClass righttopPT = null;
                resultClass leftbottomPT = null;
                resultClass rightbottomPT = null;
                for (int i = 0; i < centers.size(); i++) {
                    if (centerPT != centers.get(i)) {
                        // Points lying exactly on cx or cy match no branch and leave their corner
                        // null; a later point in the same quadrant overwrites an earlier one.
                        if (centers.get(i).x < cx && centers.get(i).y < cy)
                            lefttopPT = centers.get(i);
                        else if (centers.get(i).x < cx && centers.get(i).y > cy)
                            leftbottomPT = centers.get(i);
                        else if (centers.get(i).x > cx && centers.get(i).y > cy)
                            rightbottomPT = centers.get(i);
                        else if (centers.get(i).x > cx && centers.get(i).y < cy)
                            righttopPT = centers.get(i);
                    }
                }

                // Only the two top corners are checked; the bottom corners and the reference point
                // are dereferenced below without a null test.
                if (righttopPT != null && lefttopPT != null) {
                    int dx = righttopPT.x - lefttopPT.x;
                    int dy = righttopPT.y - lefttopPT.y;
                    // atan2 takes (dx, dy) here, the reverse of the usual (y, x), so a perfectly
                    // level top edge (dy = 0, dx > 0) gives 90 degrees and subtracting 90 yields
                    // 0. A top edge with dx = 100, dy = 10 gives about 84.3 - 90 = -5.7 degrees.
                    float rad = (float) Math.atan2(dx, dy);
                    float degree = (float) (rad * 180 / Math.PI) - 90;
                    Define.Log("Check Degree" + degree);

                    if (degree != 0) {
                        // imgRotate recycles the bitmap passed in, so copyBitmap must be
                        // reassigned from its return value before any further use.
                        copyBitmap = imgRotate(copyBitmap, degree);

                        // This first write goes to the path from getSaveFilePath, separate from
                        // the customer-folder copy written below when saveImage is true.
                        String savFilename = getSaveFilePath(mZigType);
                        File file = new File(savFilename);
                        OutputStream out;
                        try {
                            out = new FileOutputStream(file);
                            copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Define.Log("Error Create");
                        }

                        for (int i = 0; i < centers.size(); i++) {
                            // Points are rotated about the center of the rotated bitmap, whose
                            // size can differ from the source because Bitmap.createBitmap with a
                            // rotation matrix enlarges the bounds to fit the turned image.
                            Point pt = getRotateXY(centers.get(i).x, centers.get(i).y, copyBitmap.getWidth() / 2, copyBitmap.getHeight() / 2, degree);
                            centers.get(i).x = pt.x;
                            centers.get(i).y = pt.y;
                        }
                    }

                    switch (mZigType) {
                        case FRONT:
                            saveFilename = FILENAME_FRONT;
                            break;
                        case READ:
                            saveFilename = FILENAME_READ;
                            break;
                    }
                    if (saveImage == true) {
                        Define.Log("Save File");
                        FileOutputStream out = null;
                        try {
                            customerData.createFolder();
                            out = new FileOutputStream(customerData.getCustomerPath() + "/" + saveFilename);
                            copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Canvas canvas = new Canvas(copyBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);       //Center - 흰색
                    canvas.drawCircle(centerPT.x, centerPT.y, 15, paint);
                    paint.setColor(Color.GREEN);       //Right - 녹색
                    canvas.drawCircle(righttopPT.x, righttopPT.y, 15, paint);
                    canvas.drawCircle(rightbottomPT.x, rightbottomPT.y, 15, paint);
                    paint.setColor(Color.BLUE);       //Left - 청색
                    canvas.drawCircle(lefttopPT.x, lefttopPT.y, 15, paint);
                    canvas.drawCircle(leftbottomPT.x, leftbottomPT.y, 15, paint);
                    float total = (float) Math.abs(lefttopPT.x - righttopPT.x);
                    Define.Log("total=" + total);
                    // Ratio of right span to left span from the reference point, logged only; a
                    // zero left span makes it infinite or NaN.
                    float check = (float) Math.abs(centerPT.x - righttopPT.x) / (Math.abs(centerPT.x - lefttopPT.x));

                    Define.Log("left=" + Math.abs(centerPT.x - lefttopPT.x) + ", right=" + Math.abs(centerPT.x - righttopPT.x) + ", result=" + Float.toString(check));

                    float rightWidth = Math.abs(centerPT.x - righttopPT.x);
                    float leftWidth = Math.abs(centerPT.x - lefttopPT.x);
                    float rightHeight = Math.abs(righttopPT.y - rightbottomPT.y);
                    float leftHeight = Math.abs(lefttopPT.y - leftbottomPT.y);
                    switch (mZigType) {
                        case FRONT:
                            //width
                            pixelPerLeftMM_X = config.frontDistanceX / (float) (rightWidth * (1.5 - (rightWidth / total)));
                            pixelPerRightMM_X = config.frontDistanceX / (float) (leftWidth * (1.5 - (leftWidth / total)));
                            // A zero pixel height between top and bottom corners makes the ratio
                            // infinite.
                            pixelPerLeftMM_Y = config.frontDistanceY / rightHeight;
                            pixelPerRightMM_Y = config.frontDistanceY / leftHeight;

                            frontData.pixelPerLeftMM_X = pixelPerLeftMM_X;
                            frontData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;
                            frontData.pixelPerRightMM_X = pixelPerRightMM_X;
                            frontData.pixelPerRightMM_Y = pixelPerRightMM_Y;

                            // The guide stores the inverse ratio (pixels per mm) while the data
                            // fields hold mm per pixel.
                            guideFront.pixelPerMM_X = 1.0f / pixelPerLeftMM_X;
                            guideFront.pixelPerMM_Y = 1.0f / pixelPerLeftMM_Y;

                            PointF cp = new PointF();
                            cp.x = centerPT.x;
                            cp.y = centerPT.y;
                            initCaptureFrontGuide(copyBitmap.getWidth(), copyBitmap.getHeight(), cp, leftbottomPT.y, rightbottomPT.y);
                            break;
                        case READ:
                            int leftdx = Math.abs(lefttopPT.x - leftbottomPT.x);
                            int leftdy = Math.abs(lefttopPT.y - leftbottomPT.y);
                            // Absolute dx and dy give the side edge's tilt from vertical in 0 to
                            // 90 degrees, losing its direction: dx 5, dy 100 gives about 2.9
                            // degrees.
                            float leftrad = (float) Math.atan2(leftdx, leftdy);
                            float leftdegree = (float) (leftrad * 180 / Math.PI);
                            int rightdx = Math.abs(righttopPT.x - rightbottomPT.x);
                            int rightdy = Math.abs(righttopPT.y - rightbottomPT.y);
                            float rightrad = (float) Math.atan2(rightdx, rightdy);
                            float rightdegree = (float) (rightrad * 180 / Math.PI);

                            Define.Log("left top=" + lefttopPT.x + "," + lefttopPT.y);
                            Define.Log("left bottom=" + leftbottomPT.x + "," + leftbottomPT.y);
                            Define.Log("right top=" + righttopPT.x + "," + righttopPT.y);
                            Define.Log("right bottom=" + rightbottomPT.x + "," + rightbottomPT.y);
                            Define.Log("left degree=" + leftdegree + ", right degree =" + rightdegree);
                            readData.leftdegree = leftdegree;
                            readData.rightdegree = rightdegree;

                            // Unlike FRONT, READ uses the plain widths with no weighting factor.
                            pixelPerLeftMM_X = config.frontDistanceX / rightWidth;
                            pixelPerRightMM_X = config.frontDistanceX / leftWidth;
                            pixelPerLeftMM_Y = config.frontDistanceY / rightHeight;
                            pixelPerRightMM_Y = config.frontDistanceY / leftHeight;

                            readData.pxLeftWidth = rightWidth;
                            readData.pxLeftHeight = rightHeight;
                            readData.pxRightWidth = leftWidth;
                            readData.pxRightHeight = leftHeight;
                            readData.pixelPerLeftMM_X = pixelPerLeftMM_X;
                            readData.pixelPerLeftMM_Y = pixelPerLeftMM_Y;
                            readData.pixelPerRightMM_X = pixelPerRightMM_X;
                            readData.pixelPerRightMM_Y = pixelPerRightMM_Y;

                            guideRead.pixelPerMM_X = 1.0f / pixelPerLeftMM_X;
                            guideRead.pixelPerMM_Y = 1.0f / pixelPerLeftMM_Y;

                            cp = new PointF();
                            cp.x = centerPT.x;
                            cp.y = centerPT.y;
                            readData.CenterPT.set(centerPT.x, centerPT.y);
                            initCaptureReadGuide(copyBitmap.getWidth(), copyBitmap.getHeight(), cp, leftbottomPT.y, rightbottomPT.y);
                            break;
                    }

                } else {
                    MessageBox(R.string.msg_measurement_over_value);
                    return (false);
                }
                break;
            case SIDE:
                if (centers == null || centers.size() != minCount) {
                    Bitmap result = BitmapFactory.decodeFile(CustomerData.getSavepath() + "_result.jpg");
                    imgCapture.setImageBitmap(result);
                    setModeType(MODE_TYPE.CAPTURE);
                    imgCapture.invalidate();

                    return (false);
                } else {
                    // SIDE assumes exactly minCount points with at least two; the x scale comes
                    // from the second point's width, the y scale from the vertical gap between the
                    // first two points, which is infinite when both share a y.
                    pixelPerAllMM_X = config.sideDistanceX / centers.get(1).width;
                    pixelPerAllMM_Y = config.sideDistanceY / (Math.abs(centers.get(0).y - centers.get(1).y));

                    sideData.pixelPerMM_X = pixelPerAllMM_X;
                    sideData.pixelPerMM_Y = pixelPerAllMM_Y;

                    PointF pt1 = new PointF();
                    PointF pt2 = new PointF();
                    // pt1 always gets the lower point in the image (larger y) and pt2 the upper
                    // one.
                    if (centers.get(0).y > centers.get(1).y) {
                        pt1.set(centers.get(0).x, centers.get(0).y);
                        pt2.set(centers.get(1).x, centers.get(1).y);
                    } else {
                        pt1.set(centers.get(1).x, centers.get(1).y);
                        pt2.set(centers.get(0).x, centers.get(0).y);
                    }
                    if (saveImage == true) {
                        FileOutputStream out = null;
                        try {
                            customerData.createFolder();
                            out = new FileOutputStream(customerData.getCustomerPath() + "/" + FILENAME_SIDE);
                            copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    initCaptureSideGuide(copyBitmap.getWidth(), copyBitmap.getHeight(), pt1, pt2);
                }
                break;
            case FRAME:
                if (saveImage == true) {
                    Define.Log("Save Frame file");
                    FileOutputStream out = null;
                    try {
                        customerData.createFolder();
                        out = new FileOutputStream(customerData.getCustomerPath() + "/" + FILENAME_FRAME);
                        copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                initCaptureFrameGuide(copyBitmap.getWidth(), copyBitmap.getHeight());
                break;
        }

        // The previous scale is kept so each guide can rescale from old to new in setScale.
        float oldScaleFactor = imgCapture.mScaleFactor;

        imgCapture.setColor(Color.WHITE);
        // Fits the bitmap height to the view, plus 0.2, then clamps to [minScale, maxScale].
        float scaleFactor = ((float) imgCapture.getHeight() / (float) copyBitmap.getHeight()) + 0.2f;
        imgCapture.mScaleFactor = Math.max(minScale, Math.min(scaleFactor, maxScale));
        // minScale is raised to the scale just applied, so later captures never start smaller than
        // this one.
        minScale = imgCapture.mScaleFactor;
        // Offsets keep the scaled bitmap centered about its own middle: a width of 1000 at scale
        // 1.5 gives mPosX = 500 - 750 = -250.
        imgCapture.mPosX = (copyBitmap.getWidth() / 2) - (copyBitmap.getWidth() * imgCapture.mScaleFactor / 2);
        imgCapture.mPosY = (copyBitmap.getHeight() / 2) - (copyBitmap.getHeight() * imgCapture.mScaleFactor / 2);

        switch (mZigType) {
            case FRONT:
                guideFront.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideFront.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                // Top is widened by 100 and bottom by 50 beyond the guide positions.
                imgCapture.setFrontValue(guideFront.getAtTop() - 100.0f, guideFront.getAtBottom() + 50.0f, guideFront.getCenter());
                break;
            case SIDE:
                guideSide.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideSide.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                imgCapture.setSideValue(guideSide.getZigTopPostion(), guideSide.getZigBottomPosition(), guideSide.getEyePosition());
                break;
            case READ:
                guideRead.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideRead.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                imgCapture.setReadValue(guideRead.getLeftEyeRect(), guideRead.getRightEyeRect());
                break;
            case FRAME:
                guideFrame.setMove(imgCapture.mPosX, imgCapture.mPosY);
                guideFrame.setScale(oldScaleFactor, imgCapture.mScaleFactor);
                imgCapture.setFrameValue(guideFrame.getUnderLeftPosition(), guideFrame.getUnderRightPosition(), guideFrame.getUnderlineCenterPosition(), guideFrame.getAnglePostion());
                break;
        }
        imgCapture.invalidate();

        //결과 좌표 값을 실제 이미지에 표시
        if (mZigType != ZIG_TYPE.FRAME) {
            Canvas canvas = new Canvas(copyBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            // FRAME is excluded because centers may be null there; every other type returned
            // earlier unless centers held minCount points.
            for (int i = 0; i < centers.size(); i++) {
                canvas.drawCircle(centers.get(i).x, centers.get(i).y, 5, paint);
            }
        }

        setCaptureType(CAPTURE_TYPE.RESULT);
        setModeType(MODE_TYPE.CAPTURE);

        imgCapture.setCaptureType(mZigType);
        imgCapture.setModeType(ImageView_Capture.MODE_TYPE.ADJUST);
        imgCapture.setImageBitmap(copyBitmap);

        hideCaptureGuide();
        switch (mZigType) {
            case FRONT:
                guideFront.showCaptureGuide();
                break;
            case SIDE:
                guideSide.showCaptureGuide();
                break;
            case READ:
                guideRead.showCaptureGuide();
                break;
            case FRAME:
                guideFrame.showCaptureGuide();
                break;
        }
        // Controls are brought to front after the guides are shown so they stay above them; the
        // correction panel only while visible.
        sbBrightness.bringToFront();
        btnFlipHorz.bringToFront();
        layoutCaptureControls.bringToFront();
        if (layoutCheckCorrection.getVisibility() == LinearLayout.VISIBLE)
            layoutCheckCorrection.bringToFront();
        sbBrightness.invalidate();

        // Requests collection after several full-size bitmaps were decoded, copied and rotated.
        System.gc();

        return (true);
    }

    /**
     * Image 회전 함수
     *
     * @param bm     원본 이미지 Bitmap
     * @param degree 회전 각
     * @return 회전된 이미지 Bitmap
     */
    private static Bitmap imgRotate(Bitmap bm, float degree) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Bitmap rimg = bm;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        rimg = resizedBitmap;
        bm.recycle();

        return rimg;
    }

    /**
     * Rotation 함수
     *
     * @param centerX 가로 중심
     * @param centerY 세로 중심
     * @param degree  회전 각
     */
    private static Point getRotateXY(int pointX, int pointY, int centerX, int centerY, float degree) {

        Point P1 = new Point(pointX, pointY);    // Target Point X1 , Y1
        Point P2 = new Point(centerX, centerY);    // Set Center Point X2 , Y2

        Point result = new Point();

        double dSetDegree = Math.toRadians(degree);

        double cosq = Math.cos(dSetDegree);
        double sinq = Math.sin(dSetDegree);

        double sx = P1.x - P2.x;
        double sy = P1.y - P2.y;

        // Standard 2D rotation about (centerX, centerY); in image coordinates with y down,
        // positive degrees turn clockwise on screen.
        double rx = sx * cosq - sy * sinq + P2.x;
        double ry = sx * sinq + sy * cosq + P2.y;

        // Rounding to the nearest pixel, so repeated rotations can drift by up to half a pixel
        // each time.
        result.x = (int) Math.round(rx);
        result.y = (int) Math.round(ry);

        return result;
    }

    public static enum MODE_TYPE {NONE, VIDEO, CAPTURE, SUMNAIL}

    public static enum CAPTURE_TYPE {NONE, CAPTURE, WAITING, RESULT, DETAIL}

    public static enum ZIG_TYPE {NONE, FRONT, SIDE, READ, FRAME}
}

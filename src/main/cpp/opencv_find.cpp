// opencv_find: JNI mark search for com.renvotro.eyem.MainActivity (libopencv_find.so).
//
// searchrectangle(path, minSize, maxSize, lowThreshold, highThreshold) reads the photo at path in
// grey, smooths it lightly (3x3 Gaussian, so JPEG ringing gives no stray edges at low thresholds),
// finds its edges with Canny (thresholds lowThreshold and highThreshold), and returns a
// java.util.ArrayList<resultClass> with one entry per square mark: every contour, also one inside
// another outline (a face, a frame), whose polygon has four corners, is convex, and whose area in
// square pixels lies within [minSize, maxSize]. The inner and outer boundary of one mark's edge
// ring are one mark: of contours that hold each other's centre, the larger is kept.
// x, y is the mark's centre and width, height its size (both from its bounding rect).
// The list is empty when there is no mark or the image can't be read.

#include <jni.h>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>

extern "C" JNIEXPORT jobject JNICALL
Java_com_renvotro_eyem_MainActivity_searchrectangle(JNIEnv *env, jclass, jstring path,
        jint minSize, jint maxSize, jint lowThreshold, jint highThreshold)
{
    jclass listClass = env->FindClass("java/util/ArrayList");
    jmethodID listInit = env->GetMethodID(listClass, "<init>", "()V");
    jmethodID listAdd = env->GetMethodID(listClass, "add", "(Ljava/lang/Object;)Z");
    jclass resultClass = env->FindClass("com/renvotro/eyem/resultClass");
    if (!listClass || !listInit || !listAdd || !resultClass)
        return nullptr; // a Java exception is pending
    jmethodID resultInit = env->GetMethodID(resultClass, "<init>", "()V");
    jfieldID fx = env->GetFieldID(resultClass, "x", "I");
    jfieldID fy = env->GetFieldID(resultClass, "y", "I");
    jfieldID fw = env->GetFieldID(resultClass, "width", "I");
    jfieldID fh = env->GetFieldID(resultClass, "height", "I");
    if (!resultInit || !fx || !fy || !fw || !fh)
        return nullptr;

    jobject list = env->NewObject(listClass, listInit);
    if (!list || !path)
        return list;

    const char *cpath = env->GetStringUTFChars(path, nullptr);
    if (!cpath)
        return list;
    cv::Mat img = cv::imread(cpath, cv::IMREAD_GRAYSCALE);
    env->ReleaseStringUTFChars(path, cpath);
    if (img.empty())
        return list;

    cv::Mat edges;
    cv::GaussianBlur(img, img, cv::Size(3, 3), 0);
    cv::Canny(img, edges, lowThreshold, highThreshold);
    std::vector<std::vector<cv::Point>> contours;
    cv::findContours(edges, contours, cv::RETR_LIST, cv::CHAIN_APPROX_SIMPLE);

    std::vector<cv::Rect> marks;
    for (const std::vector<cv::Point> &contour : contours) {
        std::vector<cv::Point> poly;
        cv::approxPolyDP(contour, poly, 0.02 * cv::arcLength(contour, true), true);
        double area = cv::contourArea(contour);
        if (poly.size() != 4 || !cv::isContourConvex(poly) || area < minSize || area > maxSize)
            continue;

        cv::Rect r = cv::boundingRect(contour);
        cv::Point centre(r.x + r.width / 2, r.y + r.height / 2);
        bool same = false;
        for (cv::Rect &kept : marks) {
            cv::Point keptCentre(kept.x + kept.width / 2, kept.y + kept.height / 2);
            if (!kept.contains(centre) && !r.contains(keptCentre))
                continue;
            if (r.area() > kept.area())
                kept = r;
            same = true;
            break;
        }
        if (!same)
            marks.push_back(r);
    }

    for (const cv::Rect &r : marks) {
        jobject mark = env->NewObject(resultClass, resultInit);
        if (!mark)
            break;
        env->SetIntField(mark, fx, r.x + r.width / 2);
        env->SetIntField(mark, fy, r.y + r.height / 2);
        env->SetIntField(mark, fw, r.width);
        env->SetIntField(mark, fh, r.height);
        env->CallBooleanMethod(list, listAdd, mark);
        env->DeleteLocalRef(mark);
    }
    return list;
}

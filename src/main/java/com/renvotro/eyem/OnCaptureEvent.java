/*
 * Callback contract that hands a single Android Bitmap to its implementer.
 */
package com.renvotro.eyem;

import android.graphics.Bitmap;

interface OnCaptureEvent {
    void setBitmap(Bitmap bitmap);
}

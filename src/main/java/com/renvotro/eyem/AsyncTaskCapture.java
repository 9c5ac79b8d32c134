/*
 * Decodes a private copy of an image byte array into a Bitmap in onPostExecute, on the UI thread,
 * after an empty background step. It passes the bitmap to onCaptureVideo only when a listener is
 * set and decoding succeeded.
 */
package com.renvotro.eyem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class AsyncTaskCapture extends AsyncTask<Void, Void, byte[]> {
	
	private byte[] data;
	public OnCaptureEvent onCaptureVideo = null;
	
	public AsyncTaskCapture(byte[] data) {
		// Copying lets the caller reuse its buffer while the task is pending.
		this.data = new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, data.length);
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(byte[] result) {
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (onCaptureVideo != null && bmp != null) {
			onCaptureVideo.setBitmap(bmp);
		}
	}

}

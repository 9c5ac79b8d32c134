package com.renvotro.eyem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.ScaleGestureDetector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class MainActivity extends Activity {
	
	private static ImageView_Capture imgCapture;
	static ProgressDialog progressBar;
	private static Handler progressBarHandler;
	static int progressValue;
	static boolean processing;
	
	private static Context myContext;
	public static ZIG_TYPE mZigType;
	
	static void showProgressDialog(int max)
	{
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		progressBar = new ProgressDialog(myContext);
		progressBar.setProgressNumberFormat(null);
		progressBar.setCancelable(false);
		progressBar.setMessage(myContext.getString(R.string.msg_processing));
		progressBar.setProgress(0);
		progressBar.setMax(max);
		progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, myContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				processing = false;				
				dialog.dismiss();
			}
		});
		progressBar.show();
		// Polls progressValue and mirrors it into the dialog until done or aborted (-1)
		new Thread(new Runnable() {
			public void run() {
				while (progressValue < progressBar.getMax() && progressValue != -1) {	
					try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
					progressBarHandler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progressValue);
						}
					});
			  }
			  progressBar.dismiss();
			  processing = false;
			}
		}).start();
	}
	
	static void hideProgressDialog(){
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}
	
	public enum MODE_TYPE
	{
		NONE,
		VIDEO,
		CAPTURE,
		SUMNAIL
	}
		
	public enum CAPTURE_TYPE
	{
		NONE,
		CAPTURE,
		WAITING,
		RESULT,
		DETAIL
	}
	
	public enum OUTPUT_TYPE
	{
		NONE,
		OUTPUT,
		PRESCRIPTION
	}

	public enum CAMERA_TYPE
	{
		NONE,
		NEAR,
		FAR
	}
	
	public enum ZIG_TYPE
	{
		NONE,
		FRONT,
		SIDE,
		READ,
		FRAME
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			return true;
		}
	
		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			imgCapture.mScaleFactor = Math.max(minScale, Math.min(imgCapture.mScaleFactor, maxScale));
			
			imgCapture.invalidate();
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			if(detector.getScaleFactor() < 0.01) return false;
			
			float f_scale = imgCapture.mScaleFactor;
			imgCapture.mScaleFactor *= detector.getScaleFactor();
			imgCapture.mScaleFactor = Math.max(minScale, Math.min(imgCapture.mScaleFactor, maxScale));
			
			// Rescale the active guide and pass its updated geometry to the capture view
			float fAtTop, fAtBottom, fCenter;
			switch(mZigType)
			{
			case FRAME: 
				guideFrame.setScale(f_scale, imgCapture.mScaleFactor);
				PointF guidLeft = guideFrame.getUnderLeftPosition();
				PointF guidRight = guideFrame.getUnderRightPosition();
				PointF guidCenter = guideFrame.getUnderlineCenterPosition();
				float fAngle = guideFrame.getAnglePostion();
				imgCapture.setFrameValue(guidLeft, guidRight, guidCenter, fAngle);
			break;
			case FRONT: 
				guideFront.setScale(f_scale, imgCapture.mScaleFactor);
				fAtTop=guideFront.getAtTop();
				fAtBottom=guideFront.getAtBottom();
				fCenter=guideFront.getCenter();
				imgCapture.setFrontValue(fAtTop-100, fAtBottom+50, fCenter);						
			break;
			case SIDE:
				guideSide.setScale(f_scale, imgCapture.mScaleFactor);
				PointF spoint_a = guideSide.getZigTopPostion();
				PointF spoint_b = guideSide.getZigBottomPosition();
				PointF spoint_c = guideSide.getEyePosition();				
				imgCapture.setSideValue(spoint_a, spoint_b, spoint_c);
			break;
			case READ:
				guideRead.setScale(f_scale, imgCapture.mScaleFactor);
				Rect orect = guideRead.getLeftEyeRect();
				Rect orect2 = guideRead.getRightEyeRect();
				imgCapture.setReadValue(orect, orect2);
			break;
			default:
			break;
			}
			
			imgCapture.invalidate();
			return true;
		}
	}
	
	public static Handler msgHandler;
	// Accepts connections and hands each connection's received bytes to msgHandler
	private class CaptureThread extends Thread{
		final static int SocketServerPORT = 9999;
		@Override
		public void run() {
			
			ServerSocket socketServer = null;
			
			try {
				socketServer = new ServerSocket(SocketServerPORT);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			while(true){
				try {
					Socket socket = socketServer.accept();
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int nsize = 0;
					byte[] buffer = new byte[1024];
					
					while ((nsize = socket.getInputStream().read(buffer))>0) {
						outputStream.write(buffer, 0, nsize);
					}
					outputStream.flush();
					outputStream.close();
					
					Message m = Message.obtain();
					m.what = 1;

					m.obj = outputStream;
					msgHandler.sendMessage(m);
					
					
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				
				
			}
		}
	}
	
	private static GuideFront guideFront;
	private static GuideSide guideSide;
	private static GuideRead guideRead;
	private static GuideFrame guideFrame;
	
	private static float minScale;
	private static float maxScale;
	
	private static native ArrayList<resultClass> searchrectangle(String path, int searchw, int searchh, int stepscroll, int canny);
    private static native ArrayList<resultClass> searchpoint(String path, int searchsize, int cannythreshold, int offset);
	
}

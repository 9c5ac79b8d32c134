package com.renvotro.eyem;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends Activity {
	public static enum ZIG_TYPE {NONE, FRONT, SIDE, READ, FRAME}

	private static String FILENAME_FRONT, FILENAME_SIDE, FILENAME_READ, FILENAME_FRAME;

	private static ImageButton btnSearch, btnFront, btnSide, btnRead, btnFrame, btnFix;
	private static float CORRECTION_PZ, CORRECTION_OH, CORRECTION_PD, CORRECTION_FD;

    private StayOnTopMenuService myService;

	private static ImageView_Capture imgCapture;
    private static TextureView mDisplay;
	private static SettingData settingData;
	private static boolean moveBackground;

    boolean mResumed;
    boolean mTextureReady;

	/**
	 * Persists the choice, so every later PD display either adds the PD offset or leaves it out
	 * until this is changed again.
	 */
	private void applyCorrectionPD(boolean sts) {
		Define.Log("Save Setting");
		settingData.setApplyConnectionPD(sts);
	}

	/**
	 * Rounds half up to one decimal place. For example, 34.26 becomes 342.6, rounds to 343, and
	 * returns 34.3.
	 */
	private float cutFloat(float value) {
		return (float)Math.round(value * 10) / 10;
	}

	/**
	 * A value of 0 means not measured, so the offset is added only to non-zero readings and a
	 * blank result stays 0.0.
	 */
	private float getCorrectionPZ(float pz) {
		float value = pz;

		if (pz != 0) {
			value = pz + CORRECTION_PZ;
		}

		return value;
	}

	/**
	 * Same rule as PZ: a zero reading is left unchanged and never gets the offset.
	 */
	private float getCorrectionOH(float oh) {
		float value = oh;

		if (oh != 0) {
			value = oh + CORRECTION_OH;
		}

		return value;
	}

	/**
	 * Same rule as PZ: a zero reading is left unchanged and never gets the offset.
	 */
	private float getCorrectionFD(float fd) {
		float value = fd;

		if (fd != 0) {
			value = fd + CORRECTION_FD;
		}

		return value;
	}

	/**
	 * Returns only the offset, never the corrected PD; callers add it to the raw value themselves.
	 * The result is 0 when the setting is off or pd is 0, so an unmeasured eye stays at 0.0. For
	 * example, with CORRECTION_PD 0 and pd 33.4, this returns 0.7 and the caller shows 34.1.
	 */
	private float getCorrectionPD(float pd) {
		float value = 0;

		if (settingData.getApplyConnectionPD()) {
			if (pd != 0) {
				value = CORRECTION_PD;
				// The step grows by 0.1 per millimetre band, from 0.5 below 32 up to 1.0 at 36 and
				// above. Each band includes its lower bound and excludes its upper bound.
				if (pd < 32.0f) {
					value += 0.5f;
				} else if (pd >= 32.0f && pd < 33.0f) {
					value += 0.6f;
				} else if (pd >= 33.0f && pd < 34.0f) {
					value += 0.7f;
				} else if (pd >= 34.0f && pd < 35.0f) {
					value += 0.8f;
				} else if (pd >= 35.0f && pd < 36.0f) {
					value += 0.9f;
				} else {
					value += 1.0f;
				}
			}
		}

		return value;
	}

	public void hideService() {
		if (myService != null) {
			myService.hideCanvas();
		}
	}

	/**
	 * The fix button icon always reflects the current moveBackground state.
	 */
	private static void setMoveBackground(boolean sts) {
		moveBackground = sts;
		if (moveBackground) {
			btnFix.setImageResource(R.drawable.btn_guide_fixed_n);
		} else {
			btnFix.setImageResource(R.drawable.btn_guide_fixed_o);
		}
	}

	/**
	 * Returns an empty string for NONE. Every other type maps to its own file under the customer
	 * save path.
	 */
	private static String getSaveFilePath(ZIG_TYPE mType) {
		String filename = "";
		String savepath = CustomerData.getSavepath();

		switch (mType) {
			case FRONT:
				filename = savepath + "/" + FILENAME_FRONT;
				break;

			case SIDE:
				filename = savepath + "/" + FILENAME_SIDE;
				break;

			case READ:
				filename = savepath + "/" + FILENAME_READ;
				break;

			case FRAME:
				filename = savepath + "/" + FILENAME_FRAME;
				break;

			default:
				break;
		}

		return filename;
	}

	/**
	 * Uses dots instead of colons in the time part, so the name is valid as a file name on common
	 * file systems.
	 */
	private static String createName(long dateTaken) {
		Date date = new Date(dateTaken);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH.mm.ss");
		return dateFormat.format(date) + ".jpg";
	}

	private static boolean copyFile(File srcFile, String destPath){
		boolean ret = false;
		if (srcFile != null && srcFile.exists()) {
			Define.Log("Copy Start");
			try{
				FileInputStream fis = new FileInputStream(srcFile);
				FileOutputStream newfos = new FileOutputStream(destPath);
				int readcount=0;
				byte[] buffer = new byte[1024];
				while((readcount = fis.read(buffer,0,1024))!= -1){
					newfos.write(buffer,0,readcount);
				}
				newfos.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			ret = true;
		}

		return ret;
	}

	/**
	 * Starts a new one-shot client only when no send is in progress, as shown by the sending flag.
	 * A request made while sending is dropped, not queued.
	 */
	private static void SendData2ServerOnce(String CRLF) {
		if (!sending){
			OnceTCPClient tc = new OnceTCPClient();
			String myTaskParams = CRLF;
			tc.execute(new String[]{myTaskParams});
		}
	}

	/**
	 * getSSID() returns the name wrapped in double quotes. The quotes are stripped so it can be
	 * compared with the plain configured name.
	 */
	private String getWifiName() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			return info.getSSID().replace("\"", "").trim();
		}

		return "";
	}

	private void connectWIFI(String SSID) {
		if (!SSID.isEmpty()) {
			WifiConfiguration wfc = new WifiConfiguration();

			// WifiConfiguration expects the SSID wrapped in double quotes.
			wfc.SSID = "\"".concat(SSID).concat("\"");
			wfc.status = WifiConfiguration.Status.DISABLED;
			wfc.priority = 40;

			wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

			wfc.allowedAuthAlgorithms.clear();

			wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

			WifiManager wfMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			// addNetwork returns -1 when the network cannot be added. Only a valid id is enabled,
			// and passing true disconnects from other networks.
			int networkId = wfMgr.addNetwork(wfc);
			if (networkId != -1) {
				wfMgr.enableNetwork(networkId, true);
			}
		}
	}

	@Override
	public void onResume() {
		// Redraws the capture overlay before the activity becomes visible again.
		if (imgCapture != null) {
			imgCapture.invalidate();
		}
		super.onResume();
		if (myService != null) {
			myService.showMenu(true);
		}

		// Keep trying to join the configured network until it is the active one
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls once per second and re-adds the network on each pass. The loop ends only
				// when the active SSID equals the configured name.
				while (!getWifiName().equals(Define.connectedWIFI_NAME.trim())) {
					connectWIFI(Define.connectedWIFI_NAME);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		t.start();

        mResumed = true;
	}

	@Override
	public void onPause(){
		if (myService != null) {
			myService.hideCanvas();
			myService.showMenu(false);
		}

		// On a configuration change such as rotation, the camera is kept. It is released only when
		// the activity is really leaving the foreground.
		if (isChangingConfigurations()) {
		} else {
			freeCamera();
			mTextureReady = false;
		}
		mResumed = false;
		super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the overlay service before the static display reference is cleared.
        stopServiceMethod();
        mDisplay = null;
        super.onDestroy();
    }

	/**
	 * Returns null when the file does not exist or the native search finds nothing. Callers must
	 * handle null.
	 */
	private static ArrayList<resultClass> searchPoint(File srcFile, int threshold_val) {
		ArrayList<resultClass> resultEye = null;
		String filename = "";
		int cutWidth = 10;
		int cutHeight = 100;

		filename = srcFile.getAbsolutePath();

		if (srcFile.exists()) {
			resultEye = searchpoint(filename, threshold_val, cutWidth, cutHeight);
			if (resultEye == null) {
				resultEye = null;
			}
		} else {
			Define.Log("not found file");
		}

		return resultEye;
	}

	private static ArrayList<resultClass> searchrectangle(File srcFile, int threshold_val) {
		ArrayList<resultClass> resultEye = null;
		String filename = "";
		int minEyeSize = 0, maxeyeSize = 0;
		int tx = 0;

		filename = srcFile.getAbsolutePath();
		tx = threshold_val;

		// Each capture type has its own accepted size range. NONE has no range, so it returns null
		// without searching.
		switch (mZigType) {
			case FRONT:
				minEyeSize = 400;
				maxeyeSize = 1000;
				break;

			case SIDE:
				minEyeSize = 180;
				maxeyeSize = 2200;
				break;

			case READ:
				minEyeSize = 300;
				maxeyeSize = 1500;
				break;

			case FRAME:
				minEyeSize = 180;
				maxeyeSize = 1000;
				break;

			default:
				return null;
		}

		// The search uses a fixed window from threshold_val up to threshold_val + 10.
		resultEye = searchrectangle(filename, minEyeSize, maxeyeSize, tx, tx + 10);
		if (resultEye == null) {
			resultEye = null;
		}

		return resultEye;
	}

	/**
	 * Edges count as inside, because both bounds are inclusive.
	 */
	public boolean chkTouchInside(View v, int x, int y) {
        int[] location = new int[2];

        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        v.getLocationOnScreen(location);
        if ((x < location[0]) || (x > location[0] + v.getWidth())) {
            return false;
        }

        if ((y < location[1]) || (y > location[1] + v.getHeight())) {
            return false;
        }

        return true;
    }

	public boolean chkTouchInside(RectF v, int x, int y) {
		return v.contains(x, y);
	}

	/**
	 * Adds the left offsets of each parent until the view's parent is the root view. The result is
	 * relative to the root, not the screen.
	 */
	private int getRelativeLeft(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	/**
	 * Adds the top offsets of each parent until the view's parent is the root view. The result is
	 * relative to the root, not the screen.
	 */
	private int getRelativeTop(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	/**
	 * Returns the angle between two vectors in degrees, from 0 to 180. For example, (1,0) and
	 * (0,1) give 90. A zero-length vector divides by zero and gives NaN.
	 */
	private static double ArcCalc(double o1x, double o1y, double o2x, double o2y) {
		double s1, s2, s3;
		double Cc, Cs, Cb;

		s1 = o1x * o2x + o1y * o2y;

		s2 = Math.sqrt(o1x * o1x + o1y * o1y);
		s3 = Math.sqrt(o2x * o2x + o2y * o2y);

		Cc = s1;
		Cs = s2 * s3;
		Cb = Cc / Cs;

		return (double) (Math.acos(Cb) * 180 / Math.PI);
	}

	/**
	 * The data objects are cleared before each result setter runs, so the views redraw with empty
	 * values. The four saved capture images are deleted as well, and the buttons return to their
	 * unpressed icons.
	 */
	private void clear() {
		frontData.clear();
		setFrontResult();

		sideData.clear();
		setSideResult();

		readData.clear();
		setReadResult();

		frameData.clear();
		setFrameResult();

		initPrescription();

		File temp = new File(getSaveFilePath(ZIG_TYPE.FRONT));
		temp.delete();
		temp = new File(getSaveFilePath(ZIG_TYPE.SIDE));
		temp.delete();
		temp = new File(getSaveFilePath(ZIG_TYPE.READ));
		temp.delete();
		temp = new File(getSaveFilePath(ZIG_TYPE.FRAME));
		temp.delete();

		// The customer fields are cleared first, and then the cleared name and phone are pushed
		// back to the views.
		customerData.getCustomInfo().clear();
		setCustomer(customerData.getCustomInfo().name, customerData.getCustomInfo().phone);
		btnSearch.setImageResource(R.drawable.btn_search_n);
		btnFront.setImageResource(R.drawable.btn_front_n);
		btnSide.setImageResource(R.drawable.btn_side_n);
		btnRead.setImageResource(R.drawable.btn_book_n);
		btnFrame.setImageResource(R.drawable.btn_frame_n);
	}

	private void setFrontResult() {
		txtResultPD_R.setText(String.format("%3.1f", cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r))));
		((TextView) findViewById(R.id.textResultPD_R)).setText(txtResultPD_R.getText());
		((TextView) findViewById(R.id.lblResultPD_R)).setText(txtResultPD_R.getText());
		txtResultPD_L.setText(String.format("%3.1f", cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l))));
		((TextView) findViewById(R.id.textResultPD_L)).setText(txtResultPD_L.getText());
		((TextView) findViewById(R.id.lblResultPD_L)).setText(txtResultPD_L.getText());
		((TextView) findViewById(R.id.txtResultPD_SUM)).setText(String.format("%3.1f", cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) + cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l))));
		txtResultOH_R.setText(String.format("%3.1f", getCorrectionOH(frontData.OH.r)));
		((TextView) findViewById(R.id.textResultOH_R)).setText(txtResultOH_R.getText());
		((TextView) findViewById(R.id.lblResultOH_R)).setText(txtResultOH_R.getText());
		txtResultOH_L.setText(String.format("%3.1f", getCorrectionOH(frontData.OH.l)));
		((TextView) findViewById(R.id.textResultOH_L)).setText(txtResultOH_L.getText());
		((TextView) findViewById(R.id.lblResultOH_L)).setText(txtResultOH_L.getText());
		txtResultFD_A.setText(String.format("%3.1f", getCorrectionFD(frontData.FD.a)));
		((TextView) findViewById(R.id.textResultFD_A)).setText(txtResultFD_A.getText());
		((TextView) findViewById(R.id.lblResultFD_A)).setText(txtResultFD_A.getText());
		txtResultFD_B.setText(String.format("%3.1f", getCorrectionFD(frontData.FD.b)));
		((TextView) findViewById(R.id.textResultFD_B)).setText(txtResultFD_B.getText());
		((TextView) findViewById(R.id.lblResultFD_B)).setText(txtResultFD_B.getText());
		txtResultFD_C.setText(String.format("%3.1f", getCorrectionFD(frontData.FD.c)));
		((TextView) findViewById(R.id.textResultFD_C)).setText(txtResultFD_C.getText());
		((TextView) findViewById(R.id.lblResultFD_C)).setText(txtResultFD_C.getText());

		// The inset needs reading PD, so it is written only once at least one eye has a reading
		// value.
		if ((readData.RPD.r != 0) || (readData.RPD.l != 0)) {
			((TextView) findViewById(R.id.textResultINSET_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
			((TextView) findViewById(R.id.textResultINSET_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));
			((TextView) findViewById(R.id.txtResultInset_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
			((TextView) findViewById(R.id.txtResultInset_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));
		}
	}

	private void setSideResult() {
		txtResultVD.setText(String.format("%3.1f", sideData.VD));
		((TextView) findViewById(R.id.textResultVD)).setText(txtResultVD.getText());
		((TextView) findViewById(R.id.lblResultVD)).setText(txtResultVD.getText());
		txtResultPT.setText(String.format("%3.1f", sideData.PT));
		((TextView) findViewById(R.id.textResultPT)).setText(txtResultPT.getText());
		((TextView) findViewById(R.id.lblResultPT)).setText(txtResultPT.getText());
	}

	private void setReadResult() {
		txtResultRPD_R.setText(String.format("%3.1f", readData.RPD.r));
		((TextView) findViewById(R.id.textResultRPD_R)).setText(txtResultRPD_R.getText());
		((TextView) findViewById(R.id.lblResultRPD_R)).setText(txtResultRPD_R.getText());
		txtResultRPD_L.setText(String.format("%3.1f", readData.RPD.l));
		((TextView) findViewById(R.id.textResultRPD_L)).setText(txtResultRPD_L.getText());
		((TextView) findViewById(R.id.lblResultRPD_L)).setText(txtResultRPD_L.getText());
		txtResultPZ_R.setText(String.format("%3.1f", getCorrectionPZ(readData.PZ.r)));
		((TextView) findViewById(R.id.textResultPZ_R)).setText(txtResultPZ_R.getText());
		((TextView) findViewById(R.id.lblResultPZ_R)).setText(txtResultPZ_R.getText());
		txtResultPZ_L.setText(String.format("%3.1f", getCorrectionPZ(readData.PZ.l)));
		((TextView) findViewById(R.id.textResultPZ_L)).setText(txtResultPZ_L.getText());
		((TextView) findViewById(R.id.lblResultPZ_L)).setText(txtResultPZ_L.getText());

		((TextView) findViewById(R.id.textResultINSET_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
		((TextView) findViewById(R.id.textResultINSET_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));
		((TextView) findViewById(R.id.txtResultInset_L)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.l + getCorrectionPD(frontData.PD.l)) - cutFloat(readData.RPD.l))));
		((TextView) findViewById(R.id.txtResultInset_R)).setText(String.format("(%2.1f)", (cutFloat(frontData.PD.r + getCorrectionPD(frontData.PD.r)) - cutFloat(readData.RPD.r))));

		// Both PD values at 0 means no front measurement yet, so the PD fields are left as they
		// are.
		if ((frontData.PD.r == 0) && (frontData.PD.l == 0)) {
		} else {
			txtResultPD_R.setText(String.format("%3.1f", frontData.PD.r + getCorrectionPD(frontData.PD.r)));
			((TextView) findViewById(R.id.textResultPD_R)).setText(txtResultPD_R.getText());
			((TextView) findViewById(R.id.lblResultPD_R)).setText(txtResultPD_R.getText());
			txtResultPD_L.setText(String.format("%3.1f", frontData.PD.l + getCorrectionPD(frontData.PD.l)));
			((TextView) findViewById(R.id.textResultPD_L)).setText(txtResultPD_L.getText());
			((TextView) findViewById(R.id.lblResultPD_L)).setText(txtResultPD_L.getText());
			((TextView) findViewById(R.id.txtResultPD_SUM)).setText(String.format("%3.1f", (frontData.PD.r + getCorrectionPD(frontData.PD.r) + (frontData.PD.l + getCorrectionPD(frontData.PD.l)))));
		}
	}

	private void setFrameResult() {
		txtResultDA.setText(String.format("%3.1f", frameData.DA));
		((TextView) findViewById(R.id.textResultDA)).setText(txtResultDA.getText());
		((TextView) findViewById(R.id.lblResultDA)).setText(txtResultDA.getText());
	}

	/**
	 * Each prescription value is shown on its button and also copied into the current customer
	 * record, so both stay in step.
	 */
	private void setPrescriptionResult() {
		btnSpherical_R.setText(String.valueOf(prescriptionData.spherical.r));
		btnSpherical_L.setText(String.valueOf(prescriptionData.spherical.l));
		customerData.getCustomInfo().SPHERICAL.r = prescriptionData.spherical.r;
		customerData.getCustomInfo().SPHERICAL.l = prescriptionData.spherical.l;

		btnCyliner_R.setText(String.valueOf(prescriptionData.cyliner.r));
		btnCyliner_L.setText(String.valueOf(prescriptionData.cyliner.l));
		customerData.getCustomInfo().CYLINER.r = prescriptionData.cyliner.r;
		customerData.getCustomInfo().CYLINER.l = prescriptionData.cyliner.l;

		btnAxis_R.setText(String.valueOf(prescriptionData.axis.r));
		btnAxis_L.setText(String.valueOf(prescriptionData.axis.l));
		customerData.getCustomInfo().AXIS.r = prescriptionData.axis.r;
		customerData.getCustomInfo().AXIS.l = prescriptionData.axis.l;

		btnAddition_R.setText(String.valueOf(prescriptionData.addition.r));
		btnAddition_L.setText(String.valueOf(prescriptionData.addition.l));
		customerData.getCustomInfo().ADDITION.r = prescriptionData.addition.r;
		customerData.getCustomInfo().ADDITION.l = prescriptionData.addition.l;

		btnPrism_R.setText(String.valueOf(prescriptionData.prism.r));
		btnPrism_L.setText(String.valueOf(prescriptionData.prism.l));
		customerData.getCustomInfo().PRISM.r = prescriptionData.prism.r;
		customerData.getCustomInfo().PRISM.l = prescriptionData.prism.l;

		btnBase_R.setText(String.valueOf(prescriptionData.base.r));
		btnBase_L.setText(String.valueOf(prescriptionData.base.l));
		customerData.getCustomInfo().BASE.r = prescriptionData.base.r;
		customerData.getCustomInfo().BASE.l = prescriptionData.base.l;
	}

	private void doPhotoPrint() {}

	private static FrontData frontData;
	private static SideData sideData;
	private static ReadData readData;
	private static FrameData frameData;
	private static PrescriptionData prescriptionData;
	private static CustomerData customerData;

	/**
	 * This is shared across instances; searchrectangle reads it to choose its size range.
	 */
	public static ZIG_TYPE mZigType;
	/**
	 * While this is true, SendData2ServerOnce starts no new send.
	 */
	public static boolean sending;
	private TextView txtResultPD_R, txtResultPD_L, txtResultOH_R, txtResultOH_L, txtResultVD, txtResultPT, txtResultRPD_R, txtResultRPD_L, txtResultPZ_R, txtResultPZ_L, txtResultDA, txtResultFD_A, txtResultFD_B, txtResultFD_C;

	private Button btnSpherical_R, btnSpherical_L, btnCyliner_R, btnCyliner_L, btnAxis_R, btnAxis_L, btnAddition_R, btnAddition_L, btnPrism_R, btnPrism_L, btnBase_R, btnBase_L;

}

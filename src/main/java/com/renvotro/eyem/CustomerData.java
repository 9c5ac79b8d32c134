/*
 * Keeps customer measurement records on external storage. Each record is a folder under DCIM/eyeM/
 * named eyem_ plus a timestamp, and it holds images and a customer.ini properties file. A
 * CustomerData object holds the current folder path and one CustomerInfo. The constructor or New()
 * picks a fresh timestamped path, createFolder() makes it on disk, save() flattens every
 * CustomerInfo field into string keys of the ini, and load() points the object at an existing
 * folder and parses those keys back, so save() and load() must agree key for key. backupData() and
 * restoreData() copy whole record folders between DCIM/eyeM/ and DCIM/eyeM_backup/.
 */
package com.renvotro.eyem;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Every method works on the same mSavePath and mCustomInfo, so a path change made by New() or
 * load() redirects later saves and image lookups.
 */
public class CustomerData {

	/**
	 * Prefix of every record folder name; copyFolders uses it to tell record folders from other
	 * entries, so changing it hides existing records from backup and restore.
	 */
	static final String FOLDER_HEADER = "eyem_";
	/**
	 * Name of the properties file inside each record folder; save() writes it and load() reads it,
	 * both at mSavePath + "/" + this name.
	 */
	static final String INI_FILENAME = "customer.ini";

	/**
	 * Key/value store shared by save() and load(); save() sets its keys without clearing it first,
	 * so any extra keys kept from an earlier load() are written out again.
	 */
	private Properties mINI = new Properties();
	/**
	 * The single CustomerInfo this object owns; getCustomInfo() hands out this same instance, and
	 * New() and load() clear it in place instead of replacing it, so callers holding the reference
	 * see the reset.
	 */
	private CustomerInfo mCustomInfo = new CustomerInfo();
	/**
	 * Absolute folder of the current record, with no trailing slash as built here and in New(); it
	 * is only a path until createFolder() makes it on disk.
	 */
	private String mSavePath;
	
	/**
	 * Starts a new record path and makes sure the base folder DCIM/eyeM/ exists; the record folder
	 * itself is not created here.
	 */
	CustomerData() {
		mINI = new Properties();
		// The pattern gives year, month, day, hour, minute and second joined by underscores, in
		// the device's default time zone, so two records started in the same second get the same
		// folder name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String filename = FOLDER_HEADER + dateFormat.format(new Date());
		// getSavepath() already ends in "/", so this is the base folder followed directly by eyem_
		// and the timestamp.
		mSavePath = getSavepath() + filename;
		
		File dir = new File(getSavepath());
		// A failed mkdirs is only logged; the object is still built, and later writes under this
		// folder then fail.
		if(dir.exists() == false) {
			if(dir.mkdirs() == false) {
				Define.Log("MkDirs Error=" + dir);
			}
		}
	}
	
	/**
	 * Base folder of all record folders, ending in "/" so a folder name can be appended directly.
	 */
	public static String getSavepath() {
		return Environment.getExternalStorageDirectory().toString() + "/DCIM/eyeM/";		
	}
	
	/**
	 * Current record folder; it changes after New() and after load().
	 */
	public String getCustomerPath() {
		return mSavePath;
	}
	
	/**
	 * Returns the full path of a file in the current record folder, or null when nothing of that
	 * name exists, so callers can tell a stored image from a missing one; exists() is also true
	 * for a directory of that name.
	 */
	public String getCustomerImage(String filename) {
		String path = getCustomerPath() + "/" + filename;
		File f = new File(path);
		if(f.exists() == false) {
			path = null;
		}
		
		return path;
	}
	
	/**
	 * Creates the current record folder on disk; call it after the constructor or New() and before
	 * save() or writing images, since FileOutputStream does not create missing folders. Outcomes
	 * are only logged, and an existing folder is left as it is.
	 */
	public void createFolder() {
		File dir = new File(mSavePath);
		Define.Log("mkDir Path=" + mSavePath);
		if(dir.exists() == false) {
			if(dir.mkdirs() == false) {
				Define.Log("mkDir Error=" + dir);
			} else {
				Define.Log("mkDir Success");
			}
		} else {
			Define.Log("mkDir exists = " + mSavePath);
		}
	}
	
	/**
	 * Begins another record with a new timestamped path and emptied customer data. Nothing is
	 * created on disk and the previous folder is left untouched, so createFolder() must follow
	 * before saving.
	 */
	public void New() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String filename = FOLDER_HEADER + dateFormat.format(new Date());
		mSavePath = getSavepath() + filename;
		
		// Cleared in place, so references obtained from getCustomInfo() earlier now see the empty
		// record.
		mCustomInfo.clear();
	}
	
	/**
	 * Returns the live instance, not a copy; edits made through it are what the next save()
	 * writes.
	 */
	public CustomerInfo getCustomInfo() {
		return mCustomInfo;
	}
	
	/**
	 * Writes every CustomerInfo field as text into customer.ini of the current folder, replacing
	 * the file. Values go through String.valueOf so load() can parse them back: a float such as
	 * 63.5f becomes "63.5", and Float.parseFloat gives exactly 63.5f again.
	 */
	public void save() {
		File file = new File(mSavePath + "/" + INI_FILENAME);
		
		try {
			mINI.setProperty("canvasWidth", String.valueOf(mCustomInfo.canvasWidth));
			mINI.setProperty("canvasHeight", String.valueOf(mCustomInfo.canvasHeight));
			
			// name and phone are set without String.valueOf; Properties extends Hashtable, which
			// throws NullPointerException for a null value, and that unchecked exception is not
			// caught below, so both must be non-null here.
			mINI.setProperty("name", mCustomInfo.name);
			mINI.setProperty("phone", mCustomInfo.phone);
			
			mINI.setProperty("PD.R", String.valueOf(mCustomInfo.PD.r));
			mINI.setProperty("PD.L", String.valueOf(mCustomInfo.PD.l));
			
			mINI.setProperty("OH.R", String.valueOf(mCustomInfo.OH.r));
			mINI.setProperty("OH.L", String.valueOf(mCustomInfo.OH.l));
			
			mINI.setProperty("RPD.R", String.valueOf(mCustomInfo.RPD.r));
			mINI.setProperty("RPD.L", String.valueOf(mCustomInfo.RPD.l));
			
			mINI.setProperty("PZ.R", String.valueOf(mCustomInfo.PZ.r));
			mINI.setProperty("PZ.L", String.valueOf(mCustomInfo.PZ.l));
			
			mINI.setProperty("VD", String.valueOf(mCustomInfo.VD));
			mINI.setProperty("PT", String.valueOf(mCustomInfo.PT));
			mINI.setProperty("DA", String.valueOf(mCustomInfo.DA));
			
			mINI.setProperty("FD_A", String.valueOf(mCustomInfo.FD_A));
			mINI.setProperty("FD_B", String.valueOf(mCustomInfo.FD_B));
			mINI.setProperty("FD_C", String.valueOf(mCustomInfo.FD_C));
			mINI.setProperty("FD_D", String.valueOf(mCustomInfo.FD_D));

			
			// These prescription fields are text: String.valueOf turns a null into the four
			// letters "null", which load() reads back as that string, not as null.
			mINI.setProperty("SPHERICAL.R", String.valueOf(mCustomInfo.SPHERICAL.r));
			mINI.setProperty("SPHERICAL.L", String.valueOf(mCustomInfo.SPHERICAL.l));
			
			mINI.setProperty("CYLINER.R", String.valueOf(mCustomInfo.CYLINER.r));
			mINI.setProperty("CYLINER.L", String.valueOf(mCustomInfo.CYLINER.l));
			
			mINI.setProperty("AXIS.R", String.valueOf(mCustomInfo.AXIS.r));
			mINI.setProperty("AXIS.L", String.valueOf(mCustomInfo.AXIS.l));
			
			mINI.setProperty("ADDITION.R", String.valueOf(mCustomInfo.ADDITION.r));
			mINI.setProperty("ADDITION.L", String.valueOf(mCustomInfo.ADDITION.l));
			
			mINI.setProperty("PRISM.R", String.valueOf(mCustomInfo.PRISM.r));
			mINI.setProperty("PRISM.L", String.valueOf(mCustomInfo.PRISM.l));
			
			mINI.setProperty("BASE.R", String.valueOf(mCustomInfo.BASE.r));
			mINI.setProperty("BASE.L", String.valueOf(mCustomInfo.BASE.l));
			
			// Front set: image placement and scale, three x/y scale pairs, then four rectangles,
			// each flattened into LEFT, RIGHT, TOP and BOTTOM keys.
			mINI.setProperty("ZIG_FRONT_IMAGE_POSITION_X", String.valueOf(mCustomInfo.zigFront.imgPosition.x));
			mINI.setProperty("ZIG_FRONT_IMAGE_POSITION_Y", String.valueOf(mCustomInfo.zigFront.imgPosition.y));
			mINI.setProperty("ZIG_FRONT_IMAGE_SCALE", String.valueOf(mCustomInfo.zigFront.imgScale));
			
			mINI.setProperty("ZIG_FRONT_GUIDE_PIXELPERMM_X", String.valueOf(mCustomInfo.zigFront.guidePPM.x));
			mINI.setProperty("ZIG_FRONT_GUIDE_PIXELPERMM_Y", String.valueOf(mCustomInfo.zigFront.guidePPM.y));
			mINI.setProperty("ZIG_FRONT_LEFT_PIXELPERMM_X", String.valueOf(mCustomInfo.zigFront.leftPPM.x));
			mINI.setProperty("ZIG_FRONT_LEFT_PIXELPERMM_Y", String.valueOf(mCustomInfo.zigFront.leftPPM.y));
			mINI.setProperty("ZIG_FRONT_RIGHT_PIXELPERMM_X", String.valueOf(mCustomInfo.zigFront.rightPPM.x));
			mINI.setProperty("ZIG_FRONT_RIGHT_PIXELPERMM_Y", String.valueOf(mCustomInfo.zigFront.rightPPM.y));
			
			mINI.setProperty("ZIG_FRONT_LEYE_LEFT", String.valueOf(mCustomInfo.zigFront.eyeLeft.left));
			mINI.setProperty("ZIG_FRONT_LEYE_RIGHT", String.valueOf(mCustomInfo.zigFront.eyeLeft.right));
			mINI.setProperty("ZIG_FRONT_LEYE_TOP", String.valueOf(mCustomInfo.zigFront.eyeLeft.top));
			mINI.setProperty("ZIG_FRONT_LEYE_BOTTOM", String.valueOf(mCustomInfo.zigFront.eyeLeft.bottom));
			
			mINI.setProperty("ZIG_FRONT_REYE_LEFT", String.valueOf(mCustomInfo.zigFront.eyeRight.left));
			mINI.setProperty("ZIG_FRONT_REYE_RIGHT", String.valueOf(mCustomInfo.zigFront.eyeRight.right));
			mINI.setProperty("ZIG_FRONT_REYE_TOP", String.valueOf(mCustomInfo.zigFront.eyeRight.top));
			mINI.setProperty("ZIG_FRONT_REYE_BOTTOM", String.valueOf(mCustomInfo.zigFront.eyeRight.bottom));
			
			mINI.setProperty("ZIG_FRONT_LGUIDE_LEFT", String.valueOf(mCustomInfo.zigFront.guideLeft.left));
			mINI.setProperty("ZIG_FRONT_LGUIDE_RIGHT", String.valueOf(mCustomInfo.zigFront.guideLeft.right));
			mINI.setProperty("ZIG_FRONT_LGUIDE_TOP", String.valueOf(mCustomInfo.zigFront.guideLeft.top));
			mINI.setProperty("ZIG_FRONT_LGUIDE_BOTTOM", String.valueOf(mCustomInfo.zigFront.guideLeft.bottom));
			
			mINI.setProperty("ZIG_FRONT_RGUIDE_LEFT", String.valueOf(mCustomInfo.zigFront.guideRight.left));
			mINI.setProperty("ZIG_FRONT_RGUIDE_RIGHT", String.valueOf(mCustomInfo.zigFront.guideRight.right));
			mINI.setProperty("ZIG_FRONT_RGUIDE_TOP", String.valueOf(mCustomInfo.zigFront.guideRight.top));
			mINI.setProperty("ZIG_FRONT_RGUIDE_BOTTOM", String.valueOf(mCustomInfo.zigFront.guideRight.bottom));

			
			// The READ set uses the same layout as the FRONT set under the ZIG_READ_ prefix; a key
			// added to either block needs the matching line in load().
			mINI.setProperty("ZIG_READ_IMAGE_POSITION_X", String.valueOf(mCustomInfo.zigRead.imgPosition.x));
			mINI.setProperty("ZIG_READ_IMAGE_POSITION_Y", String.valueOf(mCustomInfo.zigRead.imgPosition.y));
			mINI.setProperty("ZIG_READ_IMAGE_SCALE", String.valueOf(mCustomInfo.zigRead.imgScale));
			
			mINI.setProperty("ZIG_READ_GUIDE_PIXELPERMM_X", String.valueOf(mCustomInfo.zigRead.guidePPM.x));
			mINI.setProperty("ZIG_READ_GUIDE_PIXELPERMM_Y", String.valueOf(mCustomInfo.zigRead.guidePPM.y));
			mINI.setProperty("ZIG_READ_LEFT_PIXELPERMM_X", String.valueOf(mCustomInfo.zigRead.leftPPM.x));
			mINI.setProperty("ZIG_READ_LEFT_PIXELPERMM_Y", String.valueOf(mCustomInfo.zigRead.leftPPM.y));
			mINI.setProperty("ZIG_READ_RIGHT_PIXELPERMM_X", String.valueOf(mCustomInfo.zigRead.rightPPM.x));
			mINI.setProperty("ZIG_READ_RIGHT_PIXELPERMM_Y", String.valueOf(mCustomInfo.zigRead.rightPPM.y));
			
			mINI.setProperty("ZIG_READ_LEYE_LEFT", String.valueOf(mCustomInfo.zigRead.eyeLeft.left));
			mINI.setProperty("ZIG_READ_LEYE_RIGHT", String.valueOf(mCustomInfo.zigRead.eyeLeft.right));
			mINI.setProperty("ZIG_READ_LEYE_TOP", String.valueOf(mCustomInfo.zigRead.eyeLeft.top));
			mINI.setProperty("ZIG_READ_LEYE_BOTTOM", String.valueOf(mCustomInfo.zigRead.eyeLeft.bottom));
			
			mINI.setProperty("ZIG_READ_REYE_LEFT", String.valueOf(mCustomInfo.zigRead.eyeRight.left));
			mINI.setProperty("ZIG_READ_REYE_RIGHT", String.valueOf(mCustomInfo.zigRead.eyeRight.right));
			mINI.setProperty("ZIG_READ_REYE_TOP", String.valueOf(mCustomInfo.zigRead.eyeRight.top));
			mINI.setProperty("ZIG_READ_REYE_BOTTOM", String.valueOf(mCustomInfo.zigRead.eyeRight.bottom));
			
			mINI.setProperty("ZIG_READ_LGUIDE_LEFT", String.valueOf(mCustomInfo.zigRead.guideLeft.left));
			mINI.setProperty("ZIG_READ_LGUIDE_RIGHT", String.valueOf(mCustomInfo.zigRead.guideLeft.right));
			mINI.setProperty("ZIG_READ_LGUIDE_TOP", String.valueOf(mCustomInfo.zigRead.guideLeft.top));
			mINI.setProperty("ZIG_READ_LGUIDE_BOTTOM", String.valueOf(mCustomInfo.zigRead.guideLeft.bottom));
			
			mINI.setProperty("ZIG_READ_RGUIDE_LEFT", String.valueOf(mCustomInfo.zigRead.guideRight.left));
			mINI.setProperty("ZIG_READ_RGUIDE_RIGHT", String.valueOf(mCustomInfo.zigRead.guideRight.right));
			mINI.setProperty("ZIG_READ_RGUIDE_TOP", String.valueOf(mCustomInfo.zigRead.guideRight.top));
			mINI.setProperty("ZIG_READ_RGUIDE_BOTTOM", String.valueOf(mCustomInfo.zigRead.guideRight.bottom));

			
			// The side set has its own shape: image placement, one x/y scale pair, and points each
			// paired with a separate LENGTH value.
			mINI.setProperty("ZIG_SIDE_IMAGE_POSITION_X", String.valueOf(mCustomInfo.zigSide.imgPosition.x));
			mINI.setProperty("ZIG_SIDE_IMAGE_POSITION_Y", String.valueOf(mCustomInfo.zigSide.imgPosition.y));
			mINI.setProperty("ZIG_SIDE_IMAGE_SCALE", String.valueOf(mCustomInfo.zigSide.imgScale));

			// zigSide.pixelPerMM is stored under a GUIDE_PIXELPERMM key name; load() reads the
			// same name, so the two must change together.
			mINI.setProperty("ZIG_SIDE_GUIDE_PIXELPERMM_X", String.valueOf(mCustomInfo.zigSide.pixelPerMM.x));
			mINI.setProperty("ZIG_SIDE_GUIDE_PIXELPERMM_Y", String.valueOf(mCustomInfo.zigSide.pixelPerMM.y));
			mINI.setProperty("ZIG_SIDE_ZIG_EYE_X", String.valueOf(mCustomInfo.zigSide.zigEye.x));
			mINI.setProperty("ZIG_SIDE_ZIG_EYE_Y", String.valueOf(mCustomInfo.zigSide.zigEye.y));
			mINI.setProperty("ZIG_SIDE_ZIG_EYE_LENGTH", String.valueOf(mCustomInfo.zigSide.zigEyeLength));
			mINI.setProperty("ZIG_SIDE_ZIG_ANGLE_X", String.valueOf(mCustomInfo.zigSide.zigAngle.x));
			mINI.setProperty("ZIG_SIDE_ZIG_ANGLE_Y", String.valueOf(mCustomInfo.zigSide.zigAngle.y));
			mINI.setProperty("ZIG_SIDE_ZIG_ANGLE_LENGTH", String.valueOf(mCustomInfo.zigSide.zigAngleLength));
			mINI.setProperty("ZIG_SIDE_ZIG_MOVE_X", String.valueOf(mCustomInfo.zigSide.zigMove.x));
			mINI.setProperty("ZIG_SIDE_ZIG_MOVE_Y", String.valueOf(mCustomInfo.zigSide.zigMove.y));
			mINI.setProperty("ZIG_SIDE_ZIG_MOVE_LENGTH", String.valueOf(mCustomInfo.zigSide.zigMoveLength));
			
			mINI.setProperty("ZIG_SIDE_GUIDE_LENGTH", String.valueOf(mCustomInfo.zigSide.guideLength));
			mINI.setProperty("ZIG_SIDE_GUIDE_ANGLE_X", String.valueOf(mCustomInfo.zigSide.guideAngle.x));
			mINI.setProperty("ZIG_SIDE_GUIDE_ANGLE_Y", String.valueOf(mCustomInfo.zigSide.guideAngle.y));
			mINI.setProperty("ZIG_SIDE_GUIDE_ANGLE_LENGTH", String.valueOf(mCustomInfo.zigSide.guideAngleLength));
			mINI.setProperty("ZIG_SIDE_GUIDE_MOVE_X", String.valueOf(mCustomInfo.zigSide.guideMove.x));
			mINI.setProperty("ZIG_SIDE_GUIDE_MOVE_Y", String.valueOf(mCustomInfo.zigSide.guideMove.y));
			mINI.setProperty("ZIG_SIDE_GUIDE_MOVE_LENGTH", String.valueOf(mCustomInfo.zigSide.guideMoveLength));

			
			// Frame set: image placement and scale followed by three rectangles, flattened the
			// same way as the eye and guide rectangles above.
			mINI.setProperty("ZIG_FRAME_IMAGE_POSITION_X", String.valueOf(mCustomInfo.zigFrame.imgPosition.x));
			mINI.setProperty("ZIG_FRAME_IMAGE_POSITION_Y", String.valueOf(mCustomInfo.zigFrame.imgPosition.y));
			mINI.setProperty("ZIG_FRAME_IMAGE_SCALE", String.valueOf(mCustomInfo.zigFrame.imgScale));
			
			mINI.setProperty("ZIG_FRAME_UNDERLINE1_LEFT", String.valueOf(mCustomInfo.zigFrame.underline1.left));
			mINI.setProperty("ZIG_FRAME_UNDERLINE1_RIGHT", String.valueOf(mCustomInfo.zigFrame.underline1.right));
			mINI.setProperty("ZIG_FRAME_UNDERLINE1_TOP", String.valueOf(mCustomInfo.zigFrame.underline1.top));
			mINI.setProperty("ZIG_FRAME_UNDERLINE1_BOTTOM", String.valueOf(mCustomInfo.zigFrame.underline1.bottom));

			mINI.setProperty("ZIG_FRAME_UNDERLINE2_LEFT", String.valueOf(mCustomInfo.zigFrame.underline2.left));
			mINI.setProperty("ZIG_FRAME_UNDERLINE2_RIGHT", String.valueOf(mCustomInfo.zigFrame.underline2.right));
			mINI.setProperty("ZIG_FRAME_UNDERLINE2_TOP", String.valueOf(mCustomInfo.zigFrame.underline2.top));
			mINI.setProperty("ZIG_FRAME_UNDERLINE2_BOTTOM", String.valueOf(mCustomInfo.zigFrame.underline2.bottom));

			mINI.setProperty("ZIG_FRAME_ANGLE_LEFT", String.valueOf(mCustomInfo.zigFrame.angle.left));
			mINI.setProperty("ZIG_FRAME_ANGLE_RIGHT", String.valueOf(mCustomInfo.zigFrame.angle.right));
			mINI.setProperty("ZIG_FRAME_ANGLE_TOP", String.valueOf(mCustomInfo.zigFrame.angle.top));
			mINI.setProperty("ZIG_FRAME_ANGLE_BOTTOM", String.valueOf(mCustomInfo.zigFrame.angle.bottom));
			
			// try-with-resources closes the stream even when store fails. store writes the comment
			// line "#done." and a timestamp line before the entries; a folder that does not exist
			// shows up here as FileNotFoundException.
			try (FileOutputStream out = new FileOutputStream(file)) {
				mINI.store(out, "done.");
			}
		} catch (FileNotFoundException e) {
			// Failures are only printed; the caller gets no signal, and the file may be absent or
			// partly written.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Makes savePath the current record and fills CustomerInfo from its customer.ini. The path is
	 * switched before reading, so later save() and getCustomerImage() use this folder even if
	 * reading fails; savePath should have no trailing slash, since "/" is appended.
	 */
	public void load(String savePath) {
		mSavePath = savePath;
		File file = new File(mSavePath + "/" + INI_FILENAME);
		
		// Cleared first so that a file which cannot be opened leaves empty data rather than the
		// previous customer's values.
		mCustomInfo.clear();
		
		try {
			// Properties.load merges into mINI, so the keys of earlier loads or saves are removed
			// first: a key absent from this file is missing, not an older value.
			mINI.clear();
			try (FileInputStream in = new FileInputStream(file)) {
				mINI.load(in);
			}
			// Integer.parseInt(null) and Float.parseFloat(null) throw unchecked exceptions that
			// the catches below do not handle, so a missing or non-numeric numeric key ends
			// loading there, leaving the fields after it at their cleared values.
			mCustomInfo.canvasWidth = Integer.parseInt(mINI.getProperty("canvasWidth"));
			mCustomInfo.canvasHeight = Integer.parseInt(mINI.getProperty("canvasHeight"));
			
			// Text fields are copied as read; a missing key gives null here instead of an
			// exception.
			mCustomInfo.name = mINI.getProperty("name");
			mCustomInfo.phone = mINI.getProperty("phone");

			mCustomInfo.PD.r = Float.parseFloat(mINI.getProperty("PD.R"));
			mCustomInfo.PD.l = Float.parseFloat(mINI.getProperty("PD.L"));
			
			mCustomInfo.OH.r = Float.parseFloat(mINI.getProperty("OH.R"));
			mCustomInfo.OH.l = Float.parseFloat(mINI.getProperty("OH.L"));
			
			mCustomInfo.RPD.r = Float.parseFloat(mINI.getProperty("RPD.R"));
			mCustomInfo.RPD.l = Float.parseFloat(mINI.getProperty("RPD.L"));
			
			mCustomInfo.PZ.r = Float.parseFloat(mINI.getProperty("PZ.R"));
			mCustomInfo.PZ.l = Float.parseFloat(mINI.getProperty("PZ.L"));
			
			mCustomInfo.VD = Float.parseFloat(mINI.getProperty("VD"));
			mCustomInfo.PT = Float.parseFloat(mINI.getProperty("PT"));
			mCustomInfo.DA = Float.parseFloat(mINI.getProperty("DA"));
			
			mCustomInfo.FD_A = Float.parseFloat(mINI.getProperty("FD_A"));
			mCustomInfo.FD_B = Float.parseFloat(mINI.getProperty("FD_B"));
			mCustomInfo.FD_C = Float.parseFloat(mINI.getProperty("FD_C"));
			mCustomInfo.FD_D = Float.parseFloat(mINI.getProperty("FD_D"));

			// Read back as strings with no parsing, so whatever text save() stored, including
			// "null", comes back unchanged.
			mCustomInfo.SPHERICAL.r = mINI.getProperty("SPHERICAL.R");
			mCustomInfo.SPHERICAL.l = mINI.getProperty("SPHERICAL.L");
			
			mCustomInfo.CYLINER.r = mINI.getProperty("CYLINER.R");
			mCustomInfo.CYLINER.l = mINI.getProperty("CYLINER.L");
			
			mCustomInfo.AXIS.r = mINI.getProperty("AXIS.R");
			mCustomInfo.AXIS.l = mINI.getProperty("AXIS.L");
			
			mCustomInfo.ADDITION.r = mINI.getProperty("ADDITION.R");
			mCustomInfo.ADDITION.l = mINI.getProperty("ADDITION.L");
			
			mCustomInfo.PRISM.r = mINI.getProperty("PRISM.R");
			mCustomInfo.PRISM.l = mINI.getProperty("PRISM.L");
			
			mCustomInfo.BASE.r = mINI.getProperty("BASE.R");
			mCustomInfo.BASE.l = mINI.getProperty("BASE.L");
			
			// From here every value is parsed as a float; only the key names tie these lines to
			// save(), not the order of entries in the file.
			mCustomInfo.zigFront.imgPosition.x = Float.parseFloat(mINI.getProperty("ZIG_FRONT_IMAGE_POSITION_X"));
			mCustomInfo.zigFront.imgPosition.y = Float.parseFloat(mINI.getProperty("ZIG_FRONT_IMAGE_POSITION_Y"));
			mCustomInfo.zigFront.imgScale = Float.parseFloat(mINI.getProperty("ZIG_FRONT_IMAGE_SCALE"));
			
			mCustomInfo.zigFront.guidePPM.x = Float.parseFloat(mINI.getProperty("ZIG_FRONT_GUIDE_PIXELPERMM_X"));
			mCustomInfo.zigFront.guidePPM.y = Float.parseFloat(mINI.getProperty("ZIG_FRONT_GUIDE_PIXELPERMM_Y"));
			mCustomInfo.zigFront.leftPPM.x = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LEFT_PIXELPERMM_X"));
			mCustomInfo.zigFront.leftPPM.y = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LEFT_PIXELPERMM_Y"));
			mCustomInfo.zigFront.rightPPM.x = Float.parseFloat(mINI.getProperty("ZIG_FRONT_RIGHT_PIXELPERMM_X"));
			mCustomInfo.zigFront.rightPPM.y = Float.parseFloat(mINI.getProperty("ZIG_FRONT_RIGHT_PIXELPERMM_Y"));
			
			mCustomInfo.zigFront.eyeLeft.left = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LEYE_LEFT"));
			mCustomInfo.zigFront.eyeLeft.right = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LEYE_RIGHT"));
			mCustomInfo.zigFront.eyeLeft.top = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LEYE_TOP"));
			mCustomInfo.zigFront.eyeLeft.bottom = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LEYE_BOTTOM"));
			
			mCustomInfo.zigFront.eyeRight.left = Float.parseFloat(mINI.getProperty("ZIG_FRONT_REYE_LEFT"));
			mCustomInfo.zigFront.eyeRight.right = Float.parseFloat(mINI.getProperty("ZIG_FRONT_REYE_RIGHT"));
			mCustomInfo.zigFront.eyeRight.top = Float.parseFloat(mINI.getProperty("ZIG_FRONT_REYE_TOP"));
			mCustomInfo.zigFront.eyeRight.bottom = Float.parseFloat(mINI.getProperty("ZIG_FRONT_REYE_BOTTOM"));
			
			mCustomInfo.zigFront.guideLeft.left = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LGUIDE_LEFT"));
			mCustomInfo.zigFront.guideLeft.right = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LGUIDE_RIGHT"));
			mCustomInfo.zigFront.guideLeft.top = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LGUIDE_TOP"));
			mCustomInfo.zigFront.guideLeft.bottom = Float.parseFloat(mINI.getProperty("ZIG_FRONT_LGUIDE_BOTTOM"));
			
			mCustomInfo.zigFront.guideRight.left = Float.parseFloat(mINI.getProperty("ZIG_FRONT_RGUIDE_LEFT"));
			mCustomInfo.zigFront.guideRight.right = Float.parseFloat(mINI.getProperty("ZIG_FRONT_RGUIDE_RIGHT"));
			mCustomInfo.zigFront.guideRight.top = Float.parseFloat(mINI.getProperty("ZIG_FRONT_RGUIDE_TOP"));
			mCustomInfo.zigFront.guideRight.bottom = Float.parseFloat(mINI.getProperty("ZIG_FRONT_RGUIDE_BOTTOM"));
			
			mCustomInfo.zigRead.imgPosition.x = Float.parseFloat(mINI.getProperty("ZIG_READ_IMAGE_POSITION_X"));
			mCustomInfo.zigRead.imgPosition.y = Float.parseFloat(mINI.getProperty("ZIG_READ_IMAGE_POSITION_Y"));
			mCustomInfo.zigRead.imgScale = Float.parseFloat(mINI.getProperty("ZIG_READ_IMAGE_SCALE"));
			
			mCustomInfo.zigRead.guidePPM.x = Float.parseFloat(mINI.getProperty("ZIG_READ_GUIDE_PIXELPERMM_X"));
			mCustomInfo.zigRead.guidePPM.y = Float.parseFloat(mINI.getProperty("ZIG_READ_GUIDE_PIXELPERMM_Y"));
			mCustomInfo.zigRead.leftPPM.x = Float.parseFloat(mINI.getProperty("ZIG_READ_LEFT_PIXELPERMM_X"));
			mCustomInfo.zigRead.leftPPM.y = Float.parseFloat(mINI.getProperty("ZIG_READ_LEFT_PIXELPERMM_Y"));
			mCustomInfo.zigRead.rightPPM.x = Float.parseFloat(mINI.getProperty("ZIG_READ_RIGHT_PIXELPERMM_X"));
			mCustomInfo.zigRead.rightPPM.y = Float.parseFloat(mINI.getProperty("ZIG_READ_RIGHT_PIXELPERMM_Y"));
			
			mCustomInfo.zigRead.eyeLeft.left = Float.parseFloat(mINI.getProperty("ZIG_READ_LEYE_LEFT"));
			mCustomInfo.zigRead.eyeLeft.right = Float.parseFloat(mINI.getProperty("ZIG_READ_LEYE_RIGHT"));
			mCustomInfo.zigRead.eyeLeft.top = Float.parseFloat(mINI.getProperty("ZIG_READ_LEYE_TOP"));
			mCustomInfo.zigRead.eyeLeft.bottom = Float.parseFloat(mINI.getProperty("ZIG_READ_LEYE_BOTTOM"));
			
			mCustomInfo.zigRead.eyeRight.left = Float.parseFloat(mINI.getProperty("ZIG_READ_REYE_LEFT"));
			mCustomInfo.zigRead.eyeRight.right = Float.parseFloat(mINI.getProperty("ZIG_READ_REYE_RIGHT"));
			mCustomInfo.zigRead.eyeRight.top = Float.parseFloat(mINI.getProperty("ZIG_READ_REYE_TOP"));
			mCustomInfo.zigRead.eyeRight.bottom = Float.parseFloat(mINI.getProperty("ZIG_READ_REYE_BOTTOM"));
			
			mCustomInfo.zigRead.guideLeft.left = Float.parseFloat(mINI.getProperty("ZIG_READ_LGUIDE_LEFT"));
			mCustomInfo.zigRead.guideLeft.right = Float.parseFloat(mINI.getProperty("ZIG_READ_LGUIDE_RIGHT"));
			mCustomInfo.zigRead.guideLeft.top = Float.parseFloat(mINI.getProperty("ZIG_READ_LGUIDE_TOP"));
			mCustomInfo.zigRead.guideLeft.bottom = Float.parseFloat(mINI.getProperty("ZIG_READ_LGUIDE_BOTTOM"));
			
			mCustomInfo.zigRead.guideRight.left = Float.parseFloat(mINI.getProperty("ZIG_READ_RGUIDE_LEFT"));
			mCustomInfo.zigRead.guideRight.right = Float.parseFloat(mINI.getProperty("ZIG_READ_RGUIDE_RIGHT"));
			mCustomInfo.zigRead.guideRight.top = Float.parseFloat(mINI.getProperty("ZIG_READ_RGUIDE_TOP"));
			mCustomInfo.zigRead.guideRight.bottom = Float.parseFloat(mINI.getProperty("ZIG_READ_RGUIDE_BOTTOM"));

			
			mCustomInfo.zigSide.imgPosition.x = Float.parseFloat(mINI.getProperty("ZIG_SIDE_IMAGE_POSITION_X"));
			mCustomInfo.zigSide.imgPosition.y = Float.parseFloat(mINI.getProperty("ZIG_SIDE_IMAGE_POSITION_Y"));
			mCustomInfo.zigSide.imgScale = Float.parseFloat(mINI.getProperty("ZIG_SIDE_IMAGE_SCALE"));
			
			// Read from the GUIDE_PIXELPERMM key names that save() used for zigSide.pixelPerMM.
			mCustomInfo.zigSide.pixelPerMM.x = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_PIXELPERMM_X"));
			mCustomInfo.zigSide.pixelPerMM.y = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_PIXELPERMM_Y"));
			
			mCustomInfo.zigSide.zigEye.x = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_EYE_X"));
			mCustomInfo.zigSide.zigEye.y = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_EYE_Y"));
			mCustomInfo.zigSide.zigEyeLength = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_EYE_LENGTH"));
			
			mCustomInfo.zigSide.zigAngle.x = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_ANGLE_X"));
			mCustomInfo.zigSide.zigAngle.y = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_ANGLE_Y"));
			mCustomInfo.zigSide.zigAngleLength = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_ANGLE_LENGTH"));
			
			mCustomInfo.zigSide.zigMove.x = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_MOVE_X"));
			mCustomInfo.zigSide.zigMove.y = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_MOVE_Y"));
			mCustomInfo.zigSide.zigMoveLength = Float.parseFloat(mINI.getProperty("ZIG_SIDE_ZIG_MOVE_LENGTH"));

			mCustomInfo.zigSide.guideLength = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_LENGTH"));

			mCustomInfo.zigSide.guideAngle.x = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_ANGLE_X"));
			mCustomInfo.zigSide.guideAngle.y = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_ANGLE_Y"));
			mCustomInfo.zigSide.guideAngleLength = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_ANGLE_LENGTH"));
			
			mCustomInfo.zigSide.guideMove.x = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_MOVE_X"));
			mCustomInfo.zigSide.guideMove.y = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_MOVE_Y"));
			mCustomInfo.zigSide.guideMoveLength = Float.parseFloat(mINI.getProperty("ZIG_SIDE_GUIDE_MOVE_LENGTH"));

			
			// The frame rectangles are read from the same key names save() wrote, four values per
			// rectangle.
			mCustomInfo.zigFrame.imgPosition.x = Float.parseFloat(mINI.getProperty("ZIG_FRAME_IMAGE_POSITION_X"));
			mCustomInfo.zigFrame.imgPosition.y = Float.parseFloat(mINI.getProperty("ZIG_FRAME_IMAGE_POSITION_Y"));
			mCustomInfo.zigFrame.imgScale = Float.parseFloat(mINI.getProperty("ZIG_FRAME_IMAGE_SCALE"));
			
			mCustomInfo.zigFrame.underline1.left = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE1_LEFT"));
			mCustomInfo.zigFrame.underline1.right = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE1_RIGHT"));
			mCustomInfo.zigFrame.underline1.top = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE1_TOP"));
			mCustomInfo.zigFrame.underline1.bottom = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE1_BOTTOM"));

			mCustomInfo.zigFrame.underline2.left = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE2_LEFT"));
			mCustomInfo.zigFrame.underline2.right = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE2_RIGHT"));
			mCustomInfo.zigFrame.underline2.top = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE2_TOP"));
			mCustomInfo.zigFrame.underline2.bottom = Float.parseFloat(mINI.getProperty("ZIG_FRAME_UNDERLINE2_BOTTOM"));

			mCustomInfo.zigFrame.angle.left = Float.parseFloat(mINI.getProperty("ZIG_FRAME_ANGLE_LEFT"));
			mCustomInfo.zigFrame.angle.right = Float.parseFloat(mINI.getProperty("ZIG_FRAME_ANGLE_RIGHT"));
			mCustomInfo.zigFrame.angle.top = Float.parseFloat(mINI.getProperty("ZIG_FRAME_ANGLE_TOP"));
			mCustomInfo.zigFrame.angle.bottom = Float.parseFloat(mINI.getProperty("ZIG_FRAME_ANGLE_BOTTOM"));
			

		} catch (FileNotFoundException e) {
			// A missing customer.ini ends here with the path already switched and the customer
			// data cleared.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Copies every record folder under getSavepath(), with its files, into DCIM/eyeM_backup/.
	 * Answers false when there is no record folder or a copy fails.
	 */
	public boolean backupData() {
		// Backup folders with no counterpart in DCIM/eyeM/ are kept, since nothing is deleted on
		// either side.
		return copyFolders(getSavepath(), getBackuppath());
	}
	
	/**
	 * Copies every record folder in DCIM/eyeM_backup/, with its files, back under getSavepath().
	 * Answers false when there is no backed-up folder or a copy fails.
	 */
	public boolean restoreData() {
		// Restored folders keep their eyem_ names, so a path recorded before the backup names the
		// same record after restore; records already in DCIM/eyeM/ are not removed.
		return copyFolders(getBackuppath(), getSavepath());
	}
	
	/**
	 * Backup counterpart of getSavepath(), also ending in "/".
	 */
	private static String getBackuppath() {
		return Environment.getExternalStorageDirectory().toString() + "/DCIM/eyeM_backup/";
	}
	
	/**
	 * Copies each directory directly inside from whose name starts with FOLDER_HEADER into a
	 * folder of the same name inside to, one file at a time through MainActivity.copyFile. Answers
	 * true only when at least one such folder was copied and no copy reported failure; other
	 * entries in from are skipped.
	 */
	private static boolean copyFolders(String from, String to) {
		File[] dirs = new File(from).listFiles();
		// listFiles gives null when from does not exist or is not a directory, so a missing source
		// counts as failure.
		if (dirs == null) return false;
		// Stays false until a record folder has been copied, so a source holding only non-record
		// entries answers false.
		boolean ret = false;
		for (File dir : dirs) {
			if (dir.isDirectory() && dir.getName().startsWith(FOLDER_HEADER)) {
				File dest = new File(to, dir.getName());
				// mkdirs also creates the target base folder when it is absent; a folder that
				// already exists is reused.
				dest.mkdirs();
				for (File f : dir.listFiles()) {
					// The first failed copy returns at once, leaving folders and files copied
					// before it in place.
					if (!MainActivity.copyFile(f, dest + "/" + f.getName())) return false;
				}
				// Set only after every file of this folder was copied.
				ret = true;
			}
		}
		return ret;
	}
}

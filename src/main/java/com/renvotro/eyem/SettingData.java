/*
 * Keeps the app's settings in a Java Properties file named setting.ini under DCIM/eyeM on external
 * storage. The constructor fixes that folder, creates it if missing and loads the file. The only
 * setting read and written is the applyCorrection flag, and every change through the setter is
 * written straight back to disk.
 */
package com.renvotro.eyem;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SettingData {
    static final String INI_FILENAME = "setting.ini";
    private Properties mINI = new Properties();
    private String mSavePath;
    private boolean mApplyCorrection = false;

    SettingData() {
        mINI = new Properties();
        // The path ends with a slash so INI_FILENAME can be appended directly in save and load.
        mSavePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/eyeM/";
        File mkDir = new File(mSavePath);
        if (!mkDir.exists()) {
            if(mkDir.mkdirs() == false) {
                Define.Log("MkDirs Error=" + mkDir);
            }
        }

        //Start Properties
        load();
    }

    public void createFolder(){
        File mkDir = new File(mSavePath);
        Define.Log("mkDir Path=" + mSavePath);
        if (!mkDir.exists()) {
            if(mkDir.mkdirs() == false) {
                Define.Log("mkDir Error=" + mkDir);
            }
            else Define.Log("mkDir Success");
        }
        else Define.Log("mkDir exists = " + mSavePath);
    }

    /**
     * The flag is copied into the Properties before store so the in-memory value is what reaches
     * disk; I/O failures are printed and swallowed, so callers get no sign that saving failed.
     */
    public void save() {
        File file = new File(mSavePath + INI_FILENAME);
        try {
            mINI.setProperty("applyCorrection", String.valueOf(mApplyCorrection));
            try (FileOutputStream out = new FileOutputStream(file)) {
                mINI.store(out, "done.");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no file the flag keeps its current value, false on first start; if the file lacks the
     * key, parseBoolean of null gives false.
     */
    public void load(){
        File file = new File(mSavePath + INI_FILENAME);
        try {
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    mINI.load(in);
                }
                mApplyCorrection = Boolean.parseBoolean(mINI.getProperty("applyCorrection"));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean getApplyCorrectionPD(){
        return mApplyCorrection;
    }

    /**
     * Each change rewrites the whole file at once.
     */
    public void setApplyCorrectionPD(boolean value){
        mApplyCorrection = value;
        save();
    }
}

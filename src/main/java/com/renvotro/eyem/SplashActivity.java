/*
 * Gates the app behind a per-device serial, then links the phone to a Wi-Fi network whose name
 * contains eyem_ before opening MainActivity. onCreate reads a saved serial from cert.ini; a
 * missing or rejected one opens a dialog that reopens itself until a valid code is entered, or
 * kills the process on cancel. GoProgram then either waits SPLASH_TIME and starts MainActivity
 * when already on such a network, or starts a scan whose broadcast drives searchWifi, which tries
 * to join the first match and starts MainActivity either way.
 */
package com.renvotro.eyem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class SplashActivity extends Activity {
    /*For certification*/
    private String PREFERRENCE_CERT_INFO = "CERTIFICATION";
    private SharedPreferences pref = null;
    private String SESSION = "Certification";

    /* Check certification option */
    static final boolean CHECK_CERTIFICATION = true;
    /**
     * Evaluated once when the class loads; it shares the DCIM/eyeM folder with SettingData's
     * setting.ini.
     */
    static final String CERT_INI_FILENAME = (Environment.getExternalStorageDirectory().toString() + "/DCIM/eyeM/cert.ini");

    /*Master key for certification */
    static final byte MASTER_KEY = 0x11;
    /**
     * Per-position byte offsets; their length caps how many hex pairs SerialDecode can decode.
     */
    static final byte[] keys = new byte[] {0x0, 0x0, 0x0, 0x0};

    /**
     * Substring matched against both the current connection's SSID and scan-result SSIDs.
     */
    static final String WIFI_NAME = "eyem_";
    Handler mHandler;

    private Build bd = new Build();

    int idx=0;
    static final boolean DEBUG_MODE = false;
    static final boolean SHOW_LOG = false;
    static final boolean TEST_VERSION = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        TextView pTxt = (TextView) findViewById(R.id.txtTestVersion);
        pTxt.setVisibility(View.INVISIBLE);

        Define.Log("Start");


        File file = new File(CERT_INI_FILENAME);
        Properties mProperties = new Properties();
        String Serial = "";

        try {
            // If cert.ini is absent or unreadable the exception is only printed and Serial stays
            // the empty string, which leads to the serial dialog.
            mProperties.load(new FileInputStream(file));
            Serial = mProperties.getProperty(PREFERRENCE_CERT_INFO);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Define.Log("Serial="+Serial);
        //최초 설정이 안되어있는 경우...
        if (Serial.isEmpty()){
            InputSerial();
        }
        else{
            // A stored serial is checked against this device on every start, so a cert.ini copied
            // from another device brings the dialog back.
            if (CheckSerial(Serial))
                GoProgram();
            else InputSerial();
        }

    }

    /**
     * Second stage, reached only after a serial has passed CheckSerial.
     */
    private void GoProgram(){
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.layoutSplash);
        mLayout.setBackgroundColor(Define.BACKGROUND_COLOR);

        wifiMgr  = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi was off it is switched on and control falls through to the scan without
        // looking at any current connection.
        if(!wifiMgr.isWifiEnabled()) {
            wifiMgr.setWifiEnabled(true);
        } else {
            //이미 연결 되어 있으면 ... skip
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // contains still matches when getSSID returns the name wrapped in double quotes.
            if (wifiInfo.getSSID().contains(WIFI_NAME)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() { /* Create an intent that will start the main activity. */
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }, Define.SPLASH_TIME);
                // Returning here leaves the scan receiver unregistered, so only this delayed task
                // starts MainActivity.
                return; //skip rest...
            }
        }
        wifiMgr.startScan();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReceiver,mFilter);
        // Lets onDestroy unregister only a receiver that is actually registered.
        wifiReceiverRegistered = true;
    }

    private static String SerialEncode(String targetString){
        byte tmpSrc[] = targetString.getBytes();

        /* Each byte is offset by the key at the same position */
        String result = new String();
        byte data;
        int dd;
        int keysize, i;
        keysize = Math.min(tmpSrc.length, keys.length);
        for (i=0;i<keysize;i++){
            data  = tmpSrc[i];
            dd = data + keys[i];
            result = result + Integer.toHexString(dd);
        }
        return result;
    }

    /**
     * Reads the input as pairs of hex digits; each pair is parsed to a byte, the key at the pair's
     * index is subtracted, and the bytes form the result string. For "4142" the pairs 0x41 and
     * 0x42 are reduced by keys[0] and keys[1]. An odd length or more pairs than keys throws an
     * index exception and a non-hex pair throws NumberFormatException; CheckSerial catches both.
     */
    private static String SerialDecode(String targetString){
        byte tmpSrc[] = targetString.getBytes();

        /* Each byte is offset by the key at the same position */
        String result;
        byte src[];
        byte tmp[];
        byte data;
        int keysize = Math.min(tmpSrc.length, keys.length);
        src = new byte[targetString.length() / 2];
        tmp = new byte[2];
        int cnt = 0;
        for (int i=0;i<targetString.length();i+=2){
            tmp[0] = tmpSrc[i];
            tmp[1] = tmpSrc[i+1];
            // The byte cast turns pairs above 7f negative, e.g. "ff" parses to 255 and becomes -1.
            data = (byte)Integer.parseInt(new String(tmp),16);

            data = (byte)((byte)data - keys[cnt++]);
            src[i/2] = data;
        }
        result = new String(src);
        return result;
    }

    /**
     * Stores the serial as entered under PREFERRENCE_CERT_INFO in cert.ini, creating the folder
     * first; failures are only printed, so the user still gets in this time but is asked again on
     * the next start.
     */
    private void SaveCertifiction(String Serial){
        File mFile = new File(CERT_INI_FILENAME);
        File mDirFile = new File(mFile.getParent());
        Define.Log("Cert Dir="+mDirFile.getAbsolutePath());
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }
        Properties mProperties = new Properties();
        try {
            mProperties.setProperty(PREFERRENCE_CERT_INFO, Serial);
            mProperties.store(new FileOutputStream(mFile), "done.");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the input when its decoded form equals the last four characters of Build.SERIAL; a
     * device serial of "ABCD1234" needs a decode of "1234". Malformed input returns false instead
     * of crashing the dialog.
     */
    private boolean CheckSerial(String inputCode){
        Build bd = this.bd;
        String myCode = bd.SERIAL;
        String Serial;
        try {
            Serial = SerialDecode(inputCode);
        } catch (RuntimeException e) {
            // malformed serial (odd length, too long or not hex)
            return false;
        }
        String realCode = myCode.substring(myCode.length()-4, myCode.length());
        return (Serial.equals(realCode));
    }

    /**
     * Shows the device serial in a disabled field above an input field. OK with a correct code
     * hides the keyboard, saves the code and runs GoProgram; a wrong code opens a fresh dialog, so
     * the user loops until success. Cancel kills the whole process rather than only finishing the
     * activity.
     */
    private void InputSerial(){
        Build bd = this.bd;
        final String myCode = bd.SERIAL;

        AlertDialog.Builder alert = new AlertDialog.Builder(SplashActivity.this);

        alert.setTitle(R.string.app_name);
        alert.setMessage(R.string.msg_certification);
        // Back and outside taps cannot dismiss the dialog and bypass the check.
        alert.setCancelable(false);

        LinearLayout layout = new LinearLayout(SplashActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText et1    = new EditText(SplashActivity.this);
        et1.setBackground(null);
        et1.setEnabled(false);
        et1.setText(myCode);
        et1.setFocusable(false);
        et1.setTextColor(Color.WHITE);
        et1.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(et1);

        final EditText serial = new EditText(SplashActivity.this);
        serial.setHint(R.string.msg_input_Serial);
        layout.addView(serial);
        alert.setView(layout);

        alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The same trimmed text is checked and then saved, so the stored serial is exactly
                // the one that passed.
                if (CheckSerial(serial.getText().toString().trim())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(serial.getWindowToken(), 0);

                    SaveCertifiction(serial.getText().toString().trim());
                    GoProgram();
                }
                else InputSerial();
            }
        });

        alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        alert.show();
    }

    //WIFI관련
    List apList;
    /**
     * Set in GoProgram, which runs before any scan broadcast can reach searchWifi.
     */
    WifiManager wifiMgr;
    ScanResult scanResult;
    boolean wifiReceiverRegistered = false;

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, hence the flag check.
        if (wifiReceiverRegistered)
            unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    /**
     * Adds an open network profile (no key management) for the SSID with priority 40 and enables
     * it, which also asks the system to drop other configured networks. An empty name or an
     * addNetwork result of -1 only shows a toast.
     */
    private void connectWIFI(String ssid){
        if (ssid.isEmpty()) {
            Toast.makeText(this, R.string.msg_invalid_wifi, Toast.LENGTH_LONG).show();
        }
        else{
            WifiConfiguration wfc = new WifiConfiguration();
            // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
            wfc.SSID = "\"".concat(ssid).concat("\"");
            wfc.status = WifiConfiguration.Status.DISABLED;
            wfc.priority = 40;
            wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wfc.allowedAuthAlgorithms.clear();
            wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            WifiManager mWifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int networkID = mWifiManager.addNetwork(wfc);
            if (networkID != -1) {
                mWifiManager.enableNetwork(networkID, true);
            } else
                Toast.makeText(this, R.string.msg_invalid_wifi, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the first scan result whose SSID contains eyem_, records it in
     * Define.connectedWIFI_NAME and tries to join it, or shows a toast with no match. Either way
     * it stops listening and starts MainActivity after SPLASH_TIME without waiting for the join.
     * When results are null nothing happens and the receiver stays registered for the next
     * broadcast.
     */
    public void searchWifi() {
        apList = wifiMgr.getScanResults();
        if (wifiMgr.getScanResults() != null) {
            int size = apList.size();
            boolean find = false;
            for( int i = 0 ; i < size; i++ ) {
                scanResult = (ScanResult) apList.get(i);
                if (scanResult.SSID.contains(WIFI_NAME)) {
                    Define.connectedWIFI_NAME = scanResult.SSID;
                    connectWIFI(scanResult.SSID);
                    find = true;
                    break;
                }
            }
            if (!find)
                Toast.makeText(this, R.string.msg_not_found_wifi, Toast.LENGTH_LONG).show();

            // One scan result is enough: later ones must not start the main activity again.
            unregisterReceiver(wifiReceiver);
            wifiReceiverRegistered = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { /* Create an intent that will start the main activity. */
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }, Define.SPLASH_TIME);
        }
    }

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                searchWifi();
            }
        }
    };
}

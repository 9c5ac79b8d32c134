/*
 * Broadcast receiver that turns connectivity-change broadcasts into simple status codes for a
 * single listener. The constructor looks up the Wi-Fi and connectivity managers, and
 * setOnChangeNetworkStatusListener sets who is told. Of the code constants, onReceive only ever
 * sends NETWORK_STATE_DISCONNECTED and NETWORK_STATE_CONNECTED.
 */
package com.renvotro.eyem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WIFIMonitor extends BroadcastReceiver {

    private WifiManager mWifiManager = null;
    private ConnectivityManager mConnManager = null;
    private OnChangeNetworkStatusListener mOnChangeNetworkStatusListener = null;
    
    /**
     * Codes run 0 to 10 across both groups, so Wi-Fi and network codes never share a value.
     */
    public static final int WIFI_STATE_DISABLED = 0;
    public static final int WIFI_STATE_DISABLING = 1;
    public static final int WIFI_STATE_ENABLED = 2;
    public static final int WIFI_STATE_ENABLING = 3;
    public static final int WIFI_STATE_UNKNOWN = 4;
    
    public static final int NETWORK_STATE_CONNECTED = 5;
    public static final int NETWORK_STATE_CONNECTING = 6;
    public static final int NETWORK_STATE_DISCONNECTED = 7;
    public static final int NETWORK_STATE_DISCONNECTING = 8;
    public static final int NETWORK_STATE_SUSPENDED = 9;
    public static final int NETWORK_STATE_UNKNOWN = 10;
    
    public WIFIMonitor(Context context) {
        super();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
        mOnChangeNetworkStatusListener = listener;
    }
    
    public interface OnChangeNetworkStatusListener {
        public void OnChanged(int state);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener every broadcast is ignored.
        if(mOnChangeNetworkStatusListener == null) return;
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network may be of any type, not only Wi-Fi, so CONNECTED means some
            // network is up.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            // Check for rare circumstances of ConnectivityManager weirdness
            if (networkInfo == null) { 
                mOnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTED);
                Define.Log("NetworkInfo is null");
            } else if (networkInfo.isConnected()) {
                mOnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
            }
        }
    }
    
}

package com.solvitra.ethiopia.tracking.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.solvitra.ethiopia.tracking.web.URL;

import java.io.IOException;
import java.net.HttpURLConnection;

public class InternetConnection {

    private static final int TIMEOUT = 10000;

    /**
     * Asks the server's test endpoint on a background thread. The callback runs on the main
     * thread with true only when the server answered 200 within the timeout.
     */
    public static void hasServerConnected(Context context, final InternetConnectedCallBack internetConnectedCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new java.net.URL(URL.test).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connected = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    connection.disconnect();
                } catch (IOException e) {
                    connected = false;
                }
                final boolean status = connected;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        internetConnectedCallBack.onConnected(status);
                    }
                });
            }
        }).start();
    }

    /**
     * True when the active network goes over Wi-Fi, which the printer search needs.
     */
    public static boolean checkWifiOnAndConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * The SSID without its quotes, or null when not on Wi-Fi. Without the location permission
     * Android answers "<unknown ssid>".
     */
    public static String getWifiName(Context context) {
        if (!checkWifiOnAndConnected(context)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
    }
}

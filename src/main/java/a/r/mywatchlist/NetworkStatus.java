/*
 * Answers whether a network is connected through one shared instance: getInstance creates it once
 * and, on every call, swaps in the given context's ConnectivityManager, so getInstance must run
 * before isOnline.
 */
package a.r.mywatchlist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkStatus {

    private static NetworkStatus instance;
    private ConnectivityManager connectivityManager;

    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus();
        }
        instance.connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return instance;
    }

    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, read as offline; DetailsActivityTest sets it to null to
        // reach the offline dialog.
        return networkInfo != null && networkInfo.isConnected();
    }
}

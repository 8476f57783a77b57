/*
 * Connectivity broadcast receiver. It checks whether an active network is connected and, if so,
 * initializes ads through AdsLoader unless they are already loaded. It logs the online or offline
 * result in both cases.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.util.AdsLoader;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Boolean connected = Boolean.FALSE;

            try {
                // A null service or network object causes a NullPointerException, which is logged
                // and leaves connected false.
                ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    connected = Boolean.TRUE;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (connected) {
                // The loaded flag stops repeated broadcasts from initializing ads again.
                if (!AdsLoader.loaded) {
                    AdsLoader.init(context, null);
                }
                Log.e("Receiver", "Online Connect Internet");
            } else {
                Log.e("Receiver", "Conectivity Failure !!! ");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}

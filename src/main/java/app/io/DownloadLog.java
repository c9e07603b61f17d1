/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package app.io;

import android.util.Log;

public class DownloadLog {

    public static void logDebug(String msg) {
        Log.d("BayDownloader", msg);
    }
}

// Stand-in for the ad SDK's AIDL download listener (not served by any registry) that its web view hands downloads to.
package com.norrinix.aidl;

import android.os.RemoteException;

public interface IWebViewDownloadListener {
    void requestDownload(String url) throws RemoteException;
}

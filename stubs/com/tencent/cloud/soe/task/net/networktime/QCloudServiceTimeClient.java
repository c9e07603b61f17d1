// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// No time server is asked here: it answers 0 (no server time), so the device clock is used.
package com.tencent.cloud.soe.task.net.networktime;

public class QCloudServiceTimeClient {
    private QCloudServiceTimeListener listener;

    public void setServiceTimeListener(QCloudServiceTimeListener listener) {
        this.listener = listener;
    }

    public void requestServiceTime() {
        if (listener != null) {
            listener.onServiceTime(0);
        }
    }
}

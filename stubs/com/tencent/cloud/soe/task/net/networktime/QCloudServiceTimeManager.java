// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// The difference in seconds between the server's clock and the device's; -1 until it is set.
package com.tencent.cloud.soe.task.net.networktime;

public class QCloudServiceTimeManager {
    private static final QCloudServiceTimeManager INSTANCE = new QCloudServiceTimeManager();
    private volatile long diffTime = -1L;

    public static QCloudServiceTimeManager getInstance() { return INSTANCE; }
    public long getDiffTime() { return diffTime; }
    public void setDiffTime(long diffTime) { this.diffTime = diffTime; }
}

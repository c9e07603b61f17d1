/*
 * Kills a process by pid through Android's Process class, including the app's own process via
 * myPid.
 */
package process;

import android.os.Process;

public class ProcessKiller {

    public static void killSelf() {
        killProcess(Process.myPid());
    }

    public static void killProcess(int pid) {
        Process.killProcess(pid);
    }
}

/*
 * Reports whether the current process counts as foreground. It looks up this process's pid in the
 * app's process list and compares that entry's name with the package name, writing debug logs at
 * each step.
 */
package com.solvilix.lib.shield.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SparseArrayCompat;

public class SentryHook {

  public static boolean isForegroundImportance(Context context) {
    Log.d("SentryHook", "call isForegroundImportance");
    SparseArrayCompat<ProcessUtils.ProcessInfo> processInfoSi = ProcessUtils.getAppProcesses();
    int pid = android.os.Process.myPid();
    Log.d("SentryHook", "my pid: " + pid);
    if (processInfoSi.containsKey(pid)) {
      ProcessUtils.ProcessInfo processInfo = processInfoSi.get(pid);
      Log.d("SentryHook", "proc name: " + (processInfo != null ? processInfo.name : "null"));
      // False when the pid is absent, its entry is null, or its name differs from the package
      // name.
      if (processInfo != null && TextUtils.equals(context.getPackageName(), processInfo.name)) {
        Log.d("SentryHook", "return true");
        return true;
      }
    }
    Log.d("SentryHook", "return false");
    return false;
  }

}

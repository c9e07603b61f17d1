/*
 * getAppProcesses walks the numeric entries of /proc. It keeps each process whose command line is
 * readable and non-empty and whose status file shows this app's uid, keyed by pid. Both files are
 * read through readText, which takes a single buffer and stops at the first NUL. An unreadable
 * entry is skipped instead of failing the whole scan.
 */
package com.solvilix.lib.shield.privacy;

import androidx.collection.SparseArrayCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lists this app's processes from /proc, without asking ActivityManager (a privacy-sensitive
 * call). Other apps' entries are not readable, so only readable command lines are listed.
 */
class ProcessUtils {

    static class ProcessInfo {
        final int pid;
        final String name;

        ProcessInfo(int pid, String name) {
            this.pid = pid;
            this.name = name;
        }
    }

    static SparseArrayCompat<ProcessInfo> getAppProcesses() {
        SparseArrayCompat<ProcessInfo> result = new SparseArrayCompat<>();
        File[] dirs = new File("/proc").listFiles();
        // listFiles returns null when /proc cannot be listed, and the result is then empty.
        if (dirs == null) {
            return result;
        }
        int uid = android.os.Process.myUid();
        for (File dir : dirs) {
            int pid;
            try {
                // Entries with non-numeric names, such as self or meminfo, are not processes and
                // are skipped.
                pid = Integer.parseInt(dir.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            String name = readText(new File(dir, "cmdline"));
            // The cmdline check comes first, so ownerUid reads the status file only for entries
            // that have a name.
            if (name != null && !name.isEmpty() && ownerUid(dir) == uid) {
                result.put(pid, new ProcessInfo(pid, name));
            }
        }
        return result;
    }

    private static int ownerUid(File dir) {
        String status = readText(new File(dir, "status"));
        if (status != null) {
            for (String line : status.split("\n")) {
                if (line.startsWith("Uid:")) {
                    // The Uid line lists the real, effective, saved and filesystem uids, and only
                    // the first, the real uid, is returned. For example,
                    // "Uid:\t10123\t10123\t10123\t10123" gives 10123.
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        }
        // -1 is never a valid uid, so an unreadable status file or one with no Uid line never
        // matches.
        return -1;
    }

    // Returns the text of a /proc file up to its first NUL, or null when it can't be read.
    private static String readText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Only the first read is used, at most 4096 bytes; the rest of a longer file is
            // ignored.
            byte[] buf = new byte[4096];
            int n = in.read(buf);
            if (n <= 0) {
                return null;
            }
            int end = 0;
            // cmdline separates its arguments with NUL, so stopping at the first NUL keeps only
            // the process name. For example, "proc.name:remote\0--flag" gives "proc.name:remote".
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end).trim();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}

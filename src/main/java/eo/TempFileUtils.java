/*
 * Names download temp files and renames them, both under the class lock.
 */
package eo;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载临时文件的命名等
 *
 */

public class TempFileUtils {
    private static AtomicInteger counter = new AtomicInteger();

    public static synchronized String nextTempName() {
        // The millisecond time plus a process-wide counter keeps two names made in the same
        // millisecond distinct, for example "…_1.tmp" and "…_2.tmp".
        return System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".tmp";
    }

    public static synchronized boolean renameFile(File src, File dest) {
        return src.renameTo(dest);
    }
}

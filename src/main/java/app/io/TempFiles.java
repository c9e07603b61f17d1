/*
 * Builds unique temporary file names from the clock and a counter, and renames files, both under
 * the class lock.
 */
package app.io;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TempFiles {

    private static AtomicInteger counter = new AtomicInteger();

    public static synchronized String newTempFileName() {
        // 文件名格式时间_序号.tmp
        return System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".tmp";
    }

    public static synchronized boolean renameFile(File oldFile, File newFile) {
        return oldFile.renameTo(newFile);
    }
}

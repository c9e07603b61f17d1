/*
 * Wraps basic file operations on paths given as strings: an existence test, delete, reading a
 * whole file into a string and writing a string to a file. Errors come back as null or false
 * rather than as exceptions. The read and write paths close their streams through the quiet close
 * helpers in a finally block.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class FileUtils {
    /**
     * Closes the reader if it is non-null and drops any IOException, so it can run in a finally
     * block even after a failed open left the reference null.
     */
    public static void closeReader(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeWriter(Writer writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns true when the path is empty, missing or names a directory, because fileExists is
     * false in those cases; otherwise it returns the result of the delete.
     */
    public static boolean deleteFile(String filepath) {
        return !fileExists(filepath) || new File(filepath).delete();
    }

    public static boolean fileExists(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        File file = new File(filepath);
        return file.exists() && file.isFile();
    }

    public static String readFile(String filename) {
        if (!fileExists(filename)) {
            return null;
        }
        Reader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new FileReader(filename);
            // Reads in 512-char chunks and appends only the n chars actually read, so a short
            // final read adds no stale characters.
            char[] b = new char[512];
            while (true) {
                int n = reader.read(b);
                if (n == -1) {
                    break;
                }
                sb.append(b, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeReader(reader);
        }
    }

    public static boolean writeFile(String fileName, String content) {
        // Empty content is refused, so a zero-length file is never written through this method.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        Writer writer = null;
        boolean written;
        try {
            written = true;
            writer = new FileWriter(fileName);
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Remove a partially written file
            if (e instanceof IOException) {
                try {
                    deleteFile(fileName);
                } catch (Exception e2) {
                }
            }
            written = false;
        } finally {
            closeWriter(writer);
        }
        return written;
    }
}

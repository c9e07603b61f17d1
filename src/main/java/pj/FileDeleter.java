/*
 * Static helpers over commons-io FileUtils for paths given as strings; text is read and written as
 * UTF-8. read and write turn an IOException into null or false. delete never throws and returns
 * whether anything was removed. deleteDirectory lets IOException through to the caller.
 */
package pj;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Files addressed by their path: whole-text reads and writes of small cache files, and deletion of
 * a file or of a folder with everything in it.
 */
public final class FileDeleter {

    private FileDeleter() {
    }

    /** The file's text, or null when it cannot be read. */
    public static String read(String path) {
        try {
            return FileUtils.readFileToString(new File(path), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's text, creating its folder when needed. */
    public static boolean write(String path, String content) {
        try {
            FileUtils.writeStringToFile(new File(path), content, "UTF-8");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String path) {
        // deleteQuietly also removes a folder with its contents, and returns false instead of
        // throwing.
        return FileUtils.deleteQuietly(new File(path));
    }

    /** Deletes the folder and all it holds; a missing folder is left as it is. */
    public static void deleteDirectory(String path) throws IOException {
        FileUtils.deleteDirectory(new File(path));
    }
}

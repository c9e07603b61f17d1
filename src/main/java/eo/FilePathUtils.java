/*
 * Splits path strings into prefix, directory and name, accepting both '/' and '\' as separators on
 * any platform. getPrefixLength is the core: it measures the root part (drive, UNC host, home
 * shortcut or leading slash), and the other methods combine that with indexOfLastSeparator. A
 * negative prefix means the path is rejected, and the callers then return null.
 */
package eo;

import java.io.File;

public class FilePathUtils {
    private static final char separatorChar = File.separatorChar;
    private static char separator;

    static {
        if (isWindowsSystem()) {
            separator = '/';
        } else {
            separator = '\\';
        }
    }

    /**
     * With includeSeparator true, "C:\a\b.txt" has prefix 3 and last separator 4, giving "C:\a\";
     * with false it gives "C:\a".
     */
    private static String doGetFullPath(String filename, boolean includeSeparator) {
        if (filename == null) {
            return null;
        }

        int prefix = getPrefixLength(filename);
        if (prefix < 0) {
            return null;
        }

        // Reached when the whole string is a root, such as "C:\" or "~"; getPrefix may append a
        // '/' to it.
        if (prefix >= filename.length()) {
            return includeSeparator ? getPrefix(filename) : filename;
        }

        int index = indexOfLastSeparator(filename);
        if (index < 0) {
            return filename.substring(0, prefix);
        }

        return filename.substring(0, index + (includeSeparator ? 1 : 0));
    }

    /**
     * Unlike doGetFullPath, this drops the prefix: "C:\a\b.txt" yields substring(3, 5), which is
     * "a\". Any input that is only a root, or has no separator, gives "".
     */
    private static String doGetPath(String filename, int separatorAdd) {
        if (filename == null) {
            return null;
        }
        int prefix = getPrefixLength(filename);
        if (prefix < 0) {
            return null;
        }
        int index = indexOfLastSeparator(filename);
        if (prefix >= filename.length() || index < 0) {
            return "";
        }
        return filename.substring(prefix, index + separatorAdd);
    }



    public static String getFullPath(String filename) {
        return doGetFullPath(filename, true);
    }



    /**
     * No separator gives index -1, so the whole string is returned; a trailing separator gives "".
     */
    public static String getName(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfLastSeparator(filename);
        return filename.substring(index + 1);
    }

    public static String getPath(String filename) {
        return doGetPath(filename, 1);
    }

    public static String getPrefix(String filePath) {
        if (filePath == null) {
            return null;
        }

        int prefixLen = getPrefixLength(filePath);
        if (prefixLen < 0) {
            return null;
        } else if (prefixLen > filePath.length()) {
            return filePath + "/";
        }

        return filePath.substring(0, prefixLen);
    }

    /**
     * Returns -1 for an invalid path, 0 for a relative one, and otherwise the count of leading
     * characters that form the root. Examples: "a/b" gives 0, "/a" gives 1, "C:" gives 2, "C:\x"
     * gives 3, "//srv/share" gives 6, ":x" gives -1.
     */
    public static int getPrefixLength(String filePath) {
        if (filePath == null) {
            return -1;
        }

        int len = filePath.length();
        if (len == 0) {
            return 0;
        }

        char ch0 = filePath.charAt(0);
        if (ch0 == ':') {
            return -1;
        }

        if (len == 1) {
            if (ch0 == '~') {
                return 2;
            }
            return isSeparator(ch0) ? 1 : 0;
        } else {
            if (ch0 == '~') {
                // "~user/x" finds the first separator at 5 and returns 6. A tilde with no
                // separator returns len + 1 to show that a separator is implied.
                int posUnix = filePath.indexOf('/', 1);
                int posWin = filePath.indexOf('\\', 1);
                if (posUnix == -1 && posWin == -1) {
                    return len + 1;
                }
                // When only one kind of separator is present, the missing index is copied from the
                // other so that Math.min does not pick -1.
                posUnix = posUnix == -1 ? posWin : posUnix;
                posWin = posWin == -1 ? posUnix : posWin;
                return Math.min(posUnix, posWin) + 1;
            }
            char ch1 = filePath.charAt(1);
            if (ch1 == ':') {
                ch0 = Character.toUpperCase(ch0);
                if (ch0 >= 'A' && ch0 <= 'Z') {
                    if (len == 2 || !isSeparator(filePath.charAt(2))) {
                        return 2;
                    }
                    return 3;
                }
                return -1;

            } else if (isSeparator(ch0) && isSeparator(ch1)) {
                int posUnix = filePath.indexOf('/', 2);
                int posWin = filePath.indexOf('\\', 2);
                // A UNC-style path needs a host name followed by a separator. "//" followed
                // directly by a third separator, or a path with no later separator, is rejected.
                if ((posUnix == -1 && posWin == -1) || posUnix == 2 || posWin == 2) {
                    return -1;
                }
                posUnix = posUnix == -1 ? posWin : posUnix;
                posWin = posWin == -1 ? posUnix : posWin;
                return Math.min(posUnix, posWin) + 1;
            } else {
                return isSeparator(ch0) ? 1 : 0;
            }
        }
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        // Both separator kinds are checked, so mixed paths such as "a/b\c" give the later one, at
        // index 3.
        int lastUnixPos = filename.lastIndexOf('/');
        int lastWindowsPos = filename.lastIndexOf('\\');
        return Math.max(lastUnixPos, lastWindowsPos);
    }

    private static boolean isSeparator(char ch) {
        return (ch == '/') || (ch == '\\');
    }

    static boolean isWindowsSystem() {
        return separatorChar == '\\';
    }
}

/*
 * Splits file path strings into root, directory and file name parts, and accepts both '/' and '\'
 * as separators on any platform. getRootLength classifies how a path starts, and the stem, segment
 * and prefix helpers cut the path between that root and the last separator found by
 * getLastSeparatorIndex. A null path gives null or -1, and a root length of -1 makes those helpers
 * return null.
 */
package app.io;

import java.io.File;

public class FilePathUtils {

    private static final char systemSeparator = File.separatorChar;

    private static char separator;

    static {
        if (isWindowsSeparator()) {
            separator = '/';
        } else {
            separator = '\\';
        }
    }

    /**
     * 获取路径中最后一个分隔符之前的部分
     * @param path  文件路径
     * @param includeSeparator  结果是否包含路径分割符
     */
    private static String getPathStem(String path, boolean includeSeparator) {
        if (path == null) {
            return null;
        }
        int len = getRootLength(path);
        if (len < 0) {
            return null;
        }
        // 此时文件路径只有分割符与字母的组合
        if (len >= path.length()) {
            // The whole path is root here; for example "C:" has root length 2. With
            // includeSeparator the path goes through getRootPrefix, which turns "~" (root length
            // 2) into "~/".
            return includeSeparator ? getRootPrefix(path) : path;
        }
        int sep = getLastSeparatorIndex(path);
        if (sep < 0) {
            // 路径中没有分隔符
            return path.substring(0, len);
        }
        // Example: "/a/b.txt" has its last separator at index 2, giving "/a/" with the separator
        // and "/a" without it.
        return path.substring(0, sep + (includeSeparator ? 1 : 0));
    }

    private static String getPathSegment(String path, int add) {
        if (path == null) {
            return null;
        }
        int len = getRootLength(path);
        if (len < 0) {
            return null;
        }
        int sep = getLastSeparatorIndex(path);
        if (len >= path.length() || sep < 0) {
            return "";
        }
        // Takes the text between the root and the last separator, and add 1 keeps that separator;
        // for example "/a/b/c.txt" gives "a/b/".
        return path.substring(len, sep + add);
    }

    /**
     * 获取路径中的目录部分，包含末尾的分隔符
     * @param path  文件路径
     */
    public static String getPathWithTrailingSlash(String path) {
        return getPathStem(path, true);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int sep = getLastSeparatorIndex(path);
        // With no separator sep is -1 and the whole path is returned; a trailing separator yields
        // an empty name.
        return path.substring(sep + 1);
    }

    public static String getPathBody(String path) {
        return getPathSegment(path, 1);
    }

    public static String getRootPrefix(String path) {
        if (path == null) {
            return null;
        }
        int len = getRootLength(path);
        if (len < 0) {
            return null;
        } else if (len > path.length()) {
            return path + "/";
        }
        return path.substring(0, len);
    }

    /**
     * 获取根路径的长度
     * @param path  文件路径
     * @return 返回根路径的长度
     */
    public static int getRootLength(String path) {
        if (path == null) {
            return -1;
        }
        int length = path.length();
        if (length == 0) {
            return 0;
        }

        // 获取文件路径第一个字符
        char firstChar = path.charAt(0);

        // 文件路径第一个字符为冒号，返回 -1
        if (firstChar == ':') {
            return -1;
        }

        // 文件路径长度为 1 的情况
        if (length == 1) {
            // 判断文件绝对路径
            if (firstChar == '~') {
                return 2;
            } else {
                // 文件路径 = 以 "/"开头，并且只有一个字符
                return isSeparator(firstChar) ? 1 : 0;
            }
        }

        // 下面的分支是文件路径长度大于1 的情况
        if (firstChar == '~') {
            // Home-style path: the root runs through the first separator after '~', so
            // "~user/docs" gives 6; with no separator the result is length + 1.
            int posUnix = path.indexOf('/', 1);
            int posWin = path.indexOf('\\', 1);
            if (posUnix == -1 && posWin == -1) {
                return length + 1;
            }
            // When only one kind of separator occurs, its -1 is replaced by the other position so
            // Math.min picks the one that was found.
            posUnix = (posUnix == -1 ? posWin : posUnix);
            posWin = (posWin == -1 ? posUnix : posWin);
            return Math.min(posUnix, posWin) + 1;
        }
        // 获取文件路径第2个字符
        char secondChar = path.charAt(1);
        if (secondChar == ':') {
            // 文件路径以盘符开头，如 C:
            char ch = Character.toUpperCase(firstChar);
            if (ch >= 'A' && ch <= 'Z') {
                // Drive letter: "C:" and "C:x" give 2 and "C:\x" gives 3, while a non-letter
                // before the colon gives -1.
                if (length == 2 || !isSeparator(path.charAt(2))) {
                    return 2;
                }
                return 3;
            }
            // 返回 -1
            return -1;

        } else if (isSeparator(firstChar) && isSeparator(secondChar)) {
            // 文件路径以两个分隔符开头
            int posUnix = path.indexOf('/', 2);
            int posWin = path.indexOf('\\', 2);
            // Double-separator prefix: the root runs through the separator after the server name,
            // so "//server/share" gives 9. A bare "//", or a third separator straight after the
            // first two, gives -1.
            if ((posUnix == -1 && posWin == -1) || posUnix == 2 || posWin == 2) {
                return -1;
            }
            posUnix = (posUnix == -1 ? posWin : posUnix);
            posWin = (posWin == -1 ? posUnix : posWin);
            return Math.min(posUnix, posWin) + 1;
        } else {
            // 返回 1
            return isSeparator(firstChar) ? 1 : 0;
        }
    }

    /**
     * 返回文件路径中最后一个分隔符的索引
     * @param path  文件路径
     */
    public static int getLastSeparatorIndex(String path) {
        if (path == null) {
            return -1;
        }
        int lastUnixPos = path.lastIndexOf('/');
        int lastWindowsPos = path.lastIndexOf('\\');
        // Takes the later of the last '/' and the last '\'; for example "a\b/c" gives 3, and the
        // result is -1 when neither occurs.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

    private static boolean isSeparator(char ch) {
        return (ch == '/') || (ch == '\\');
    }

    static boolean isWindowsSeparator() {
        return systemSeparator == '\\';
    }
}

/*
 * Maps a key to a file named by Md5Util.md5 of that key, placed directly inside dir, so the
 * downloader and the loaders agree on where each audio lives.
 */
package audio;

import java.io.File;

import eq.Md5Util;

/**
 * Where a cached item lives: one folder per key under the cache directory.
 */
public final class AudioFiles {

    private AudioFiles() {
    }

    public static File cacheFile(String dir, String key) {
        return new File(dir, Md5Util.md5(key));
    }
}

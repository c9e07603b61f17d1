/*
 * Zips every plain file in the app's files/log folder into cache/log_<pageId>.zip and returns it
 * through an RxJava Observable. The work runs only when the Observable is subscribed, on whatever
 * scheduler the caller chooses.
 */
package loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.Observable;

/**
 * Packs the app's log folder (files/log, where logging.Logger writes) into one zip in the cache
 * folder, named with the given id, for the feedback pages and the login monitor to upload.
 */
public final class FileLoader {

    private FileLoader() {
    }

    public static Observable<File> loadFile(Context context, int pageId) {
        // Only the application context goes into the deferred callable, not the caller's context.
        Context app = context.getApplicationContext();
        return Observable.fromCallable(() -> zipLogs(app, pageId));
    }

    private static File zipLogs(Context context, int pageId) throws IOException {
        // listFiles returns null when the folder is missing; the zip is then written with no
        // entries.
        File[] logs = new File(context.getFilesDir(), "log").listFiles();
        // A second call with the same pageId overwrites the earlier zip, since FileOutputStream
        // truncates the file.
        File zip = new File(context.getCacheDir(), "log_" + pageId + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (logs != null) {
                byte[] buffer = new byte[8192];
                for (File log : logs) {
                    // Subfolders are skipped; only top-level files go in, each under its bare
                    // name.
                    if (!log.isFile()) {
                        continue;
                    }
                    out.putNextEntry(new ZipEntry(log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        int n;
                        // read returns -1 at end of file, and the 8 KB buffer is reused across all
                        // files.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
        }
        return zip;
    }
}

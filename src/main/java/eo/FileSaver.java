/*
 * Saves an InputStream into fileDir by first writing to a uniquely named temp file in that
 * directory and renaming it to the target only after the stream is fully read. Copying goes
 * through Okio in 8 KiB chunks, reports progress after each chunk and checks for cancellation
 * after each one. The result is the target File on success, or null after any other failure,
 * including cancellation.
 */
package eo;

import com.tencent.mars.xlog.Log;

import eu.CancelCheck;

import eu.ProgressCallback;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class FileSaver {

    private static void logInfo(String string) {
        Log.i("BayDownloader", string);
    }

    private static void closeSource(Source source) {
        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    private static void closeSink(Sink sink) {
        if (sink != null) {
            try {
                sink.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Returns null on failure rather than throwing. The callback and cancelCheck may be null.
     */
    public static File saveStream(String fileDir, String fileName, InputStream is,
                                  ProgressCallback<Long> callback, CancelCheck<Boolean> cancelCheck) {
        final File downloadFile = new File(fileDir, fileName);
        BufferedSource source = null;
        BufferedSink sink = null;
        // Keeping the temp file in the same directory as the target lets the final renameTo stay
        // on one filesystem.
        final File tmpFile = new File(fileDir, TempFileUtils.nextTempName());

        logInfo("saveFileSteam path: " + downloadFile.getAbsolutePath() + " " + tmpFile.getAbsolutePath());

        try {
            source = Okio.buffer(Okio.source(is));
            sink = Okio.buffer(Okio.sink(tmpFile));

            long time = 0;
            while (true) {
                // write throws EOFException once the source is exhausted
                sink.write(source, 8 * 1024);
                // Each completed write moves exactly 8192 bytes, so the callback sees 8192, 16384,
                // 24576 and so on. The last partial chunk ends in EOFException before it is
                // counted.
                time += 8 * 1024;
                if (callback != null) {
                    callback.call(time);
                }
                if (cancelCheck != null &&
                        cancelCheck.call()) {
                    // The cancel exception falls into the generic catch below, so cancelling is
                    // logged and ends in null like any other error.
                    throw new RuntimeException("Canceled");
                }
            }
        } catch (EOFException e) {
            // EOF is the normal end of the loop. The return value is fixed here, before the
            // finally block runs.
            TempFileUtils.renameFile(tmpFile, downloadFile);

            return downloadFile;
        } catch (Exception e) {
            logInfo("saveFileStream: " + ExceptionUtils.getStackTrace(e));
            e.printStackTrace();
        } finally {
            // After a successful rename tmpFile no longer exists, so this delete only removes what
            // is left of failed or cancelled runs.
            tmpFile.delete();
            closeSink(sink);
            closeSource(source);
        }

        return null;
    }
}

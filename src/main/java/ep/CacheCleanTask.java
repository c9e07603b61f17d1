/*
 * Background task that wipes a fixed series of cache directories while a numeric progress dialog
 * is shown. onPreExecute shows the dialog on the UI thread, doInBackground deletes each directory
 * in turn and publishes progress in steps of ten, and onPostExecute forces 100 and dismisses the
 * dialog. Each directory is deleted only if it exists and is writable, so missing or read-only
 * ones are skipped without error.
 */
package ep;

import android.content.Context;
import android.os.AsyncTask;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.setting.widget.NumberPrgressDialog;

import java.io.File;

import pj.FileDeleter;

import ch.ExitHelper;

import yp.TempBookCleaner;

/**
 * 缓存清理异步任务
 *
 */
public class CacheCleanTask extends AsyncTask<String, Integer, String> {
    private final Context context;
    private final NumberPrgressDialog progressDialog;
    public CacheCleanTask(Context context) {
        this.progressDialog = new NumberPrgressDialog(context);
        this.context = context;
    }

    /**
     * Any Throwable stops the remaining deletions but is swallowed, so the method still returns
     * null normally. onPostExecute then runs and the dialog always closes.
     */
    @Override
    protected String doInBackground(String... voids) {
        try {
            publishProgress(0);

            File speakDir = new File(StorageUtils.getBaseTypeDir(1));
            if (speakDir.exists() && speakDir.canWrite()) {
                FileDeleter.deleteDirectory(speakDir.getAbsolutePath());
            }
            publishProgress(10);

            File officialDir = new File(StorageUtils.getBaseTypeDir(8));
            // TempBookCleaner runs before the existence check, so it is called even when
            // officialDir is absent.
            TempBookCleaner.deleteOffTempBooks(context, officialDir);
            if (officialDir.exists() && officialDir.canWrite()) {
                FileDeleter.deleteDirectory(officialDir.getAbsolutePath());
            }
            publishProgress(20);

            // clearWholeCache runs inside the 20-to-30 step and publishes no progress of its own.
            ExitHelper.clearWholeCache(context, true);

            File tempDir = new File(StorageUtils.getBaseTypeDir(4));
            if (tempDir.exists() && tempDir.canWrite()) {
                FileDeleter.deleteDirectory(tempDir.getAbsolutePath());
            }
            publishProgress(30);

            File extensiveDir = new File(StorageUtils.getBaseTypeDir(2));
            if (extensiveDir.exists() && extensiveDir.canWrite()) {
                FileDeleter.deleteDirectory(extensiveDir.getAbsolutePath());
            }
            publishProgress(40);

            File outSpeakDir = new File(StorageUtils.getPublicTypeDir(1));
            if (outSpeakDir.exists() && outSpeakDir.canWrite()) {
                FileDeleter.deleteDirectory(outSpeakDir.getAbsolutePath());
            }
            publishProgress(50);

            File outOfficialDir = new File(StorageUtils.getPublicTypeDir(8));
            if (outOfficialDir.exists() && outOfficialDir.canWrite()) {
                FileDeleter.deleteDirectory(outOfficialDir.getAbsolutePath());
            }
            publishProgress(60);

            File outTempDir = new File(StorageUtils.getPublicTypeDir(4));
            if (outTempDir.exists() && outTempDir.canWrite()) {
                FileDeleter.deleteDirectory(outTempDir.getAbsolutePath());
            }
            publishProgress(70);

            // This directory is resolved per user through UserUtils.getUserId rather than by a
            // type code alone.
            File extensiveCacheDir = new File(StorageUtils.getSuDir(UserUtils.getUserId(context), 1), "extensive-cache-v1");
            if (extensiveCacheDir.exists() && extensiveCacheDir.canWrite()) {
                FileDeleter.deleteDirectory(extensiveCacheDir.getAbsolutePath());
            }
            publishProgress(80);

            File outExtensiveCacheDir = new File(StorageUtils.getPublicTypeDir(2));
            if (outExtensiveCacheDir.exists() && outExtensiveCacheDir.canWrite()) {
                FileDeleter.deleteDirectory(outExtensiveCacheDir.getAbsolutePath());
            }
            // The step from 80 jumps straight to 100, so 90 is never published.
            publishProgress(100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int precent = values[0];
        // A value of 100 is ignored here, so the dialog reaches 100 only in onPostExecute, right
        // before it is dismissed.
        if (precent < 100) {
            progressDialog.setProgress(precent);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.setProgress(100);
        progressDialog.dismiss();
        super.onPostExecute(s);
    }
}

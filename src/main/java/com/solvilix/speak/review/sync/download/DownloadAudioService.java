/*
 * Runs audio downloads for either sentences or lesson titles on the IntentService worker thread,
 * which handles queued intents one at a time. Callers use one of the two static start methods,
 * which pack a typed array and a download-type code into the intent. onHandleIntent reads the code
 * and routes to the matching method, which rebuilds the typed array and hands it to
 * AudioDownloader. Any exception thrown by the downloader is printed, and processing of that
 * intent ends.
 */
package com.solvilix.speak.review.sync.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.solvilix.speak.common.model.LessonTitles;
import com.solvilix.speak.common.model.Sentence;

import java.util.List;

public class DownloadAudioService extends IntentService {

    private static final String TAG = "DownloadAudioService";

    /**
     * Extra keys for the two payload arrays and for the type code; the start methods and the
     * handlers must use the same key for each kind.
     */
    public static final String SENTENCE_FILES = "sentence_array";
    public static final String TITLE_FILES = "title_array";
    public static final String DOWNLOAD_TYPE = "download_type";

    public static final int DOWNLOAD_TYPE_SENTENCE = 1;
    public static final int DOWNLOAD_TYPE_TITLE = 2;

    public DownloadAudioService() {
        super("DownloadAudioService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing type extra yields 0, which matches neither case, so such an intent does
        // nothing.
        int type = intent.getIntExtra(DOWNLOAD_TYPE, 0);
        switch (type) {
            case DOWNLOAD_TYPE_SENTENCE:
                downloadSentences(intent);
                break;
            case DOWNLOAD_TYPE_TITLE:
                downloadTitles(intent);
                break;
        }

    }

    private void downloadSentences(Intent intent) {
        // The unparceled extra comes back as Parcelable[], which cannot be cast to Sentence[] as a
        // whole, so each element is cast into an array made by the creator.
        Parcelable[] sentenceParcels = intent.getParcelableArrayExtra(SENTENCE_FILES);
        Sentence[] sentences = Sentence.CREATOR.newArray(sentenceParcels.length);
        for (int i = 0; i < sentenceParcels.length; i++) {
            sentences[i] = (Sentence) sentenceParcels[i];
        }
        try {
            log("call start");
            new AudioDownloader(this, sentences).download();
            log("call finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadTitles(Intent intent) {
        Parcelable[] titleParcels = intent.getParcelableArrayExtra(TITLE_FILES);
        LessonTitles[] lessonTitles = LessonTitles.CREATOR.newArray(titleParcels.length);
        for (int i = 0; i < titleParcels.length; i++) {
            lessonTitles[i] = (LessonTitles) titleParcels[i];
        }
        try {
            log("call start");
            new AudioDownloader(this, lessonTitles).download();
            log("call finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void log(String s) {
        Log.d(TAG, s);
    }

    public static void startSentenceDownload(final Context context, final List<Sentence> downloadFiles) {
        Intent intent = new Intent(context, DownloadAudioService.class);
        intent.putExtra(SENTENCE_FILES, downloadFiles.toArray(new Sentence[downloadFiles.size()]));
        intent.putExtra(DOWNLOAD_TYPE, DOWNLOAD_TYPE_SENTENCE);
        context.startService(intent);
    }

    public static void startTitleDownload(final Context context, final List<LessonTitles> downloadFiles) {
        Intent intent = new Intent(context, DownloadAudioService.class);
        intent.putExtra(TITLE_FILES, downloadFiles.toArray(new LessonTitles[downloadFiles.size()]));
        intent.putExtra(DOWNLOAD_TYPE, DOWNLOAD_TYPE_TITLE);
        context.startService(intent);
    }
}

/*
 * Downloads audio for sentences, lesson titles or a dubber's voices away from the main thread. The
 * static start methods turn each model into JSON so the list travels as a String[] extra. They
 * then tag the intent with download_type and start the service. onHandleIntent reads that tag and
 * calls the matching method, which parses the JSON back into models and hands them to an
 * AudioDownloader. As an IntentService it handles queued intents one at a time.
 */
package com.solvilix.speak.learning.standard.sync.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.LessonTitles;
import com.solvilix.speak.common.model.Sentence;

import java.util.List;

import audiodownload.AudioDownloader;

public class DownloadAudioService extends IntentService {

    public DownloadAudioService() {
        super("DownloadAudioService");
        MethodTrace.enter(7072);
        MethodTrace.exit(7072);
    }

    private static void log(String str) {
        MethodTrace.enter(7077);
        Log.d("DownloadAudioService", str);
        MethodTrace.exit(7077);
    }

    /**
     * Handles type 3: the intent carries one dubber as JSON under "dubber", and nothing is
     * downloaded when it has no voices.
     */
    private void downloadDubbers(Intent intent) {
        MethodTrace.enter(7076);
        String dubberJson = intent.getStringExtra("dubber");
        Dubber dubber = Model.fromJson(dubberJson, Dubber.class);
        if (dubber.voices == null || dubber.voices.isEmpty()) {
            // exit is called before returning so each enter here stays matched.
            MethodTrace.exit(7076);
            return;
        }
        // Only the download call is inside the try; an exception from it is printed and the method
        // returns normally, leaving the service free for the next intent.
        try {
            log("call start");
            new AudioDownloader(this, dubber.voices).download();
            log("call finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(7076);
    }

    private void downloadSentences(Intent intent) {
        MethodTrace.enter(7074);
        // A missing sentence_array extra leaves jsons null, and jsons.length then throws. Element
        // i of the array becomes element i of the sentences, keeping the caller's order.
        String[] jsons = intent.getStringArrayExtra("sentence_array");
        Sentence[] sentences = new Sentence[jsons.length];
        for (int i = 0; i<jsons.length; i++) {
            sentences[i] = Model.fromJson(jsons[i], Sentence.class);
        }

        try {
            log("call start");
            new AudioDownloader(this, sentences).download();
            log("call finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(7074);
    }

    private void downloadTitles(Intent intent) {
        MethodTrace.enter(7075);
        String[] titleArray = intent.getStringArrayExtra("title_array");
        LessonTitles[] titles = new LessonTitles[titleArray.length];
        for (int i = 0; i < titleArray.length; i++) {
            titles[i] = Model.fromJson(titleArray[i], LessonTitles.class);
        }
        try {
            log("call start");
            new AudioDownloader(this, titles).download();
            log("call finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(7075);
    }

    public static void startSentenceDownload(Context context, List<Sentence> sentenceList) {
        MethodTrace.enter(7078);
        Intent intent = new Intent(context, DownloadAudioService.class);
        String[] jsons = new String[sentenceList.size()];
        for (int i = 0; i < sentenceList.size(); i++) {
            jsons[i] = Model.toJson(sentenceList.get(i));
        }
        intent.putExtra("sentence_array", jsons);
        // Type 1 routes this intent to downloadSentences in onHandleIntent.
        intent.putExtra("download_type", 1);
        context.startService(intent);
        MethodTrace.exit(7078);
    }

    public static void startTitleDownload(Context context, List<LessonTitles> titleList) {
        MethodTrace.enter(7079);
        Intent intent = new Intent(context, DownloadAudioService.class);
        String[] jsons = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            jsons[i] = Model.toJson(titleList.get(i));
        }
        intent.putExtra("title_array", jsons);
        // Type 2 routes this intent to downloadTitles.
        intent.putExtra("download_type", 2);
        context.startService(intent);
        MethodTrace.exit(7079);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MethodTrace.enter(7073);
        // A missing download_type reads as 0 and, like any other unmatched value, hits no case, so
        // the intent is ignored.
        int type = intent.getIntExtra("download_type", 0);
        switch (type) {
            case 1:
                downloadSentences(intent);
                break;
            case 2:
                downloadTitles(intent);
                break;
            case 3:
                downloadDubbers(intent);
                break;
        }
        MethodTrace.exit(7073);
    }
}

/*
 * Collects pairs of cache name and address list from sentences, title addresses, voices or a
 * single audio, then fetches each missing one over HTTP into the file AudioFiles.cacheFile names.
 * download blocks and throws on the first audio it cannot fetch. The private load does the same
 * work in an observable on the io scheduler, yields the items and reports progress. The static
 * download methods build a downloader for a lesson, sentences, dubbing or one voice.
 */
package audiodownload;

import android.content.Context;

import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.LessonTitles;
import com.solvilix.speak.common.model.Sentence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.AudioFiles;
import audio.AudioItem;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.speak.common.model.Lesson;
import download.DownloadListener;
import rx.Observable;
import rx.schedulers.Schedulers;
import java.util.concurrent.Callable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a lesson's audio ahead of play (DownloadAudioService's worker): each audio goes to the
 * learning audio cache (AudioFiles.cacheFile of cacheDir and its name: a sentence's audio name, a
 * voice's audio key, a title's address), trying its addresses in turn; audio already there is
 * skipped. An audio none of whose addresses answers fails the download.
 */
public class AudioDownloader {

    /**
     * A single client is shared by all downloaders, so connections and threads are pooled instead
     * of being built for each fetch.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final File dir;
    private final List<String> names = new ArrayList<>();
    /**
     * Kept parallel to names: addresses.get(i) are the urls tried for names.get(i).
     */
    private final List<List<String>> addresses = new ArrayList<>();

    public AudioDownloader(Context context, Sentence[] sentences) {
        dir = cacheDir(context);
        for (Sentence sentence : sentences) {
            add(sentence.audioName, sentence.audioAddresses);
        }
    }

    public AudioDownloader(Context context, LessonTitles[] titles) {
        dir = cacheDir(context);
        for (LessonTitles title : titles) {
            if (title.audioAddresses != null) {
                for (String address : title.audioAddresses) {
                    // Titles have no audio name, so each address serves as both its own cache name
                    // and its only source.
                    add(address, Collections.singletonList(address));
                }
            }
        }
    }

    public AudioDownloader(Context context, List<Dubber.Voice> voices) {
        dir = cacheDir(context);
        for (Dubber.Voice voice : voices) {
            add(voice.audioKey, voice.audioUrls);
        }
    }

    /** One audio: its name in the cache and its addresses. */
    public AudioDownloader(Context context, String name, List<String> urls) {
        dir = cacheDir(context);
        add(name, urls);
    }

    public static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "learning_audio");
    }

    private void add(String name, List<String> urls) {
        // Entries with no name or no address are dropped without notice, so a given sentence may
        // yield no item at all.
        if (name != null && urls != null && !urls.isEmpty()) {
            names.add(name);
            addresses.add(urls);
        }
    }

    public void download() throws IOException {
        // Called on every download; mkdirs returning false because the folder already exists does
        // no harm.
        dir.mkdirs();
        for (int i = 0; i < names.size(); i++) {
            File file = AudioFiles.cacheFile(dir.getPath(), names.get(i));
            // An existing file counts as complete, which holds because fetch only renames a file
            // into place after writing its whole body.
            if (file.exists()) {
                continue;
            }
            IOException failure = null;
            boolean done = false;
            // Addresses are tried in order until one succeeds. For example, with [a, b], a 404
            // from a still ends well through b; if both fail, b's exception is thrown.
            for (String url : addresses.get(i)) {
                try {
                    fetch(url, file);
                    done = true;
                    break;
                } catch (IOException e) {
                    failure = e;
                }
            }
            if (!done) {
                // Throwing here ends the loop, so the later audios in this downloader are not
                // fetched.
                throw failure != null ? failure : new IOException("no address for " + names.get(i));
            }
        }
    }

    private static void fetch(String url, File file) throws IOException {
        // Writing to a .part file and renaming it afterwards keeps half-written audio from ever
        // appearing under the cache name; a leftover part file is overwritten on the next try.
        File part = new File(file.getPath() + ".part");
        // execute is synchronous, so this must run off the main thread; try-with-resources closes
        // the response on every path.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // renameTo reports failure only by returning false, so that result is turned into an
        // IOException.
        if (!part.renameTo(file)) {
            throw new IOException("cannot store " + file);
        }
    }

    /** The audios as playable items once all are in the cache; the listener hears each one done. */
    private Observable<List<AudioItem>> load(final DownloadListener listener) {
        // Runs on the io scheduler. Missing files are fetched one at a time by a single-audio
        // downloader that shares dir, and progress counts audios done out of names.size(), for
        // example 1/3, 2/3, 3/3.
        return Observable.fromCallable(new Callable<List<AudioItem>>() {
            @Override
            public List<AudioItem> call() throws Exception {
                dir.mkdirs();
                List<AudioItem> items = new ArrayList<>();
                for (int i = 0; i < names.size(); i++) {
                    File file = AudioFiles.cacheFile(dir.getPath(), names.get(i));
                    if (!file.exists()) {
                        new AudioDownloader(dir, names.get(i), addresses.get(i)).download();
                    }
                    items.add(new AudioItem(file));
                    if (listener != null) {
                        listener.onProgress(i + 1, names.size());
                    }
                }
                return items;
            }
        }).subscribeOn(Schedulers.io());
    }

    private AudioDownloader(File dir, String name, List<String> urls) {
        this.dir = dir;
        add(name, urls);
    }

    private static Context context() {
        return AppContextHolder.getContext();
    }

    /** The lesson's introduction audio, then its sentences' audio. */
    public static Observable<List<AudioItem>> downloadLesson(Lesson lesson, DownloadListener listener) {
        // The intro goes first, so the items and the progress list it before the sentences; a
        // missing intro key or url list simply drops it.
        AudioDownloader downloader = new AudioDownloader(context(), lesson.introAudioKey, lesson.introAudioUrls);
        if (lesson.sentences != null) {
            for (Sentence sentence : lesson.sentences) {
                downloader.add(sentence.audioName, sentence.audioAddresses);
            }
        }
        return downloader.load(listener);
    }

    public static Observable<List<AudioItem>> downloadSentences(List<Sentence> sentences, String lessonId, DownloadListener listener) {
        return new AudioDownloader(context(), sentences.toArray(new Sentence[0])).load(listener);
    }

    /** One sentence's audio (every type of it is the sentence's own audio here). */
    public static Observable<List<AudioItem>> downloadSentence(Sentence sentence, int type, DownloadListener listener) {
        return new AudioDownloader(context(), new Sentence[]{sentence}).load(listener);
    }

    /** The voices of the sentence's speaker. */
    public static Observable<List<AudioItem>> downloadSentenceDubbing(Sentence sentence, DownloadListener listener) {
        // A sentence without a speaker or without voices gives an empty list, which emits an empty
        // item list.
        List<Dubber.Voice> voices = sentence.dubber != null && sentence.dubber.voices != null
                ? sentence.dubber.voices : new ArrayList<Dubber.Voice>();
        return new AudioDownloader(context(), voices).load(listener);
    }

    public static Observable<List<AudioItem>> downloadVoice(Dubber.Voice voice, DownloadListener listener) {
        return new AudioDownloader(context(), Collections.singletonList(voice)).load(listener);
    }
}

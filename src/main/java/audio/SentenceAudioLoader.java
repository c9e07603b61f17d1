/*
 * Builds a cold observable that, on subscribe, walks the sentences in order, downloads each one
 * through its own AudioDownloader and collects an item pointing at the cached file.
 */
package audio;

import android.content.Context;

import com.solvilix.base.android.AppContext;
import com.solvilix.speak.common.model.Sentence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import audiodownload.AudioDownloader;
import rx.Observable;
import rx.functions.Action1;

/**
 * The audio of sentences, one item a sentence in their order: each is fetched into the learning
 * audio cache (audiodownload.AudioDownloader) unless it is there already. The listener, when given,
 * hears how many are ready.
 */
public final class SentenceAudioLoader {

    private SentenceAudioLoader() {
    }

    public static Observable<List<AudioItem>> load(final List<Sentence> sentences, final Action1<Integer> progress) {
        // No scheduler is set here. A failed download ends the walk with onError, while the audio
        // fetched so far stays in the cache.
        return Observable.fromCallable(new Callable<List<AudioItem>>() {
            @Override
            public List<AudioItem> call() throws Exception {
                Context context = AppContext.getContext();
                File dir = AudioDownloader.cacheDir(context);
                List<AudioItem> items = new ArrayList<>();
                for (Sentence sentence : sentences) {
                    // One downloader per sentence lets progress be reported after each one; for
                    // example, three sentences report 1, 2 and then 3.
                    new AudioDownloader(context, new Sentence[]{sentence}).download();
                    // The file is derived the way AudioDownloader names it, from the cache dir and
                    // the sentence's audio name.
                    items.add(new AudioItem(AudioFiles.cacheFile(dir.getPath(), String.valueOf(sentence.audioName))));
                    if (progress != null) {
                        progress.call(items.size());
                    }
                }
                return items;
            }
        });
    }
}

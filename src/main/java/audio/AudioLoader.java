/*
 * Builds cold observables that, on subscribe, download one audio into the learning cache and emit
 * it as a one-item list, dropping the result when the asking screen is gone. A separate static
 * slot holds the caller's latest subscription, so starting a new load can cancel the old one.
 */
package audio;

import com.solvilix.base.android.AppContext;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import audiodownload.AudioDownloader;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * One audio by its id and addresses, fetched into the learning audio cache (audiodownload.AudioDownloader)
 * unless it is there already. The loader keeps the subscription of the latest load: a new one
 * cancels the one before (a second tap replaces the first).
 */
public final class AudioLoader {

    private static Subscription current;

    private AudioLoader() {
    }

    public static Observable<List<AudioItem>> load(final String audioId, final List<String> urls, final AudioLifecycle lifecycle) {
        // No scheduler is set here, so the download runs on whichever thread subscribes, and a
        // failed download reaches the subscriber as onError.
        return Observable.fromCallable(new Callable<List<AudioItem>>() {
            @Override
            public List<AudioItem> call() throws Exception {
                File dir = AudioDownloader.cacheDir(AppContext.getContext());
                new AudioDownloader(AppContext.getContext(), audioId, urls).download();
                // The file is derived the same way AudioDownloader names it, from the cache dir
                // and audioId, so it points at the audio just fetched or already cached.
                return Collections.singletonList(new AudioItem(AudioFiles.cacheFile(dir.getPath(), audioId)));
            }
        }).filter(new Func1<List<AudioItem>, Boolean>() {
            @Override
            public Boolean call(List<AudioItem> items) {
                // When the screen is gone the list is swallowed, so the subscriber sees completion
                // without onNext; a null lifecycle always delivers.
                return lifecycle == null || lifecycle.isAlive();
            }
        });
    }

    /** The same for an audio with one address. */
    public static Observable<List<AudioItem>> load(String audioId, String url, AudioLifecycle lifecycle) {
        return load(audioId, Collections.singletonList(url), lifecycle);
    }

    public static synchronized void addSubscription(Subscription subscription) {
        // Handing in the same subscription twice does nothing, while any other subscription
        // cancels the one before.
        if (current != null && current != subscription) {
            current.unsubscribe();
        }
        current = subscription;
    }
}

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

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final File dir;
    private final List<String> names = new ArrayList<>();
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
        if (name != null && urls != null && !urls.isEmpty()) {
            names.add(name);
            addresses.add(urls);
        }
    }

    public void download() throws IOException {
        dir.mkdirs();
        for (int i = 0; i < names.size(); i++) {
            File file = AudioFiles.cacheFile(dir.getPath(), names.get(i));
            if (file.exists()) {
                continue;
            }
            IOException failure = null;
            boolean done = false;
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
                throw failure != null ? failure : new IOException("no address for " + names.get(i));
            }
        }
    }

    private static void fetch(String url, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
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
        if (!part.renameTo(file)) {
            throw new IOException("cannot store " + file);
        }
    }
}

/*
 * Serves the page's webrec calls with one MediaPlayer and at most one download subscription per
 * listener. Every call, play or stop, first cancels the download and releases the player, so a new
 * play replaces the old one and stop needs nothing more. A play either starts at once from a
 * cached file, or downloads the address into the cache through AudioApi and then plays it on the
 * main thread.
 */
package com.solvilix.biz.web.handler.webrec;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webrec/play?url= plays the page's recording (fetched through AudioApi into
 * the cache, once per address); solvilix.native.app://webrec/stop stops it.
 */
public class WebRecListener extends WebViewListenerAdapter {

    private static final String TAG = "WebRecListener";
    private static final String URL_PLAY = "solvilix.native.app://webrec/play";
    private static final String URL_STOP = "solvilix.native.app://webrec/stop";

    private MediaPlayer mPlayer;
    private Subscription mSubscription;

    protected WebRecListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && (url.startsWith(URL_PLAY) || url.startsWith(URL_STOP));
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        // Done first so a pending download cannot start a second player after this call.
        stop();
        String audioUrl = Uri.parse(url).getQueryParameter("url");
        // A play call with an empty or missing url acts as a plain stop.
        if (url.startsWith(URL_PLAY) && !TextUtils.isEmpty(audioUrl)) {
            // Named by the address's hashCode in hex, so the same address finds its earlier
            // download. For example, a hash of 255 gives webrec_ff.
            final File file = new File(mWebViewHost.getActivity().getCacheDir(), "webrec_" + Integer.toHexString(audioUrl.hashCode()));
            if (file.exists()) {
                play(file);
            } else {
                mSubscription = SBClient.getInstance(mWebViewHost.getActivity()).getClient().create(AudioApi.class)
                        .downloadAudio(audioUrl)
                        .map(body -> {
                            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                                byte[] buf = new byte[8192];
                                for (int n; (n = in.read(buf)) > 0; ) {
                                    out.write(buf, 0, n);
                                }
                            } catch (Exception e) {
                                // A failed copy deletes the partial file so a later play does not
                                // take it for a cached one. It then rethrows so the error reaches
                                // the error handler.
                                file.delete();
                                throw new RuntimeException(e);
                            }
                            return file;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::play, e -> Logger.error(TAG, "fetch " + audioUrl + " failed: " + e.getMessage()));
            }
        }
        return true;
    }

    private void play(File file) {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(file.getAbsolutePath());
            // Finishing playback releases the player through stop.
            mPlayer.setOnCompletionListener(mp -> stop());
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Logger.error(TAG, "play failed: " + e.getMessage());
            // Releases a half-prepared player so mPlayer never holds one that failed.
            stop();
        }
    }

    private void stop() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
    }
}

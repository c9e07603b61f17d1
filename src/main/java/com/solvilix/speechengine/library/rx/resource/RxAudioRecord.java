/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM and emits it as a cold Observable of short
 * arrays. newStream wraps each subscription in Observable.using: a fresh RxAudioRecord opens and
 * starts the recorder, call() loops reading into one reused 1024-sample buffer and emits copies,
 * and dispose releases the recorder when the stream ends or is unsubscribed. Subscription and
 * unsubscription run on the io scheduler, so the blocking read loop stays off the caller's thread.
 * A failure during construction is stored and delivered as onError when call() runs.
 */
package com.solvilix.speechengine.library.rx.resource;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import rx.Subscriber;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * Origin for voice signal.
 */
public class RxAudioRecord implements Observable.OnSubscribe<short[]> {

    private AudioRecord audioRecord = null;
    private short[] readBuffer = null;
    private Throwable error = null;

    /**
     * Runs under a class-wide lock shared with dispose, so no two instances open or release a
     * recorder at the same time. The requested buffer is the platform minimum plus 1024 bytes.
     */
    RxAudioRecord() {
        synchronized (RxAudioRecord.class) {
            try {
                int minSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        16000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minSize + 1024);

                readBuffer = new short[1024];

                try {
                    audioRecord.startRecording();
                    // The first 1024 samples are read into the buffer and never emitted.
                    audioRecord.read(readBuffer, 0, readBuffer.length);
                    // The field is assigned only after start and the first read succeed, so if
                    // either throws it is still null and the finally block releases the local
                    // recorder.
                    this.audioRecord = audioRecord;
                } finally {
                    if (this.audioRecord == null) {
                        audioRecord.release();
                    }
                }
            } catch (Throwable err) {
                // Any failure leaves audioRecord null and is kept here for call() to report.
                error = err;
            }
        }
    }

    /**
     * The field is not cleared here, and nothing in this class nulls it.
     */
    final void dispose() {
        synchronized (RxAudioRecord.class) {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    @Override
    public void call(Subscriber<? super short[]> subscriber) {
        if (audioRecord != null) {
            // The loop ends on thread interrupt or on a negative read result, which becomes an
            // InterruptedIOException. A read of zero samples emits nothing. Each emission copies
            // only the filled part: a read of 640 samples yields a 640-element array, because
            // readBuffer is overwritten by the next read.
            for (int size; ; ) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                } else if ((size = audioRecord.read(readBuffer, 0, readBuffer.length)) < 0) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new InterruptedIOException("AudioRecord readout < 0"));
                    }
                    break;
                } else if (size > 0 && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(Arrays.copyOf(readBuffer, size));
                }
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        } else if (!subscriber.isUnsubscribed()) {
            // error holds whatever the constructor caught.
            subscriber.onError(error);
        }
    }

    /**
     * Each subscriber gets its own RxAudioRecord. The eager flag makes dispose run before the
     * terminal event is passed downstream.
     */
    public static Observable<short[]> newStream() {
        return Observable.using(
                new Func0<RxAudioRecord>() {
                    @Override
                    public RxAudioRecord call() {
                        return new RxAudioRecord();
                    }
                },
                new Func1<RxAudioRecord, Observable<? extends short[]>>() {
                    @Override
                    public Observable<? extends short[]> call(RxAudioRecord rxAudioRecord) {
                        return Observable.create(rxAudioRecord);
                    }
                },
                new Action1<RxAudioRecord>() {
                    @Override
                    public void call(RxAudioRecord rxAudioRecord) {
                        rxAudioRecord.dispose();
                    }
                },
                true)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

}

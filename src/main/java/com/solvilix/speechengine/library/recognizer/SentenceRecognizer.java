/*
 * Runs recognition on one private looper thread, so every decoder call and cache access happens
 * there in posting order. Each Task posts setup, audio chunks and a finish step. Setup builds or
 * reuses a cached grammar for the sentence and starts the decoder. Finish turns the decoded text
 * into per-word flags and reports once through the callback. Clearing the callback marks a task as
 * finished, so later posts for it do nothing.
 */
package com.solvilix.speechengine.library.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class SentenceRecognizer {
    public static interface TaskCallback {
        void onDone(Sentence.Result result);

        void onInterrupted();

        void onError();
    }

    static class SentenceCache {
        final Sentence sentence;
        final String[] phrases;
        final String jsgf;

        /**
         * Each partition becomes "word " when the dictionary knows it and "" when not. The phrases
         * are handed to JSGF.optionalAll under the grammar name used at setup.
         */
        SentenceCache(String t, Dictionary dict) {
            this.sentence = new Sentence(t);
            Sentence.Partition[] parts = this.sentence.getPartitions();
            this.phrases = new String[parts.length];
            for (int i = 0; i < parts.length; ++i) {
                Dictionary.Entry[] entries = dict.query(parts[i].getText());
                StringBuilder ph = new StringBuilder();
                if (entries != null) for (Dictionary.Entry enty : entries)
                    ph.append(enty.name).append(' ');
                this.phrases[i] = ph.toString();
            }
            this.jsgf = JSGF.optionalAll(phrases, "SolvilixSpeech");
        }
    }

    public class Task {
        private Task(final String sentenceText, final TaskCallback cb) {
            final String str = sentenceText;
            this.callback = cb;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The chain stops at the first failure. The decoder is missing, a new cache
                    // entry is stored (put returns null for a new key, so it continues), the
                    // grammar is null, or it is rejected. Any failure reports an error and clears
                    // the callback.
                    if (SentenceRecognizer.this.decoder == null
                            || (!SentenceRecognizer.this.caches.containsKey(str)
                            && SentenceRecognizer.this.caches.put(str,
                            new SentenceCache(str, SentenceRecognizer.this.decoder.getDictionary()))
                            != null
                    ) || (Task.this.cache = SentenceRecognizer.this.caches.get(str)) == null
                            || (Task.this.cache.jsgf == null)
                            || (SentenceRecognizer.this.decoder.native_setJSGF(
                            SentenceRecognizer.this.decoder.nativePointer, Task.this.cache.jsgf,
                            "SolvilixSpeech") == false
                    )) {
                        Task.this.callback.onError();
                        Task.this.callback = null;
                    } else {
                        // Only reached after the grammar is set, so decoding runs against this
                        // sentence's words.
                        SentenceRecognizer.this.decoder.native_start(SentenceRecognizer.this.decoder.nativePointer);
                    }
                }
            });
        }

        public void append(final short[] data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null callback means setup failed, or the task already finished or was
                    // interrupted, so samples are dropped.
                    if (Task.this.callback != null)
                        SentenceRecognizer.this.decoder.native_processing(
                                SentenceRecognizer.this.decoder.nativePointer,
                                data, data.length);
                }
            });
        }

        public void done() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Task.this.callback != null) {
                        int[] score = new int[2];
                        final String result = SentenceRecognizer.this.decoder.native_done(
                                SentenceRecognizer.this.decoder.nativePointer, score);
                        // The trailing space lets the last word match its "word " phrase.
                        final String result2 = (result == null ? "" : result) + " ";

                        Sentence.Result r = Task.this.cache.sentence
                                .new Result(result2, score[0], score[1]);
                        int last = 0;
                        for (int i = 0; i < Task.this.cache.phrases.length; ++i) {
                            String phrase = Task.this.cache.phrases[i];
                            if (phrase.length() > 0) {
                                // Each known phrase must start exactly where the previous match
                                // ended. With phrases "hello ", "", "world " and output "world",
                                // the text is "world ", giving flags false, null, true.
                                if (result2.startsWith(phrase, last)) {
                                    last += phrase.length();
                                    r.flags[i] = true;
                                } else r.flags[i] = false;
                            }
                        }
                        Task.this.callback.onDone(r);
                        Task.this.callback = null;
                    }
                }
            });
        }

        SentenceCache cache;

        TaskCallback callback;

        /**
         * Called from the release step on the looper thread. It reports an interruption only if
         * the task has not already finished.
         */
        final void interrupted() {
            if (Task.this.callback != null) {
                Task.this.callback.onInterrupted();
                Task.this.callback = null;
            }
        }
    }

    /**
     * Keyed by exact sentence text and reused across tasks; only touched on the looper thread.
     */
    final HashMap<String, SentenceCache> caches = new HashMap<>();
    PSDecoder decoder;
    Handler handler;
    Task currentTask = null;
    /**
     * Set to null once release has run, after which newTask returns null.
     */
    private Object releasedFlag = new Object();

    public SentenceRecognizer(final Context context) {
        final Object flag = new Object();
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                synchronized (flag) {
                    SentenceRecognizer.this.handler = new Handler();
                    flag.notifyAll();
                }
                Looper.loop();
            }
        }.start();
        // Blocks until the looper thread has created its Handler, so handler is set before any
        // post below.
        while (true) {
            synchronized (flag) {
                if (this.handler == null) {
                    try {
                        flag.wait();
                    } catch (InterruptedException ignored) {
                    }
                } else break;
            }
        }
        // Decoder creation runs on the looper thread, so it precedes any task setup posted later.
        // On failure, decoder stays null and every task setup reports an error.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SentenceRecognizer.this.decoder = new PSDecoder(context);
                } catch (Throwable ignored) {
                    SentenceRecognizer.this.decoder = null;
                }
            }
        });
    }

    public synchronized Task newTask(@NotNull String text, @NotNull TaskCallback cb) {
        if (this.releasedFlag == null) return null;
        if (this.currentTask != null) {
            // Posting done on the previous task makes it finish, with a result, before the new
            // task's setup, because the handler runs posts in order.
            this.currentTask.done();
        }
        this.currentTask = new Task(text, cb);
        return this.currentTask;
    }

    public synchronized void release() {
        if (this.releasedFlag == null) return;
        this.releasedFlag = null;
        // Jumping the queue lets the teardown run before pending audio posts. Quitting the looper
        // drops those pending posts, so the current task gets one interruption instead.
        this.handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (SentenceRecognizer.this.decoder != null) {
                    SentenceRecognizer.this.decoder.release();
                    SentenceRecognizer.this.decoder = null;
                }
                SentenceRecognizer.this.caches.clear();
                Looper.myLooper().quit();
                if (SentenceRecognizer.this.currentTask != null) {
                    SentenceRecognizer.this.currentTask.interrupted();
                    SentenceRecognizer.this.currentTask = null;
                }
            }
        });
    }
}

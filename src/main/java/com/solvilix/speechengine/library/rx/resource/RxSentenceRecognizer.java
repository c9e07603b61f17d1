package com.solvilix.speechengine.library.rx.resource;

import com.solvilix.speechengine.library.recognizer.Sentence;
import com.solvilix.speechengine.library.recognizer.SentenceRecognizer;

import d.ag;
import d.g_2;
import d.c.b_2;
import d.c.d_2;
import d.c.e_2;
import d.i.a_2;
import d.v;

/**
 * A stateful Rx operator
 */
public class RxSentenceRecognizer implements g_2.e_2<short[], v<Sentence.Result>> {

    final String aSentenceText;
    final SentenceRecognizer recognizer;

    public RxSentenceRecognizer(SentenceRecognizer recognizer, String aSentenceText) {
        this.recognizer = recognizer;
        this.aSentenceText = aSentenceText;
    }

    @Override
    public g_2<v<Sentence.Result>> call(final g_2<short[]> voice) {
        return g_2.a(new g_2.b_2<v<Sentence.Result>>() {
            @Override
            public void call(final ag<? super v<Sentence.Result>> subscriber) {
                subscriber.add(g_2
                                .a(
                                        new d_2<Resource>() {
                                            @Override
                                            public Resource call() {
                                                Resource resource = new Resource();
                                                // Only the first result is handed downstream, as
                                                // soon as the task is created, so the subscriber
                                                // holds the result before any voice is appended.
                                                subscriber.onNext(resource.callback.b(1).a());
                                                return resource;
                                            }
                                        },
                                        new e_2<Resource, g_2<?>>() {
                                            @Override
                                            public g_2<?> call(final Resource resource) {
                                                // Voice blocks go to the task as a side effect; what
                                                // the inner stream emits is not used.
                                                return voice.b(new b_2<short[]>() {
                                                    @Override
                                                    public void call(short[] shorts) {
                                                        resource.applySideEffect(shorts);
                                                    }
                                                });
                                            }
                                        },
                                        new b_2<Resource>() {
                                            @Override
                                            public void call(Resource resource) {
                                                // Ending the voice stream or unsubscribing calls
                                                // task.done, which is what leads to onDone, onError
                                                // or onInterrupted.
                                                resource.dispose();
                                            }
                                        },
                                        true

                                )
                                .j()
                );
            }
        });
    }

    class Resource implements SentenceRecognizer.TaskCallback {

        /**
         * Cleared after the first terminal callback so a task reporting twice produces only one
         * outcome.
         */
        a_2<Sentence.Result> callback = a_2.m();
        final SentenceRecognizer.Task task;

        Resource() {
            task = recognizer.newTask(aSentenceText, this);
        }

        synchronized void dispose() {
            task.done();
        }

        synchronized void applySideEffect(short[] voice) {
            task.append(voice);
        }

        @Override
        public void onError() {
            if (callback != null) {
                callback.onError(new Throwable("SentenceRecognizer.Task.onError()"));
                callback = null;
            }
        }

        @Override
        public void onDone(Sentence.Result result) {
            // A result is followed at once by completion; exactly one result is ever delivered.
            if (callback != null) {
                callback.onNext(result);
                callback.onCompleted();
                callback = null;
            }
        }

        @Override
        public void onInterrupted() {
            if (callback != null) {
                callback.onError(new Throwable("SentenceRecognizer.Task.onInterrupted()"));
                callback = null;
            }
        }

    }

}

/*
 * Feeds a stream of PCM sample chunks into a SentenceRecognizer task for one expected sentence
 * text and exposes the recognition outcome. Each subscription first emits one
 * Single<Sentence.Result>, then forwards the voice stream's completion or error to the outer
 * subscriber. Observable.using creates a Resource that starts the task, appends every chunk to it,
 * and calls task.done() on termination or unsubscribe. The task reports back through the
 * TaskCallback methods, which settle the Single at most once.
 */
package com.solvilix.speechengine.library.rx.resource;

import com.solvilix.speechengine.library.recognizer.Sentence;
import com.solvilix.speechengine.library.recognizer.SentenceRecognizer;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.AsyncSubject;
import rx.Single;

/**
 * A stateful Rx operator
 */
public class RxSentenceRecognizer implements Observable.Transformer<short[], Single<Sentence.Result>> {

    /**
     * Passed to every new task as the expected sentence.
     */
    final String aSentenceText;
    final SentenceRecognizer recognizer;

    public RxSentenceRecognizer(SentenceRecognizer recognizer, String aSentenceText) {
        this.recognizer = recognizer;
        this.aSentenceText = aSentenceText;
    }

    @Override
    public Observable<Single<Sentence.Result>> call(final Observable<short[]> voice) {
        return Observable.create(new Observable.OnSubscribe<Single<Sentence.Result>>() {
            @Override
            public void call(final Subscriber<? super Single<Sentence.Result>> subscriber) {
                // The inner subscription is attached to the outer subscriber, so unsubscribing
                // ends the voice subscription and runs dispose.
                subscriber.add(Observable
                                .using(
                                        new Func0<Resource>() {
                                            @Override
                                            public Resource call() {
                                                Resource resource = new Resource();
                                                // The Single is emitted before any voice is
                                                // appended, so the outer subscriber always receives
                                                // it first.
                                                subscriber.onNext(resource.result);
                                                return resource;
                                            }
                                        },
                                        new Func1<Resource, Observable<?>>() {
                                            @Override
                                            public Observable<?> call(final Resource resource) {
                                                // No scheduler is set here, so appends run on
                                                // whatever thread the voice stream emits on.
                                                return voice.doOnNext(new Action1<short[]>() {
                                                    @Override
                                                    public void call(short[] shorts) {
                                                        resource.applySideEffect(shorts);
                                                    }
                                                });
                                            }
                                        },
                                        new Action1<Resource>() {
                                            @Override
                                            public void call(Resource resource) {
                                                resource.dispose();
                                            }
                                        },
                                        true

                                )
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                        // Eager disposal means task.done() has already been called
                                        // when this runs. The result itself arrives through the
                                        // Single, not through this completion.
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        subscriber.onError(e);
                                    }

                                    // Chunks matter only for their side effect on the task, so
                                    // they are dropped here.
                                    @Override
                                    public void onNext(Object o) {
                                    }
                                })
                );
            }
        });
    }

    /**
     * Bridges the task's callbacks into the Single.
     */
    class Resource implements SentenceRecognizer.TaskCallback {

        /**
         * Nulled after the first terminal callback, so later callbacks are ignored. AsyncSubject
         * keeps its last value and terminal event, so a subscriber to the Single that arrives
         * after onDone still receives the result.
         */
        AsyncSubject<Sentence.Result> callback = AsyncSubject.create();
        /**
         * Taken before the task exists, since the task may report on its own thread before the
         * factory hands the result on.
         */
        final Single<Sentence.Result> result = callback.take(1).toSingle();
        final SentenceRecognizer.Task task;

        Resource() {
            task = recognizer.newTask(aSentenceText, this);
        }

        /**
         * Synchronized with append, so done() never runs in the middle of an append.
         */
        synchronized void dispose() {
            task.done();
        }

        synchronized void applySideEffect(short[] voice) {
            task.append(voice);
        }

        @Override
        public void onError() {
            if (callback != null) {
                // Both failure callbacks fail the Single with a plain Throwable whose message
                // names the callback.
                callback.onError(new Throwable("SentenceRecognizer.Task.onError()"));
                callback = null;
            }
        }

        @Override
        public void onDone(Sentence.Result result) {
            if (callback != null) {
                // The value is sent before completion because AsyncSubject emits only the last
                // value it received, and only once it completes.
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

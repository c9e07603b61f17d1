/*
 * Writes a stream of byte arrays to a file and reports write progress. Applied to an origin, it
 * emits one inner Observable<Integer> per subscription. The inner Observable reports the running
 * count of bytes written and completes only after the file is closed. It errors if opening,
 * writing or closing fails, or if the origin errors. The origin is consumed through
 * Observable.using on the io scheduler: the Resource opens the file, applySideEffect appends each
 * chunk, and dispose closes it. The outer Observable completes after that chain completes. Origin
 * errors go only to the progress Observable, never to the outer stream.
 */
package com.solvilix.speechengine.library.rx.resource;

import rx.Subscriber;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.Scheduler;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Side effect to origin. Delay onComplete until file closed.
 */
public class RxFileWriter implements Observable.Transformer<byte[], Observable<Integer>> {

    public final File target;
    /**
     * Writes, subscription and unsubscription of the internal chain all run on this scheduler.
     */
    Scheduler resourceSchedule = Schedulers.io();

    public RxFileWriter(File target) {
        this.target = target;
    }

    @Override
    public Observable<Observable<Integer>> call(final Observable<byte[]> origin) {
        return Observable.create(new Observable.OnSubscribe<Observable<Integer>>() {
            @Override
            public void call(final Subscriber<? super Observable<Integer>> subscriber) {
                // The internal subscription is tied to the outer subscriber, so unsubscribing the
                // outer stream cancels writing and runs dispose.
                subscriber.add(Observable
                                .using(
                                        new Func0<Resource>() {
                                            @Override
                                            public Resource call() {
                                                Resource resource = new Resource();
                                                // The progress subject is handed out as soon as the
                                                // file is opened, before any chunk is written. A
                                                // PublishSubject delivers only events that happen
                                                // after a listener subscribes.
                                                subscriber.onNext(resource.callback);
                                                return resource;
                                            }
                                        },
                                        new Func1<Resource, Observable<byte[]>>() {
                                            @Override
                                            public Observable<byte[]> call(final Resource resource) {
                                                // observeOn moves each chunk onto resourceSchedule,
                                                // so file writes never run on the origin's thread.
                                                return origin
                                                        .observeOn(resourceSchedule)
                                                        .doOnNext(new Action1<byte[]>() {
                                                            @Override
                                                            public void call(byte[] bytes) {
                                                                resource.applySideEffect(bytes);
                                                            }
                                                        })
                                                        .doOnError(new Action1<Throwable>() {
                                                            @Override
                                                            public void call(Throwable throwable) {
                                                                // The origin error is passed into progress as a
                                                                // wrapped Exception, and the stream is then replaced
                                                                // with empty. The using chain therefore completes
                                                                // normally, dispose still closes the file, and the
                                                                // outer stream completes.
                                                                resource.spreadOriginError(throwable);
                                                            }
                                                        })
                                                        .onErrorResumeNext(Observable.<byte[]>empty());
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
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        // With eager disposal this runs after dispose, so the file
                                        // is already closed when the outer stream completes.
                                        subscriber.onCompleted();
                                    }
                                })
                                .subscribeOn(resourceSchedule)
                                .unsubscribeOn(resourceSchedule)
                                .subscribe()
                );
            }
        });
    }

    /**
     * Holds the open stream, the running byte total and the progress subject. The subject is
     * nulled after its first terminal event, so every later event is dropped. For example, the
     * onCompleted that dispose sends after an origin error is ignored.
     */
    class Resource {
        DataOutputStream writer = null;
        int progressing = 0;
        PublishSubject<Integer> callback = PublishSubject.create();

        Resource() {
            try {
                // If opening throws, the subject errors at once and writer stays null, which turns
                // applySideEffect and dispose into no-ops.
                writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            } catch (Throwable throwable) {
                callback.onError(throwable);
                writer = null;
            }
        }

        private void onCompleted() {
            if (callback != null) {
                callback.onCompleted();
                callback = null;
            }
        }

        private void onError(Throwable throwable) {
            if (callback != null) {
                callback.onError(throwable);
                callback = null;
            }
        }

        private void onNext() {
            if (callback != null) {
                callback.onNext(progressing);
            }
        }

        /**
         * Closing flushes the buffered stream. Success completes progress and failure errors it.
         * writer is nulled in finally, so a second dispose does nothing.
         */
        synchronized void dispose() {
            if (writer != null) {
                try {
                    writer.close();
                    onCompleted();
                } catch (Throwable throwable) {
                    onError(throwable);
                } finally {
                    writer = null;
                }
            }
        }

        synchronized void applySideEffect(byte[] data) {
            if (writer != null) {
                try {
                    writer.write(data);
                    // The total is cumulative: chunks of 512 and 300 bytes report 512 and then
                    // 812.
                    progressing += data.length;
                    onNext();
                } catch (Throwable throwable) {
                    onError(throwable);
                    // After a write failure, later chunks are ignored.
                    writer = null;
                }
            }
        }

        /**
         * Synchronized with writes, so an origin error cannot interleave with a progress update.
         */
        synchronized void spreadOriginError(Throwable throwable) {
            onError(new Exception("origin.onError()", throwable));
        }
    }
}

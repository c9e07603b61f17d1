/*
 * Encodes PCM sample chunks into byte arrays with a VoAACEncoder, producing one output array per
 * input chunk. For each subscription, Observable.using creates an encoder, maps every chunk
 * through it on the computation scheduler, and uninitialises it on termination or unsubscribe. If
 * the encoder cannot be constructed, the stream fails with IllegalStateException and emits
 * nothing.
 */
package com.solvilix.speechengine.library.rx.resource;

import com.solvilix.speechengine.library.VoAACEncoder;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.Scheduler;

public class RxVoAACEncoder implements Observable.Transformer<short[], byte[]> {

    /**
     * Subscription, encoding and unsubscription all run on this scheduler.
     */
    Scheduler resourceSchedule = Schedulers.computation();

    @Override
    public Observable<byte[]> call(final Observable<short[]> origin) {
        return Observable
                .using(
                        new Func0<Resource>() {
                            @Override
                            public Resource call() {
                                Resource resource = new Resource();
                                if (!resource.valid) {
                                    // A null resource signals failed construction. Both the
                                    // observable factory and the dispose action check for it.
                                    return null;
                                } else {
                                    return resource;
                                }
                            }
                        },
                        new Func1<Resource, Observable<? extends byte[]>>() {
                            @Override
                            public Observable<? extends byte[]> call(final Resource resource) {
                                if (resource == null) {
                                    return Observable.error(new IllegalStateException("Can't init VoAACEncoder"));
                                } else {
                                    // observeOn moves encoding onto computation threads instead of
                                    // the origin's thread.
                                    return origin
                                            .observeOn(resourceSchedule)
                                            .map(new Func1<short[], byte[]>() {
                                                @Override
                                                public byte[] call(short[] in) {
                                                    // use and dispose share the resource's lock, so
                                                    // uninit cannot run during an encode.
                                                    return resource.use(in);
                                                }
                                            })
                                            ;
                                }
                            }
                        },
                        new Action1<Resource>() {
                            @Override
                            public void call(Resource resource) {
                                if (resource != null) {
                                    resource.dispose();
                                }
                            }
                        },
                        true
                )
                .subscribeOn(resourceSchedule)
                .unsubscribeOn(resourceSchedule);
    }

    class Resource {
        VoAACEncoder encoder;
        /**
         * True only between successful construction and dispose. Both use and dispose check it.
         */
        boolean valid = false;

        Resource() {
            try {
                encoder = new VoAACEncoder();
                valid = true;
            } catch (Throwable throwable) {
                // encoder stays invalid
            }
        }

        synchronized void dispose() {
            if (valid) {
                // uninit runs at most once because valid is cleared right after it.
                encoder.uninit();
                valid = false;
            }
        }

        synchronized byte[] use(short[] in) {
            if (valid) {
                return encoder
                        .enc(in);
            } else {
                return null;
            }
        }

    }
}

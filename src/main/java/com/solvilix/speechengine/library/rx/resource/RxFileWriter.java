package com.solvilix.speechengine.library.rx.resource;

import d.ag;
import d.g_2;
import d.c.b_2;
import d.c.d_2;
import d.c.e_2;
import d.i.c_2;
import d.t;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Side effect to origin. Delay onComplete until file closed.
 */
public class RxFileWriter implements g_2.e_2<byte[], g_2<Integer>> {

    public final File target;
    t resourceSchedule = d.h.e_2.d();

    public RxFileWriter(File target) {
        this.target = target;
    }

    @Override
    public g_2<g_2<Integer>> call(final g_2<byte[]> origin) {
        return g_2.a(new g_2.b_2<g_2<Integer>>() {
            @Override
            public void call(final ag<? super g_2<Integer>> subscriber) {
                subscriber.add(g_2
                                .a(
                                        new d_2<Resource>() {
                                            @Override
                                            public Resource call() {
                                                Resource resource = new Resource();
                                                // The progress stream is emitted before any bytes
                                                // are written, so the subscriber can listen from the
                                                // first write; if opening the file failed it already
                                                // holds that error.
                                                subscriber.onNext(resource.callback);
                                                return resource;
                                            }
                                        },
                                        new e_2<Resource, g_2<byte[]>>() {
                                            @Override
                                            public g_2<byte[]> call(final Resource resource) {
                                                // Bytes pass through unchanged to the writer, and
                                                // the outer stream emits only the progress stream
                                                // and drops the data.
                                                return origin
                                                        .a(resourceSchedule)
                                                        .b(new b_2<byte[]>() {
                                                            @Override
                                                            public void call(byte[] bytes) {
                                                                resource.applySideEffect(bytes);
                                                            }
                                                        })
                                                        .a(new b_2<Throwable>() {
                                                            @Override
                                                            public void call(Throwable throwable) {
                                                                // An upstream error ends the progress stream with a
                                                                // wrapping Exception; the file is still closed later
                                                                // by dispose.
                                                                resource.spreadOriginError(throwable);
                                                            }
                                                        })
                                                        .d(g_2.b());
                                            }
                                        },
                                        new b_2<Resource>() {
                                            @Override
                                            public void call(Resource resource) {
                                                // Closing the file is what completes the progress
                                                // stream, so completion waits for the flush and
                                                // close.
                                                resource.dispose();
                                            }
                                        },
                                        true
                                )
                                .b(resourceSchedule)
                                .d(resourceSchedule)
                                .j()
                );
            }
        });
    }

    class Resource {
        DataOutputStream writer = null;
        int progressing = 0;
        /**
         * Set to null after the first terminal event so later errors or completions are ignored.
         */
        c_2<Integer> callback = c_2.m();

        Resource() {
            try {
                writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            } catch (Throwable throwable) {
                callback.onError(throwable);
                // A null writer makes every later write and dispose a no-op.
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
                    // Running total of bytes written; after writes of 100 and 60 bytes the
                    // progress values are 100 then 160.
                    progressing += data.length;
                    onNext();
                } catch (Throwable throwable) {
                    onError(throwable);
                    // The write error has been reported, so later writes are skipped and dispose
                    // will not close or complete again.
                    writer = null;
                }
            }
        }

        synchronized void spreadOriginError(Throwable throwable) {
            onError(new Exception("origin.onError()", throwable));
        }
    }
}

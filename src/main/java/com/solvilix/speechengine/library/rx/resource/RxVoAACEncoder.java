package com.solvilix.speechengine.library.rx.resource;

import com.solvilix.speechengine.library.VoAACEncoder;

import d.g_2;
import d.c.b_2;
import d.c.d_2;
import d.c.e_2;
import d.t;

public class RxVoAACEncoder implements g_2.e_2<short[], byte[]> {

    t resourceSchedule = d.h.e_2.c();

    @Override
    public g_2<byte[]> call(final g_2<short[]> origin) {
        return g_2
                .a(
                        new d_2<Resource>() {
                            @Override
                            public Resource call() {
                                Resource resource = new Resource();
                                // A failed encoder becomes null here so the factory step can turn
                                // it into an IllegalStateException stream instead of throwing.
                                if (!resource.valid) {
                                    return null;
                                } else {
                                    return resource;
                                }
                            }
                        },
                        new e_2<Resource, g_2<? extends byte[]>>() {
                            @Override
                            public g_2<? extends byte[]> call(final Resource resource) {
                                // Null means VoAACEncoder construction threw in Resource.
                                if (resource == null) {
                                    return g_2.a(new IllegalStateException("Can't init VoAACEncoder"));
                                } else {
                                    return origin
                                            .a(resourceSchedule)
                                            .f(new e_2<short[], byte[]>() {
                                                @Override
                                                public byte[] call(short[] in) {
                                                    return resource.use(in);
                                                }
                                            })
                                            ;
                                }
                            }
                        },
                        new b_2<Resource>() {
                            @Override
                            public void call(Resource resource) {
                                // The disposer also runs for the null resource created when
                                // initialisation failed.
                                if (resource != null) {
                                    resource.dispose();
                                }
                            }
                        },
                        true
                )
                .b(resourceSchedule)
                .d(resourceSchedule);
    }

    class Resource {
        VoAACEncoder encoder;
        boolean valid = false;

        /**
         * valid is set only after construction succeeds, so a throwing constructor leaves it false
         * and encoder is never used.
         */
        Resource() {
            try {
                encoder = new VoAACEncoder();
                valid = true;
            } catch (Throwable throwable) {
                // encoder stays invalid
            }
        }

        synchronized void dispose() {
            // uninit runs at most once; valid is cleared so a later use returns null.
            if (valid) {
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

/*
 * Wraps Retrofit `Call<T>` service methods so that `enqueue` runs the request synchronously on
 * RxJava's io scheduler and hands the result to the caller's `Callback`. `get` declines any return
 * type that is not a parameterized `Call`, so Retrofit can try its other factories. When the
 * service method lacks `SkipCallbackExecutor`, callbacks are moved onto the Android main thread.
 * Every other `Call` method forwards straight to the wrapped delegate.
 */
package com.solvilix.base.http;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.SkipCallbackExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class BayCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Returns true as soon as any annotation on the service method is `SkipCallbackExecutor`; an
     * empty array returns false, so delivery defaults to the main thread.
     */
    private static boolean isSkipCallbackExecutor(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (SkipCallbackExecutor.class.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(final Type returnType, final Annotation[] annotations, Retrofit retrofit) {
        final Class<?> rawType = getRawType(returnType);
        // Returning null tells Retrofit this factory does not handle the type, and it moves on to
        // the next registered factory.
        if (rawType != Call.class) {
            return null;
        }
        // A raw `Call` with no type argument has no response type to extract, so it is declined as
        // well.
        if (!(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For a method returning `Call<User>`, this yields `User`, which Retrofit uses to choose
        // the body converter.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                // The annotations are captured from the enclosing `get`, so the delivery thread is
                // fixed per service method, not per call.
                return new RxCallbackCall<>(call, !isSkipCallbackExecutor(annotations));
            }
        };
    }

    static final class RxCallbackCall<T>
            implements Call<T> {


        private final Call<T> delegate;
        /**
         * When true, enqueue results are observed on the Android main thread; otherwise they
         * arrive on the io thread that ran the request.
         */
        private final boolean mSyncOnMainThread;

        public RxCallbackCall(Call<T> delegate, boolean syncOnMainThread) {
            this.delegate = delegate;
            mSyncOnMainThread = syncOnMainThread;
        }

        @Override
        public void cancel() {
            this.delegate.cancel();
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            Objects.requireNonNull(callback, "callback == null");
            // Runs the delegate synchronously on a background scheduler and forwards the result to the callback.
            Observable<Response<T>> observable = Observable.create(new Observable.OnSubscribe<Response<T>>() {
                @Override
                public void call(Subscriber<? super Response<T>> subscriber) {
                    try {
                        subscriber.onStart();
                        // `execute` blocks, which is why the chain subscribes on `Schedulers.io`;
                        // any throwable, including network `IOException`s, is routed to `onError`.
                        Response<T> response = delegate.execute();
                        subscriber.onNext(response);
                        subscriber.onCompleted();

                    } catch (Throwable t) {
                        subscriber.onError(t);
                    }
                }
            }).subscribeOn(Schedulers.io());
            // `observeOn` only moves the delivery of `onNext`/`onError`; the request itself still
            // runs on the io thread.
            if (mSyncOnMainThread) {
                observable = observable.observeOn(AndroidSchedulers.mainThread());
            }
            observable.subscribe(new Subscriber<Response<T>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The callback receives the wrapper as its call, not the delegate, so callers
                    // can clone or cancel through it.
                    callback.onFailure(RxCallbackCall.this, e);
                }

                @Override
                public void onNext(Response<T> tResponse) {
                    // If `cancel` landed after `execute` returned, the finished response is
                    // dropped and reported as a failure with the message "Canceled".
                    if (delegate.isCanceled()) {
                        callback.onFailure(RxCallbackCall.this, new IOException("Canceled"));
                    } else {
                        callback.onResponse(RxCallbackCall.this, tResponse);
                    }
                }
            });
        }

        /**
         * Unlike `enqueue`, this bypasses the schedulers and blocks the caller's thread.
         */
        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }

        @Override
        public Call<T> clone() {
            // Wraps a fresh clone of the delegate and keeps the main-thread flag, so a retried
            // call delivers on the same thread.
            return new RxCallbackCall<>(delegate.clone(), mSyncOnMainThread);
        }
    }
}

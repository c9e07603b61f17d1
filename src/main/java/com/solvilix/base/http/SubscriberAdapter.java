/*
 * RxJava Subscriber base class with no-op hooks that callers override. onNext forwards to
 * onSuccess, and onError routes RespException instances to onFailure(RespException) and everything
 * else to onFailure(Throwable). Helpers read the numeric code from the two known RespException
 * subtypes and show an error message as a toast.
 */
package com.solvilix.base.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.exception.SBRespException;

import rx.Subscriber;

public class SubscriberAdapter<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    /**
     * Because this is final, subclasses must override the onFailure overloads instead. The cast is
     * needed because calling onFailure(e) with a Throwable static type always picks the Throwable
     * overload.
     */
    @Override
    public final void onError(Throwable e) {
        if (e instanceof RespException) {
            onFailure((RespException) e);
        } else {
            onFailure(e);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {

    }

    /**
     * 业务无法处理的错误, 如网络连接错误或服务端超时
     * @param e Throwable
     */
    public void onFailure(Throwable e) {

    }

    /**
     * 业务可处理的错误，如400屏蔽词
     * @param e RespException
     */
    public void onFailure(RespException e) {

    }


    /**
     * For HttpRespException it compares the HTTP code, and for SBRespException it compares the
     * status code. Any other RespException never matches.
     */
    private boolean isDataErrorCode(@NonNull RespException err, int errorCode) {
        if (err instanceof HttpRespException) {
            HttpRespException httpErr = (HttpRespException)err;
            return httpErr.getHttpCode() == errorCode;
        } else if (err instanceof SBRespException) {
            SBRespException sbErr = (SBRespException)err;
            return sbErr.getStatusCode() == errorCode;
        }
        return false;
    }

    public boolean isDataError400(@NonNull RespException err) {
        return isDataErrorCode(err, 400);
    }

    public boolean isDataError401(@NonNull RespException err) {
        return isDataErrorCode(err, 401);
    }

    public boolean isDataError403(@NonNull RespException err) {
        return isDataErrorCode(err, 403);
    }

    public boolean isDataError404(@NonNull RespException err) {
        return isDataErrorCode(err, 404);
    }

    /**
     * Returns -1 when err is neither HttpRespException nor SBRespException, so -1 means no known
     * code.
     */
    public int getDataErrorCode(@NonNull RespException err) {
        int errorCode = -1;
        if (err instanceof HttpRespException) {
            HttpRespException httpErr = (HttpRespException)err;
            errorCode = httpErr.getHttpCode();
        } else if (err instanceof SBRespException) {
            SBRespException sbErr = (SBRespException)err;
            errorCode = sbErr.getStatusCode();
        }
        return errorCode;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the main thread.
     */
    public void showErrorMessage(@NonNull Context context, @NonNull RespException err) {
        Toast.makeText(context, err.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

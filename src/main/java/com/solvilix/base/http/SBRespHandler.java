/*
 * Deprecated RxJava Subscriber base that turns every onError into one of its failure hooks, so
 * subclasses only override onSuccess, onFailure and the authentication hooks. I/O errors, HTTP
 * errors, domain errors and anything else are each mapped to a different RespException subtype.
 * For the V3 host, 401 and 427 are handed to an SBRespController whose inner handler forwards them
 * back to this class's on401 and on427.
 */
package com.solvilix.base.http;

import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.base.http.exception.UnknownRespException;
import com.solvilix.base.http.log.SafeLogUtil;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.internal.http2.StreamResetException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

import logging.Logger;

/**
 * 处理网络请求的回调，已经分别处理各种情况，上层只用关心成功的情况
 */
@Deprecated
public abstract class SBRespHandler<T> extends Subscriber<T> {
    //请求成功时回调
    public void onSuccess(T t) {

    }

    //请求失败时回调
    public void onFailure(com.solvilix.base.http.exception.RespException e) {
    }

    //未登录或登录失效时回调
    public void onAuthenticationFailure() {
    }

    /**
     * The default reports a 401 as an authentication failure; the non-V3 branch of onError ignores
     * the returned value.
     */
    public boolean on401(RespException e) {
        onAuthenticationFailure();
        return false;
    }

    public boolean on427(RespException e) {
        return false;
    }

    /**
     * The inner handler's onSuccess and onFailure are empty, so this controller only has an effect
     * through the 401 and 427 hooks.
     */
    private SBRespController<T> mSBRespController =
        SBRespController.create(null, new com.solvilix.base.http.resp.v3.sb.SBRespHandler<T>() {
            @Override
            public void onSuccess(T t) {
                // do nothing
            }

            @Override
            public void onFailure(Throwable throwable) {
                // do nothing
            }

            @Override
            public boolean on401(RespException exception) {
                return SBRespHandler.this.on401(exception);
            }

            @Override
            public boolean on427(RespException exception) {
                return SBRespHandler.this.on427(exception);
            }
        });

    /**
     * Compares the exact host of the request behind the final response with the single V3 host;
     * any other host takes the non-V3 path in onError.
     */
    private boolean isV3(HttpException exception) {
        String host = exception.response().raw().request().url().host();
        return "apiv3.vocabapp.example".equals(host);
    }


    // 数据错误
    public boolean isDataError(com.solvilix.base.http.exception.RespException e) {
        // Example: an SBRespException with status 404 makes both isDataError and isDataError404
        // true.
        return ((e != null) && (e instanceof SBRespException));
    }

    public boolean isDataError1(com.solvilix.base.http.exception.RespException e) {
        return isDataError(e) && (((SBRespException) e).getStatusCode() == 1);
    }

    /**
     * Unlike its siblings this checks the HTTP code of an HttpRespException, not an
     * SBRespException status, so isDataError is false whenever this is true.
     */
    public boolean isDataError400(com.solvilix.base.http.exception.RespException e) {
        return ((e != null)
                && (e instanceof HttpRespException)
                && (((HttpRespException) e).getHttpCode() == 400));
    }

    public boolean isDataError401(com.solvilix.base.http.exception.RespException e) {
        return isDataError(e) && (((SBRespException) e).getStatusCode() == 401);
    }

    public boolean isDataError403(com.solvilix.base.http.exception.RespException e) {
        return isDataError(e) && (((SBRespException) e).getStatusCode() == 403);
    }

    public boolean isDataError404(com.solvilix.base.http.exception.RespException e) {
        return isDataError(e) && (((SBRespException) e).getStatusCode() == 404);
    }

    public boolean isDataError409(com.solvilix.base.http.exception.RespException e) {
        return isDataError(e) && (((SBRespException) e).getStatusCode() == 409);
    }

    @Override
    public final void onError(Throwable e) {
        Logger.error("SBRespHandler", e);
        if (e instanceof StreamResetException) {
            SafeLogUtil.remoteLog("HttpRespError", "SBRespHandler - " + e.getClass().getName());
        }
        // StreamResetException, ConnectException and UnknownHostException are all IOExceptions, so
        // every I/O failure, including a reset stream that was just remote-logged, ends up as a
        // NetworkRespException.
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            onFailure(new NetworkRespException(e.getMessage()));
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if(isV3(exception)) {
                int statusCode = exception.code();
                if (statusCode == 401) {
                    // Both codes return right away, so onFailure is not called for them.
                    mSBRespController.onAdapterFailure(exception);
                    return;
                }else if (statusCode == 427) {
                    mSBRespController.onAdapterFailure(exception);
                    return;
                }

                HttpErrorV3 error;
                HttpRespException resp;
                try {
                    // Any failure here, such as a missing error body, unparseable JSON or a null
                    // parse result, falls back to an HttpRespException carrying the HTTP code and
                    // the exception's message.
                    String errorBody = new String(exception.response().errorBody().bytes());
                    error = Model.fromJson(errorBody, HttpErrorV3.class);
                    resp = new HttpRespException(exception.code(), error.getMsg());
                    resp.setErrorV3(error);
                } catch (Exception e1) {
                    resp = new HttpRespException(exception.code(), exception.getMessage());
                    e1.printStackTrace();
                }
                onFailure(resp);
                return;

            }else{
                // 处理401未登录
                int statusCode = exception.code();
                // Outside the V3 host only 401 is special; 427 falls through to the same
                // error-body parsing as other codes.
                if (statusCode == 401) {
                    RespException exception1 = new RespException();
                    exception1.setHttpCode(statusCode);
                    exception1.setHttpMessage(exception.message());
                    on401(exception1);
                    return;
                }

                HttpErrorV3 error;
                HttpRespException resp;
                try {
                    String errorBody = new String(exception.response().errorBody().bytes());
                    error = Model.fromJson(errorBody, HttpErrorV3.class);
                    resp = new HttpRespException(exception.code(), error.getMsg());
                    resp.setErrorV3(error);
                } catch (Exception e1) {
                    resp = new HttpRespException(exception.code(), exception.getMessage());
                    e1.printStackTrace();
                }
                onFailure(resp);
                return;
            }

        } else if (e instanceof SBRespException) {
            // Domain errors thrown upstream are passed through unchanged; anything else becomes an
            // UnknownRespException wrapping the cause.
            onFailure((SBRespException) e);
        } else {
            onFailure(new UnknownRespException(e.getMessage(), e));
        }
    }

    /**
     * Final, so subclasses react to values only through onSuccess.
     */
    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {}
}

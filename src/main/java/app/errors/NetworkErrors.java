/*
 * Static helpers that classify a Throwable from a network call. getHttpCode reads a status from a
 * Retrofit HttpException or from a RespException, and the predicates either compare that code or
 * test for I/O failure types.
 */
package app.errors;

import com.solvilix.base.http.resp.v3.RespException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.adapter.rxjava.HttpException;

public final class NetworkErrors {

    /**
     * 获取错误所对应的 http status code，无法获取时返回 -1
     */
    public static int getHttpCode(Throwable e) {
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        if (e instanceof RespException) {
            return ((RespException) e).getHttpCode();
        }
        return -1;
    }

    public static boolean isNotFound(Throwable e) {
        // Returns false for errors that carry no status, since getHttpCode then gives -1.
        return isHttpCode(e, 404);
    }

    public static boolean isHttpCode(Throwable e, int code) {
        return getHttpCode(e) == code;
    }

    public static boolean isNetworkError(Throwable error) {
        // Every listed type extends IOException, so any IOException, including subclasses not
        // listed here, counts as a network error.
        return error instanceof IOException
                || error instanceof SSLException
                || error instanceof UnknownHostException
                || error instanceof ConnectException
                || error instanceof SocketTimeoutException;
    }
}

/*
 * Tells whether a failure is an HTTP 404 from any of the three exception types the network layers
 * throw.
 */
package errors;

import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.SBRespException;

import retrofit2.HttpException;

/**
 * Reads a failed request's error the way a paged list needs it.
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    /** A 404 answer: the server has no data there (past the last page), not a failure. */
    public static boolean isNoDataError(Throwable e) {
        // Checked in this order; null or any other type gives false, so that error counts as a
        // real failure.
        if (e instanceof SBRespException) {
            return ((SBRespException) e).getStatusCode() == 404;
        }
        if (e instanceof HttpRespException) {
            return ((HttpRespException) e).getHttpCode() == 404;
        }
        return e instanceof HttpException && ((HttpException) e).code() == 404;
    }
}

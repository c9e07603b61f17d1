/*
 * Classifies upload failures so the caller can decide whether to keep the data for a later retry.
 * isUnrecoverable judges a raw throwable, while isRejected and isInvalid sort the app's
 * RespException wrappers into HTTP refusals and errors reported in the server's own status.
 */
package rn;

import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.exception.SBRespException;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Sorts a failed upload's error: those that sending again cannot mend (the data is dropped) from
 * those that may pass later (no network, a server fault).
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    /**
     * An error that is not one of the app's response errors and that sending again gives again:
     * the server refused the request (4xx), or the answer could not be read. No network and server
     * faults (5xx) are not.
     */
    public static boolean isUnrecoverable(Throwable throwable) {
        // RespException is checked first, so a wrapped error is never called unrecoverable here;
        // isRejected and isInvalid sort those instead.
        if (throwable instanceof RespException || throwable instanceof IOException) {
            return false;
        }
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            // For example, 404 gives true and 503 gives false, and a code under 400 also gives
            // false.
            return code >= 400 && code < 500;
        }
        // Any other throwable, such as a runtime error while reading the answer, counts as
        // unrecoverable.
        return true;
    }

    /** The server refused the data: a 4xx answer. */
    public static boolean isRejected(RespException e) {
        return e instanceof HttpRespException && ((HttpRespException) e).getHttpCode() >= 400
                && ((HttpRespException) e).getHttpCode() < 500;
    }

    /** The server answered with an error in its own status (the data is not valid). */
    public static boolean isInvalid(RespException e) {
        return e instanceof SBRespException;
    }
}

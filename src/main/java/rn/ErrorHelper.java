package rn;

import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.exception.SBRespException;

/**
 * Sorts a failed upload's error: those that sending again cannot mend (the data is dropped) from
 * those that may pass later (no network, a server fault).
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    /** Not an answer of the server or of the network: sending again gives the same. */
    public static boolean isUnrecoverable(Throwable throwable) {
        return !(throwable instanceof RespException);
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

/*
 * Maps a result or error to an outcome code.
 */
package com.solvilix.base.http.resp.v3.sb;

import retrofit2.adapter.rxjava.HttpException;

public class SBRespParser {

    public <T>int parseSuccess(T t) {
        return SBResp.SUCCESS;
    }

    /**
     * Only an HttpException with code 401 or 427 gets its own code. E.g. 401 gives C401, 500 gives
     * FAILURE, and a non-HTTP IOException gives FAILURE.
     */
    public int parseFailure(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            if (exception.code() == 401) {
                return SBResp.C401;
            } else if (exception.code() == 427) {
                return SBResp.C427;
            }
        }
        return SBResp.FAILURE;
    }

}

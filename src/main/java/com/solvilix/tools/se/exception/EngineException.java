/*
 * Unchecked exception carrying only a message; @Keep preserves it through code shrinking.
 */
package com.solvilix.tools.se.exception;

import android.support.annotation.Keep;

/**
 * 引擎内部抛出的异常
 * */
@Keep
public class EngineException extends RuntimeException {

    public EngineException(String detailMessage) {
        super(detailMessage);
    }

}

/*
 * @Keep stops code shrinking from removing or renaming the class and its public daid field.
 */
package com.solvilix.lib.tingyun.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 注册 daid 请求体
 */
@Keep
public class RequestRegisterDAID {

    public String daid;

    public RequestRegisterDAID() {
        MethodTrace.enter(29145);
        MethodTrace.exit(29145);
    }
}

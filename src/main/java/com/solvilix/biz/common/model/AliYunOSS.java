/*
 * Maps the server's JSON answer; @Keep keeps these class and field names through code shrinking.
 */
package com.solvilix.biz.common.model;

import androidx.annotation.Keep;

/**
 * The app server's answer to the storage upload callback: where the stored file is served.
 */
@Keep
public class AliYunOSS {
    public Data data;

    @Keep
    public static class Data {
        public String url;
    }
}

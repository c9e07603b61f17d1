/* Stand-in for the Aliyun OSS Android SDK's PutObjectRequest: a file to store under bucket/key. */
package com.alibaba.sdk.android.oss.model;

import java.util.Map;

/**
 * Keeps only the bucket, key, file path and two callback maps, with the first three exposed as
 * public fields.
 */
public class PutObjectRequest {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;
    private Map<String, String> callbackParam;
    private Map<String, String> callbackVars;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public Map<String, String> getCallbackParam() {
        return callbackParam;
    }

    public void setCallbackParam(Map<String, String> callbackParam) {
        this.callbackParam = callbackParam;
    }

    public Map<String, String> getCallbackVars() {
        return callbackVars;
    }

    public void setCallbackVars(Map<String, String> callbackVars) {
        this.callbackVars = callbackVars;
    }
}

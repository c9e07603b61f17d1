/*
 * Uploads a local file to OSS object storage using temporary STS credentials and server-callback
 * settings, all taken from a MediaToken.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solvilix.speak.common.model.MediaToken;

import java.util.HashMap;

public class AliYunClientUtil {

    /**
     * Builds a new client on every call and uploads synchronously, so the call blocks until the
     * service answers; service and client errors reach the caller as the declared exceptions.
     */
    public static PutObjectResult uploadFile(final Context context, final MediaToken token, String filePath)
            throws ServiceException, ClientException {
        // Despite its name, this holds the token's endpoint, which is the address the client is
        // built against.
        String accessKey = token.endpoint;
        MediaToken.Credentials credentials = token.Credentials;
        String spoofKey = credentials.AccessKeyId;
        String secureKey = credentials.AccessKeySecret;
        String securityToken = credentials.SecurityToken;

        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(spoofKey, secureKey, securityToken);

        OSSClient oss = new OSSClient(context, accessKey, credentialProvider);
        PutObjectRequest put = new PutObjectRequest(token.bucketName, token.key, filePath);
        // These parameters ask the storage service to call the token's callback URL with the given
        // body and body type once the upload completes; callbackVars supplies the custom variables
        // for that callback.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", token.callbackUrl);
                put("callbackBody", token.callbackBody);
                put("callbackBodyType", token.callbackContentType);
            }
        });
        put.setCallbackVars(token.callbackVars);
        return oss.putObject(put);
    }
}

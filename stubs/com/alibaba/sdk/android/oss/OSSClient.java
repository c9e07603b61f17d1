/*
 * Stand-in for the Aliyun OSS Android SDK's OSSClient (not served by a registry): putObject sends
 * the file with one signed HTTP PUT to <endpoint>/<bucket>/<key> (path style), with the STS token
 * and the upload callback headers, and hands back the callback's answer.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentials;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentials) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        this.credentials = credentials;
    }

    public PutObjectResult putObject(PutObjectRequest put) throws ClientException, ServiceException {
        // Every upload goes out as application/octet-stream, while the SDK picks the content type
        // from the file or object name's extension.
        String contentType = "application/octet-stream";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        Request.Builder builder = new Request.Builder()
                .url(endpoint.replaceAll("/+$", "") + "/" + put.bucketName + "/" + put.objectKey)
                .put(RequestBody.create(new File(put.uploadFilePath), MediaType.get(contentType)))
                .header("Date", date)
                .header("x-oss-security-token", credentials.securityToken);
        StringBuilder ossHeaders = new StringBuilder();
        if (put.getCallbackParam() != null) {
            String callback = base64(new JSONObject(put.getCallbackParam()).toString());
            builder.header("x-oss-callback", callback);
            ossHeaders.append("x-oss-callback:").append(callback).append('\n');
        }
        if (put.getCallbackVars() != null) {
            String vars = base64(new JSONObject((Map<?, ?>) put.getCallbackVars()).toString());
            builder.header("x-oss-callback-var", vars);
            ossHeaders.append("x-oss-callback-var:").append(vars).append('\n');
        }
        ossHeaders.append("x-oss-security-token:").append(credentials.securityToken).append('\n');
        String toSign = "PUT\n\n" + contentType + "\n" + date + "\n" + ossHeaders
                + "/" + put.bucketName + "/" + put.objectKey;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(credentials.secretKeyId.getBytes("UTF-8"), "HmacSHA1"));
            builder.header("Authorization", "OSS " + credentials.accessKeyId + ":"
                    + Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new ClientException("sign failed", e);
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ServiceException(response.code(), body);
            }
            return new PutObjectResult(body);
        } catch (IOException e) {
            throw new ClientException("upload failed", e);
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}

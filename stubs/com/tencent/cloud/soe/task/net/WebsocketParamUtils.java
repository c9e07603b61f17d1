// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// Builds the evaluation websocket's query (the request's API parameters, secret id, times, nonce,
// voice id) and its URL, signed over host, path and query by the credential provider.
package com.tencent.cloud.soe.task.net;

import com.tencent.cloud.soe.auth.AbsCredentialProvider;
import com.tencent.cloud.soe.entity.HttpParameterKey;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.UserInfo;
import com.tencent.cloud.soe.task.net.networktime.QCloudServiceTimeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class WebsocketParamUtils {
    /** The evaluation server; the app id and the query follow it. */
    public static String SERVER_URL = "wss://soe.cloud.tencent.com/soe/api/";

    public static Map<String, String> buildWebsocketParams(String voiceId, OralEvaluationRequest request, UserInfo userInfo) {
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, Object> e : request.getApiParams().entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        long now = System.currentTimeMillis() / 1000 + Math.max(QCloudServiceTimeManager.getInstance().getDiffTime(), 0);
        params.put(HttpParameterKey.SECRET_ID, userInfo.getSecretId());
        params.put(HttpParameterKey.TIMESTAMP, String.valueOf(now));
        params.put(HttpParameterKey.EXPIRED, String.valueOf(now + 24 * 3600));
        params.put(HttpParameterKey.NONCE, String.valueOf(new Random().nextInt(Integer.MAX_VALUE)));
        params.put("voice_id", voiceId);
        return params;
    }

    public static String buildServerUrl(Map<String, String> params, UserInfo userInfo, AbsCredentialProvider credentialProvider)
            throws UnsupportedEncodingException {
        String base = SERVER_URL + userInfo.getAppId() + "?";
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String sep = plain.length() == 0 ? "" : "&";
            plain.append(sep).append(e.getKey()).append('=').append(e.getValue());
            encoded.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        String sign = credentialProvider.getAudioRecognizeSign(base.substring(base.indexOf("://") + 3) + plain);
        return base + encoded + "&" + HttpParameterKey.SIGNATURE + "=" + URLEncoder.encode(sign, "UTF-8");
    }
}

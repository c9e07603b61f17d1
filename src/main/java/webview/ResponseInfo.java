/*
 * Carries a whole response supplied for a web view request. The mime type, encoding and body go to
 * ResourceResponse, and this class adds the status code, reason phrase and headers as public final
 * fields.
 */
package webview;

import java.io.InputStream;
import java.util.Map;

import app.webview.core.ResourceResponse;

/**
 * A fetched answer handed to the web view in place of its own load, with the HTTP status and headers.
 */
public class ResponseInfo extends ResourceResponse {
    public final int statusCode;
    public final String reasonPhrase;
    public final Map<String, String> responseHeaders;

    public ResponseInfo(String mimeType, String encoding, int statusCode, String reasonPhrase,
                        Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }
}

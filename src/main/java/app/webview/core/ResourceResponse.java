/*
 * Holds a MIME type, an encoding and a body stream in final fields. The stream is stored as given
 * and is never read or closed here.
 */
package app.webview.core;

import java.io.InputStream;

/**
 * Answer an interceptor gives in place of loading a request: the body and how to read it.
 */
public class ResourceResponse {
    public final String mimeType;
    public final String encoding;
    public final InputStream data;

    public ResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }
}

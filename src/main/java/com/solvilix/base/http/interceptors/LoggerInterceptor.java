/*
 * Logs OkHttp traffic: one summary line for each completed call, and a connection snapshot when
 * the call throws, before rethrowing. intercept passes each response through log, which writes
 * status code, method, URL path and traceparent header. When the static sDebugEnable flag is set,
 * log also prints request headers and body and the response body, rebuilding the response so its
 * body can still be read downstream. snapshotChain collects protocol, route, socket flags and,
 * through reflection into OkHttp internals, HTTP/2 health fields. formatJson is a character-level
 * pretty printer used for logged bodies.
 */
package com.solvilix.base.http.interceptors;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.stream.ChunkString;

import logging.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2Connection;

import okio.Buffer;

/**
 * log every http header and content
 * <p>
 * 1. log great trace data when error occur
 */
public class LoggerInterceptor implements Interceptor {

    private final static String TAG = "SBClient";

    /**
     * Static, so one flag covers every instance; besides turning on body printing it makes log
     * rethrow its own failures instead of hiding them.
     */
    public static boolean sDebugEnable;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return log(chain.proceed(request));
        } catch (Throwable throwable) {
            // The snapshot is logged and then the same throwable is rethrown, so callers still see
            // the original failure; in debug mode a RuntimeException from log also arrives here.
            snapshotChain(chain, throwable);
            throw throwable;
        }
    }

    private void snapshotChain(Chain chain, Throwable throwable) {
        try {
            Request request = chain.request();
            String basicRequestInfo = String.format(
                    "request: %s, method: %s", // show raw request for best log match
                    request.url(), request.method());

            // In OkHttp, chain.connection() is null when this runs as an application interceptor
            // rather than a network interceptor, so the snapshot then stops at URL and method.
            Connection connection = chain.connection();

            if (connection == null) {
                // when error, connection may be null
                Logger.error(TAG, String.format("%s, connection is null, can not get more info", basicRequestInfo), throwable);
                return;
            }

            Protocol protocol = connection.protocol();
            Route route = connection.route();
            String routeInfo = "has no route info";
            if (route != null) {
                // Host, port and resolved IP come from the route; the IP part falls back to "no
                // info" when the address is unresolved.
                InetSocketAddress address = route.socketAddress();
                InetAddress inetAddress = address.getAddress();
                String ipStr = "no info";
                if (inetAddress != null) {
                    ipStr = String.format("[ip: %s]", inetAddress.getHostAddress());
                }

                routeInfo = String.format(
                        "[host: %s, port: %s, address: %s]",
                        address.getHostName(), address.getPort(), ipStr
                );
            }

            Socket socket = connection.socket();
            String serverStatus;
            if (socket != null) {
                serverStatus = String.format(
                        "[socket closed: %s, bound %s, connected %s, I %s, O %s]",
                        socket.isClosed(), socket.isBound(), socket.isConnected(),
                        socket.isInputShutdown(), socket.isOutputShutdown()
                );
            } else {
                serverStatus = "has no socket info";
            }

            String more = String.format(
                    "%s, protocol: %s, %s, %s, %s",
                    basicRequestInfo, protocol, serverStatus, routeInfo, getConnectionHealthInfo(connection)
            );

            Logger.error(TAG, more, throwable);
        } catch (Throwable t) {
            logError("snapshot error", t);
        }
    }

    /**
     * Returns "health: <bool>" and, for HTTP/2 connections, private Http2Connection fields read by
     * reflection plus the current System.nanoTime, so degradedPongDeadlineNs can be compared with
     * it in the same line. Connections that are not RealConnection get fixed text; a reflection
     * failure is logged and whatever was appended so far is returned.
     */
    private String getConnectionHealthInfo(Connection connection) {
        if (!(connection instanceof RealConnection)) {
            return "can not get health info";
        }

        RealConnection realConnection = (RealConnection) connection;
        // Passing false skips OkHttp's extensive health checks.
        boolean health = realConnection.isHealthy(false);
        StringBuilder builder = new StringBuilder("health: ").append(health);

        try {
            // http2Connection is null for HTTP/1 connections, which leaves only the health value
            // in the result.
            Field field = RealConnection.class.getDeclaredField("http2Connection");
            field.setAccessible(true);
            Object http2 = field.get(realConnection);
            if (http2 != null) {
                field = Http2Connection.class.getDeclaredField("isShutdown");
                field.setAccessible(true);
                builder.append(", shutdown: ").append(field.get(http2));

                field = Http2Connection.class.getDeclaredField("degradedPongsReceived");
                field.setAccessible(true);
                builder.append(", degradedPongsReceived: ").append(field.get(http2));

                field = Http2Connection.class.getDeclaredField("degradedPingsSent");
                field.setAccessible(true);
                builder.append(", degradedPingsSent: ").append(field.get(http2));

                field = Http2Connection.class.getDeclaredField("degradedPongDeadlineNs");
                field.setAccessible(true);
                builder.append(", degradedPongDeadlineNs: ").append(field.get(http2));

                builder.append(", current: ").append(System.nanoTime());
            }
        } catch (Throwable t) {
            Logger.logThrowable(TAG, t);
        }

        return builder.toString();
    }

    /**
     * Writes the request body into an in-memory Buffer and decodes it as UTF-8; any failure,
     * including a null body, yields the fixed placeholder instead of an exception.
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();

        } catch (final Throwable e) {
            return "something error when show requestBody.";
        }
    }

    /**
     * log a summary line of the call; print request and response details in debug mode
     */
    @SuppressLint("DefaultLocale")
    private Response log(Response response) {
        // When sDebugEnable is false anything thrown while logging is swallowed and the original
        // response is returned, so logging cannot fail a call.
        try {

            Request request = response.request();

            ChunkString msg = new ChunkString(256)
                    .append(response.code()).append(',')
                    .append(request.method()).append(',');

            // request url
            final HttpUrl httpUrl = request.url();
            final String protocol = httpUrl.scheme();
            final String urlString = httpUrl.toString();
            // Adding 3 for "://" skips the scheme, so the host is never searched for '/'. For
            // scheme "http" the offset is 7; delimiterOffset then stops at the first '?' or '#',
            // so a path of "/a/b?x=1" is logged as "/a/b".
            int offset = protocol.length() + "://".length();

            int byteCount = urlString.indexOf('/', offset);
            int queryPosition = delimiterOffset(urlString, "?#", byteCount, urlString.length());
            msg.append(urlString, byteCount, queryPosition).append(',');

            // request.header gives null when the request has no traceparent header.
            msg.append(request.header("traceparent"));
            logInfo(msg.burnAfterReading());

            // Printing the response may replace it, so the reassigned response is the one that
            // must go back up the chain.
            if (sDebugEnable) {
                printRequest(request);
                response = printResponse(response);
            }
        } catch (final Throwable t) {
            // just throw exception when debug
            if (sDebugEnable) {
                throw new RuntimeException("log http failed", t);
            }
        }

        return response;
    }

    /**
     * Headers go to info and body details to debug; a body is printed only when its content type
     * passes isText, so binary uploads are never read.
     */
    private void printRequest(Request request) {
        // headers
        final Headers headers = request.headers();
        if (headers != null && headers.size() > 0) {
            logInfo("headers : " + headers.toString());
        }

        // body
        final RequestBody requestBody = request.body();
        if (requestBody != null) {
            final MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                logDebug("contentType : " + mediaType.toString());
                if (isText(mediaType)) {
                    String resp = bodyToString(request);
                    String new_val = formatJson(resp);
                    logDebug("content : " + new_val);
                } else {
                    logDebug("content : maybe [file part] , too large too print , ignored!");
                }
            }
        }
    }

    /**
     * @return a new response whose body can still be read after printing
     */
    private Response printResponse(Response response) throws IOException {
        String msg = response.message();

        if (!TextUtils.isEmpty(msg)) {
            logInfo("message: " + msg);
        }

        // body
        Response mights = response.newBuilder().build();
        ResponseBody responseBody = mights.body();
        if (responseBody != null) {
            MediaType mediaType = responseBody.contentType();
            if (mediaType != null) {
                logDebug("contentType : " + mediaType.toString());
                // SSE is checked before isText because text/event-stream also has type text, and
                // reading it with string() would wait until the stream ends.
                if (isEventStream(mediaType)) {
                    logDebug("content : [SSE stream] , skip body print");
                } else if (isText(mediaType)) {
                    // Loads the whole body into memory; only text types reach this point.
                    String resp = responseBody.string();
                    String new_val = formatJson(resp);
                    logDebug("content : " + new_val);

                    // modify part of the origin response, to over the closed body.
                    responseBody = ResponseBody.create(mediaType, resp);
                    return response.newBuilder().body(responseBody).build();

                } else {
                    logDebug("content : maybe [file part] , too large too print , ignored!");
                }
            }
        }
        // For SSE, non-text or untyped bodies the body is left unread, so downstream code can
        // still consume or stream it.
        return mights;
    }

    /**
     * Only whole subtypes are compared, so application/json passes while application/vnd.api+json
     * and image/png do not.
     */
    private boolean isText(MediaType mediaType) {
        if (TextUtils.equals("text", mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype();
        return TextUtils.equals("json", subtype)
                || TextUtils.equals("xml", subtype)
                || TextUtils.equals("html", subtype)
                || TextUtils.equals("webviewhtml", subtype);
    }

    private boolean isEventStream(MediaType mediaType) {
        return TextUtils.equals("text", mediaType.type())
                && TextUtils.equals("event-stream", mediaType.subtype());
    }

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    // ==================== utils ====================

    private static void logInfo(String value) {
        Logger.info(TAG, value);
    }

    private static void logDebug(String value) {
        Logger.d(TAG, value);
    }

    private static void logError(String msg, Throwable throwable) {
        Logger.error(TAG, msg, throwable);
    }

    /**
     * Returns the index of the first character in {@code input} that contains a character in {@code
     * delimiters}. Returns limit if there is no such character.
     */
    private static int delimiterOffset(String input, String delimiters, int pos, int limit) {
        // E.g. input "/a/b#f", delimiters "?#", pos 0 and limit 6 return 4; with no match the
        // limit itself is returned.
        for (int i = pos; i < limit; i++) {
            if (delimiters.indexOf(input.charAt(i)) >= 0) {
                return i;
            }
        }
        return limit;
    }

    /**
     * 格式化json字符串
     *
     * @param jsonStr 需要格式化的json串
     * @return 格式化后的json串
     */
    public static String formatJson(String jsonStr) {
        // Null and empty input both give an empty string, not null.
        if (null == jsonStr || "".equals(jsonStr)) return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        boolean isInQuotationMarks = false;
        for (int i = 0; i < jsonStr.length(); i++) {
            // The previous character is kept so that an escaped quote does not toggle
            // isInQuotationMarks and an escaped comma does not start a new line.
            last = current;
            current = jsonStr.charAt(i);
            // Worked example: {"a":[1,2]} becomes '{', newline, one tab, "a":[, newline, two tabs,
            // 1, comma, newline, two tabs, 2, newline, one tab, ']', newline, '}'. Brackets and
            // commas inside strings are copied unchanged, and existing whitespace is kept.
            switch (current) {
                case '"':
                    if (last != '\\') {
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case '{':
                case '[':
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent++;
                        addIndentBlank(sb, indent);
                    }
                    break;
                case '}':
                case ']':
                    // Closers dedent before their newline so they line up with their opener; with
                    // more closers than openers indent goes below zero and addIndentBlank writes
                    // no tabs.
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent--;
                        addIndentBlank(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加缩进（制表符）
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

}

/*
 * Wraps the patch service API in a lazily created, process-wide singleton that downloads patch
 * files into a directory the caller gives and posts the client description. getInstance builds the
 * Retrofit-backed RalreVioServiceApi once from an isolated SBClient; later calls reuse it and
 * ignore their Context. downloadPatch prepares the directory and picks a temp file name before any
 * network call, so both of those failures come back as Observable errors rather than thrown
 * exceptions. The response body is then copied into that file. uploadClientSpec does not log or
 * send anything until it is subscribed.
 */
package com.solvilix.biz.ralrevio.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.ralrevio.spec.ClientSpec;

import rx.functions.Func1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import okhttp3.ResponseBody;

import rx.Observable;

import ralrevio.RalreVioManager;

import response.ResponseHelper;

/**
 * 热补丁接口客户端，负责上报客户端信息和下载补丁.
 */
public class RalreVioApiClient extends ResponseHelper {

    private RalreVioApiClient(RalreVioServiceApi api) {
        this.api = api;
    }

    private final RalreVioServiceApi api;

    @Nullable
    private static File createTempFile(File dest) {
        // Makes at most three attempts. The millisecond time plus a random fraction makes a name
        // clash unlikely, and null is returned only if all three names already exist. The file
        // itself is not created here.
        for (int i = 0; i < 3; i++) {
            File f = new File(dest, "ralrevio-v1-" + System.currentTimeMillis() + "-" + Math.random());
            if (!f.exists()) {
                return f;
            }
        }
        return null;
    }

    private static RalreVioApiClient instance;

    @SuppressLint("RestrictedApi")
    public static synchronized RalreVioApiClient getInstance(Context appCtx) {
        // Because the method is synchronized, concurrent first calls still create only one client.
        // The Context of the first caller is the only one ever used.
        if (instance == null) {
            SBClient client = SBClient.createIsolateClient(appCtx);
            RalreVioServiceApi api = client.getClient().create(RalreVioServiceApi.class);
            instance = new RalreVioApiClient(api);
        }
        return instance;
    }

    public Observable<File> downloadPatch(Uri url, File dest) {
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                return Observable.error(new IOException("create dest dir failed, dest: " + dest.getAbsolutePath()));
            }
        }

        final File tmp = createTempFile(dest);
        if (tmp == null) {
            return Observable.error(new IOException("create temp file failed, dest: " + dest.getAbsolutePath()));
        }

        // The copy runs when the download emits, reading 1 KB at a time. Any failure, including an
        // I/O error part-way through, becomes an error emission, and both streams are closed in
        // finally either way.
        return api.download(url).flatMap(new Func1<ResponseBody, Observable<File>>() {
            @Override
            public Observable<File> call(ResponseBody body) {
                InputStream is = body.byteStream();
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(tmp);
                    int n;
                    byte[] buffer = new byte[1024];
                    while ((n = is.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                    os.flush();
                    return Observable.just(tmp);
                } catch (Throwable t) {
                    return Observable.error(t);
                } finally {
                    IOUtils.closeQuietly(os);
                    IOUtils.closeQuietly(is);
                }
            }
        });
    }

    public Observable<RalreVioServiceApi.Result> uploadClientSpec(final ClientSpec spec) {
        // Wrapping the spec in just(...).flatMap puts off the log line and the POST until
        // something subscribes.
        return Observable.just(spec).flatMap(new Func1<ClientSpec, Observable<RalreVioServiceApi.Result>>() {
            @Override
            public Observable<RalreVioServiceApi.Result> call(ClientSpec clientSpec) {
                RalreVioManager.logInfo("spec: " + Model.toJson(spec));
                return api.uploadRalreVioSpec(spec);
            }
        });
    }
}

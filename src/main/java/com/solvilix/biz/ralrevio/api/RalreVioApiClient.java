package com.solvilix.biz.ralrevio.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.ralrevio.spec.ClientSpec;

import eu.RxFunc1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mg.IoUtils;

import okhttp3.ResponseBody;

import rx.c_2;

import ralrevio.RalreVioManager;

import x9.BaseApi;

/**
 * 热补丁接口客户端，负责上报客户端信息和下载补丁.
 */
public class RalreVioApiClient extends BaseApi {

    private RalreVioApiClient(RalreVioServiceApi api) {
        this.api = api;
    }

    private final RalreVioServiceApi api;

    @Nullable
    private static File createTempFile(File dest) {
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
        if (instance == null) {
            SBClient client = SBClient.createIsolateClient(appCtx);
            RalreVioServiceApi api = client.getClient().create(RalreVioServiceApi.class);
            instance = new RalreVioApiClient(api);
        }
        return instance;
    }

    public c_2<File> downloadPatch(Uri url, File dest) {
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                return c_2.q(new IOException("create dest dir failed, dest: " + dest.getAbsolutePath()));
            }
        }

        final File tmp = createTempFile(dest);
        if (tmp == null) {
            return c_2.q(new IOException("create temp file failed, dest: " + dest.getAbsolutePath()));
        }

        return api.download(url).v(new RxFunc1<ResponseBody, c_2<File>>() {
            @Override
            public c_2<File> call(ResponseBody body) {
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
                    return c_2.A(tmp);
                } catch (Throwable t) {
                    return c_2.q(t);
                } finally {
                    IoUtils.closeOutputQuietly(os);
                    IoUtils.closeInputQuietly(is);
                }
            }
        });
    }

    public c_2<RalreVioServiceApi.Result> uploadClientSpec(final ClientSpec spec) {
        return c_2.A(spec).v(new RxFunc1<ClientSpec, c_2<RalreVioServiceApi.Result>>() {
            @Override
            public c_2<RalreVioServiceApi.Result> call(ClientSpec clientSpec) {
                RalreVioManager.logInfo("spec: " + Model.toJson(spec));
                return api.uploadRalreVioSpec(spec);
            }
        });
    }
}

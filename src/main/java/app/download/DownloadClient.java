/*
 * Provides one shared client for download requests. The first getInstance call builds a Retrofit
 * instance with a fresh OkHttp client and the RxJava call adapter, then creates and caches the
 * DownloadApi implementation. checkFile and downloadFile forward the URL to that API and return
 * its c_2-wrapped response unchanged.
 */
package app.download;

import com.solvilix.tools.downloader.network.DownloadApi;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.c_2;

/**
 * 下载client
 */
public class DownloadClient {

    private DownloadApi downloadApi;
    private static DownloadClient instance;

    /**
     * The RxJava call adapter factory is registered because the DownloadApi methods used here
     * return c_2 types rather than plain Retrofit calls.
     */
    private static Retrofit createRetrofit() {
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();

        return new Retrofit.Builder()
                .baseUrl("http://example.com/api/")
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private DownloadClient(DownloadApi downloadApi) {
        this.downloadApi = downloadApi;
    }

    /**
     * 获取DownloadClient实例
     *
     * @return DownloadClient
     */
    public static DownloadClient getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops a thread that waited on the lock from building a second client.
        if (instance == null) {
            synchronized (DownloadClient.class) {
                if (instance == null) {
                    instance = new DownloadClient(createRetrofit().create(DownloadApi.class));
                }
            }
        }
        return instance;
    }

    /**
     * 检查下载地址
     *
     * @param url 下载url
     */
    public c_2<Response<Void>> checkFile(String url) {
        // The URL is passed through as given, and the caller is left to validate it.
        return downloadApi.check(url);
    }

    /**
     * 下载文件
     *
     * @param url 下载url
     */
    public c_2<Response<ResponseBody>> downloadFile(String url) {
        return downloadApi.download(url);
    }
}

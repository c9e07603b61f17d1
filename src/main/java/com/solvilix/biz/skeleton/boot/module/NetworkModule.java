/*
 * Builds one OkHttpClient at boot from Options and publishes it through a static field that
 * getClient reads. Connect, read and write share a single timeout, and the client can optionally
 * be given DNS answers with IPv4 addresses first. init also reads the app's version name and hands
 * it, with the OS release, brand and model, to SolvilixUserAgent.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;
import android.os.Build;

import com.solvilix.base.http.SolvilixUserAgent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Builds the app's shared HTTP client from its options; the other clients are made from it
 * (newBuilder), so they share its connection pool, dispatcher and DNS. It also sets the user agent
 * the API clients send.
 */
public final class NetworkModule implements BootModule {
    /**
     * Written once in init and read from any thread through getClient; volatile so a reader on
     * another thread sees the built client.
     */
    private static volatile OkHttpClient sClient;
    private final Options options;

    public NetworkModule(Options options) {
        this.options = options;
    }

    public static Options defaultOptions() {
        return new Options();
    }

    /** The shared client, or null before the module is loaded. */
    public static OkHttpClient getClient() {
        return sClient;
    }

    @Override
    public void init(Context context) {
        // All three timeouts use options.timeoutMs, which is 10 000 ms by default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(options.timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(options.timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(options.timeoutMs, TimeUnit.MILLISECONDS);
        if (options.ipv4First) {
            builder.dns(NetworkModule::lookupIPv4First);
        }
        sClient = builder.build();
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // no version name: the agent carries an empty one
        }
        SolvilixUserAgent.init(Build.VERSION.RELEASE, "speak", version, appconfig.ChannelConfig.getChannel(),
                Build.BRAND, Build.MODEL, null);
    }

    /**
     * Resolves through the system DNS, then puts IPv4 addresses ahead of the others while keeping
     * each group's own order: [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b]. A host that can't
     * be resolved throws UnknownHostException from the lookup.
     */
    static List<InetAddress> lookupIPv4First(String hostname) throws UnknownHostException {
        List<InetAddress> v4 = new ArrayList<>();
        List<InetAddress> rest = new ArrayList<>();
        for (InetAddress address : Dns.SYSTEM.lookup(hostname)) {
            (address instanceof Inet4Address ? v4 : rest).add(address);
        }
        v4.addAll(rest);
        return v4;
    }

    public static final class Options {
        /**
         * Off unless setIPv4First is called; then init installs lookupIPv4First as the client's
         * DNS.
         */
        private boolean ipv4First;
        private long timeoutMs = 10_000;

        public Options setIPv4First() {
            ipv4First = true;
            return this;
        }
    }
}

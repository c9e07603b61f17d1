/*
 * Resolves hostnames for OkHttp with IPv4 addresses ordered before IPv6. For one fixed API host,
 * the lookup is bounded at one second by falling back to the last address stored in preferences.
 * Other hosts resolve directly on the calling thread. Each outcome is passed to
 * DnsStatisticsLegacy, and every such call is wrapped so that statistics errors never affect the
 * lookup.
 */
package com.solvilix.base.http.legacy;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import prefs.PrefStore;

public class TimeoutFallbackDnsLegacy implements okhttp3.Dns {

    private static final String HOST = "apiv3.vocabapp.example";

    /**
     * A cached pool, so a lookup abandoned after a timeout does not hold up the next submitted
     * one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Context mContext;

    public TimeoutFallbackDnsLegacy(Context context) {
        this.mContext = context;
    }

    /**
     * Stable partition: IPv4 addresses are inserted at the front in their original order and all
     * others appended, so [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b]. A
     * NullPointerException from the resolver is rethrown as UnknownHostException with it as cause.
     */
    private List<InetAddress> lookupInner(@NonNull String hostname)
        throws UnknownHostException {
        try {
            List<InetAddress> output = new ArrayList<>();
            int i = 0;
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                if (address instanceof Inet4Address) {
                    output.add(i, address);
                    ++i;
                } else {
                    output.add(address);
                }
            }
            return output;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                new UnknownHostException("DNS lookup failed for " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Hosts other than the fixed one resolve with no timeout and no stored fallback.
        if (!HOST.equals(hostname)) {
            try {
                List<InetAddress> result = lookupInner(hostname);
                try {
                    DnsStatisticsLegacy.recordSuccess(mContext, hostname, false);
                } catch (Exception ignored) {
                }
                return result;
            } catch (UnknownHostException e) {
                try {
                    DnsStatisticsLegacy.recordFailure(mContext, hostname);
                } catch (Exception ignored) {
                }
                throw e;
            }
        }

        // This preference holds one textual IP address: the first result of the last timed lookup
        // that succeeded.
        String cacheKey = hostname + "dns_cache";

        Future<List<InetAddress>> future = executor.submit(() -> lookupInner(hostname));
        List<InetAddress> result;
        try {
            // Waits at most one second; a success overwrites the stored address.
            result = future.get(1, TimeUnit.SECONDS);

            PrefStore.putString(mContext, cacheKey, result.get(0).getHostAddress());

            try {
                DnsStatisticsLegacy.recordSuccess(mContext, hostname, false);
            } catch (Exception ignored) {
            }

            return result;
        } catch (TimeoutException e) {
            // Interrupts the pending lookup. With no stored address, the lookup is repeated here
            // on the calling thread with no time limit.
            future.cancel(true);
            String cachedAddress = PrefStore.getString(mContext, cacheKey, null);
            if (cachedAddress == null) {
                try {
                    List<InetAddress> fallbackResult = lookupInner(hostname);
                    try {
                        DnsStatisticsLegacy.recordSuccess(mContext, hostname, false);
                    } catch (Exception ignored) {
                    }
                    return fallbackResult;
                } catch (UnknownHostException inner) {
                    try {
                        DnsStatisticsLegacy.recordFailure(mContext, hostname);
                    } catch (Exception ignored) {
                    }
                    throw inner;
                }
            }

            // A stored address is returned alone and counted as a cached success; getByName on an
            // address literal parses it rather than querying DNS.
            try {
                DnsStatisticsLegacy.recordSuccess(mContext, hostname, true);
            } catch (Exception ignored) {
            }

            List<InetAddress> output = new ArrayList<>();
            output.add(InetAddress.getByName(cachedAddress));

            return output;
        } catch (InterruptedException | ExecutionException e) {
            try {
                DnsStatisticsLegacy.recordFailure(mContext, hostname);
            } catch (Exception ignored) {
            }
            throw new UnknownHostException("DNS lookup failed for " + hostname);
        }
    }

}

/*
 * Resolves hostnames for OkHttp, sending hosts outside the protected set straight to the system
 * resolver and giving protected hosts a circuit breaker, a per-host address cache kept in
 * PrefStore, and system lookups run on a thread pool so they can be cut off by a timeout. For a
 * protected host, lookup picks one path: an open circuit throws until the cooldown ends, a fresh
 * cache entry is returned as is, a stale entry gets a 1-second refresh that falls back to the old
 * addresses, and no entry gets a 5-second lookup. Each cache entry is stored as one string,
 * "ip1,ip2|expiresAtMillis", under a per-host key. The per-host failure counters are shared by
 * lookups and by connection-failure feedback from the listener factory; feedback also removes the
 * failing address from the cache. The circuit threshold and cooldown are static, so every instance
 * uses the same values.
 */
package com.solvilix.base.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import prefs.PrefStore;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * 带缓存、超时控制和熔断机制的 DNS。
 * <p>
 * 使用独立线程池执行系统 DNS 查询，通过 {@code Future.get(timeout)} 强制超时。
 * <p>
 * 分层超时策略：冷启动（无缓存）5秒超时；缓存过期时以 1 秒超时尝试刷新，失败则返回旧IP。
 * 熔断器：连续失败达阈值后，在冷却期内直接返回错误。
 * 仅对 {@link #PROTECTED_HOSTS} 中列出的域名启用缓存/超时/熔断，
 * 其他域名透传系统 DNS。
 */
public class TimeoutFallbackDns implements Dns {

    /**
     * The cold timeout applies when there are no cached addresses to fall back on; the fast
     * timeout applies when stale addresses can be returned instead.
     */
    private static final long COLD_TIMEOUT_MS = 5000L;
    private static final long FAST_TIMEOUT_MS = 1000L;
    /**
     * An entry saved at time t expires at t + 600000 ms.
     */
    private static final long CACHE_TTL_MS = 10 * 60 * 1000L; // 10分钟
    private static final String TAG = "TimeoutFallbackDns";

    private static final long DEFAULT_CIRCUIT_COOLDOWN_MS = 30_000L;
    private static final int DEFAULT_CIRCUIT_BREAKER_THRESHOLD = 5;

    /**
     * These are static and volatile, so a change made through setCircuitParams reaches every
     * instance and thread on their next read.
     */
    private static volatile long sCircuitCooldownMs = DEFAULT_CIRCUIT_COOLDOWN_MS;
    private static volatile int sCircuitBreakerThreshold = DEFAULT_CIRCUIT_BREAKER_THRESHOLD;

    /**
     * A non-positive argument is ignored and the old value is kept; for example,
     * setCircuitParams(0, 60000) changes only the cooldown.
     */
    public static void setCircuitParams(int threshold, long cooldownMs) {
        if (threshold > 0) sCircuitBreakerThreshold = threshold;
        if (cooldownMs > 0) sCircuitCooldownMs = cooldownMs;
    }

    /**
     * 需要增强保护（超时 / 兜底 / 熔断 / 连接反馈）的域名集合。
     */
    private static final Set<String> PROTECTED_HOSTS = Collections.unmodifiableSet(
            new HashSet<>(Collections.singletonList("api.example")));

    /**
     * The storage key is this prefix followed by the host, so host "a.b" is stored under
     * "v4_dns_cache_a.b".
     */
    private static final String CACHE_KEY_PREFIX = "v4_dns_cache_";

    /** IP 地址列表分隔符（逗号），用于缓存存储 */
    private static final String IP_SEPARATOR = ",";
    /** IP 列表与过期时间戳之间的分隔符（竖线） */
    private static final String CACHE_SEPARATOR = "|";

    private final ExecutorService mExecutor;
    private final Context mContext;
    /**
     * Counts failures per host since the last success; a success sets the count back to 0 and does
     * not remove the entry.
     */
    private final ConcurrentHashMap<String, AtomicInteger> mFailureCounters;
    /**
     * Holds the time a lookup first found the host's circuit tripped, not the time of the failure
     * that tripped it.
     */
    private final ConcurrentHashMap<String, Long> mCircuitOpenedAt; // host -> 断路开始时间戳

    TimeoutFallbackDns(Context context) {
        mExecutor = Executors.newCachedThreadPool();
        mContext = context;
        mFailureCounters = new ConcurrentHashMap<>();
        mCircuitOpenedAt = new ConcurrentHashMap<>();
    }

    /**
     * Copies the address list into an unmodifiable list, because lookup hands entry.addresses
     * straight to the caller.
     */
    private static final class CacheEntry {
        final List<InetAddress> addresses;
        final long expiresAt;

        CacheEntry(List<InetAddress> addresses, long expiresAt) {
            this.addresses = Collections.unmodifiableList(new ArrayList<>(addresses));
            this.expiresAt = expiresAt;
        }

        /**
         * Freshness uses the wall clock, so changing the device time moves entries between fresh
         * and stale.
         */
        boolean isFresh() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    private static String cacheKey(String host) {
        return CACHE_KEY_PREFIX + host;
    }

    private void clearCache(String host) {
        try {
            PrefStore.remove(mContext, cacheKey(host));
        } catch (Exception e) {
            Log.e(TAG, "clearCache failed for " + host, e);
        }
    }

    /**
     * Returns null, which callers treat as a cache miss, for a missing or empty value, a malformed
     * separator position, an expiry that is not a number, a list with no usable address, or any
     * other exception.
     */
    private @Nullable CacheEntry readCache(String host) {
        try {
            String raw = PrefStore.getString(mContext, cacheKey(host), null);
            if (TextUtils.isEmpty(raw)) return null;

            int sepIdx = raw.indexOf(CACHE_SEPARATOR);
            if (sepIdx <= 0 || sepIdx >= raw.length() - 1) return null;

            String ipsStr = raw.substring(0, sepIdx);
            String expStr = raw.substring(sepIdx + 1);

            long expiresAt;
            try {
                expiresAt = Long.parseLong(expStr);
            } catch (NumberFormatException e) {
                return null;
            }

            // Empty segments such as the middle one in "a,,b" are skipped; InetAddress.getByName
            // on an IP literal only parses it and sends no DNS query.
            String[] ipArray = ipsStr.split(IP_SEPARATOR);
            List<InetAddress> addresses = new ArrayList<>(ipArray.length);
            for (String ip : ipArray) {
                if (TextUtils.isEmpty(ip)) continue;
                try {
                    addresses.add(InetAddress.getByName(ip));
                } catch (UnknownHostException e) {
                    // 跳过无法解析的 IP
                }
            }
            return addresses.isEmpty() ? null : new CacheEntry(addresses, expiresAt);
        } catch (Exception e) {
            Log.e(TAG, "readCache failed for " + host, e);
            return null;
        }
    }

    /**
     * Gives the entry a new expiry of now + TTL. Addresses whose text form is empty are skipped,
     * and if none are left nothing is written, so the previous entry stays in place.
     */
    private void saveCache(String host, List<InetAddress> addresses) {
        try {
            if (addresses == null || addresses.isEmpty()) return;

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < addresses.size(); i++) {
                String hostAddr = addresses.get(i).getHostAddress();
                if (TextUtils.isEmpty(hostAddr)) continue;
                if (sb.length() > 0) {
                    sb.append(IP_SEPARATOR);
                }
                sb.append(hostAddr);
            }
            if (sb.length() == 0) return;
            sb.append(CACHE_SEPARATOR);
            sb.append(System.currentTimeMillis() + CACHE_TTL_MS);
            PrefStore.putString(mContext, cacheKey(host), sb.toString());
        } catch (Exception e) {
            Log.e(TAG, "saveCache failed for " + host, e);
        }
    }

    /**
     * Keeps the expiry the caller passes in, so rewriting an entry after removing an address does
     * not lengthen its life.
     */
    private void saveCacheWithExpiry(String host, List<InetAddress> addresses, long expiresAt) {
        try {
            if (addresses == null || addresses.isEmpty()) return;
            StringBuilder sb = new StringBuilder();
            for (InetAddress addr : addresses) {
                String hostAddr = addr.getHostAddress();
                if (TextUtils.isEmpty(hostAddr)) continue;
                if (sb.length() > 0) sb.append(IP_SEPARATOR);
                sb.append(hostAddr);
            }
            if (sb.length() == 0) return;
            sb.append(CACHE_SEPARATOR);
            sb.append(expiresAt);
            PrefStore.putString(mContext, cacheKey(host), sb.toString());
        } catch (Exception e) {
            Log.e(TAG, "saveCacheWithExpiry failed for " + host, e);
        }
    }

    /**
     * Puts IPv4 addresses first and keeps the relative order inside each family. For example,
     * [v6a, v4a, v6b, v4b] gives [v6a], then [v4a, v6a], then [v4a, v6a, v6b], then [v4a, v4b,
     * v6a, v6b].
     */
    private List<InetAddress> lookupInner(@NonNull String hostname) throws UnknownHostException {
        try {
            InetAddress[] allAddresses = InetAddress.getAllByName(hostname);
            List<InetAddress> result = new ArrayList<>(allAddresses.length);
            int insertPos = 0;
            for (InetAddress addr : allAddresses) {
                if (addr instanceof Inet4Address) {
                    result.add(insertPos++, addr);
                } else {
                    result.add(addr);
                }
            }
            if (result.isEmpty()) {
                throw new UnknownHostException("DNS returned no addresses for " + hostname);
            }
            return result;
        } catch (NullPointerException e) {
            throw newUnknownHost(hostname, "lookup failed", e);
        }
    }

    /** 根据请求类型记录 DNS 统计 */
    private void safeRecordCacheHit(String host) { try { DnsStatistics.recordCacheHit(mContext, host); } catch (Exception ignored) {} }
    /**
     * Each of these statistics wrappers swallows its own exceptions, so a failure in recording
     * never changes the result of a lookup.
     */
    private void safeRecordCacheMiss(String host) { try { DnsStatistics.recordCacheMiss(mContext, host); } catch (Exception ignored) {} }
    private void safeRecordCacheStale(String host) { try { DnsStatistics.recordCacheStale(mContext, host); } catch (Exception ignored) {} }
    private void safeRecordCacheStaleFallback(String host) { try { DnsStatistics.recordCacheStaleFallback(mContext, host); } catch (Exception ignored) {} }
    private void safeRecordCircuitBreak(String host) { try { DnsStatistics.recordCircuitBreak(mContext, host); } catch (Exception ignored) {} }
    private void safeRecordSuccess(String host) { try { DnsStatistics.recordSuccess(mContext, host); } catch (Exception ignored) {} }
    private void safeRecordFailure(String host) { try { DnsStatistics.recordFailure(mContext, host); } catch (Exception ignored) {} }

    private static UnknownHostException newUnknownHost(String host, String reason, Throwable cause) {
        UnknownHostException e = new UnknownHostException("DNS " + reason + " for " + host);
        // Keeps the timeout or execution exception as the cause, so the underlying error can still
        // be read from the exception.
        e.initCause(cause);
        return e;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // 非保护域名: 不做超时控制，直接透传系统 DNS
        if (!PROTECTED_HOSTS.contains(host)) {
            return passthroughLookup(host);
        }

        // 保护域名: 熔断检查 → 缓存 → DNS查询（带超时）
        if (isCircuitTripped(host)) {
            // putIfAbsent lets the first caller record the opening time while concurrent callers
            // read that same time. With defaults, an opening at t=1000 makes lookups throw until
            // t=31000.
            long now = System.currentTimeMillis();
            Long openedAt = mCircuitOpenedAt.putIfAbsent(host, now);
            if (openedAt == null) openedAt = now;
            if (now - openedAt < sCircuitCooldownMs) {
                safeRecordCircuitBreak(host);
                throw new UnknownHostException("DNS circuit open for " + host);
            }
            // 冷却期已过，清除缓存 + 失败计数，放行探测性请求
            clearCache(host);
            // After the cooldown, the failure count goes to 0 and the opening time is removed, so
            // other threads stop seeing an open circuit. A failed probe therefore restarts
            // counting at 1 rather than at the threshold.
            resetFailures(host);
            mCircuitOpenedAt.remove(host); // 半开状态：允许一次探测
            // The probe that goes through after the cooldown is also recorded as a circuit break.
            safeRecordCircuitBreak(host);
            return coldLookup(host);
        }

        CacheEntry entry = readCache(host);
        if (entry != null) {
            if (entry.isFresh()) {
                // 缓存未过期: 直接返回，不调用系统 DNS
                safeRecordCacheHit(host);
                // This path makes no system DNS call and does not touch the failure counters.
                return entry.addresses;
            }
            // 缓存已过期: 短超时刷新，失败则返回旧IP
            safeRecordCacheStale(host);
            return staleLookup(host, entry);
        }
        // 无缓存: 冷启动模式 (5秒超时)
        safeRecordCacheMiss(host);
        return coldLookup(host);
    }

    /**
     * 非保护域名的透传 DNS 查询，无超时、无缓存。
     * 成功和失败时均记录统计数据。
     */
    private List<InetAddress> passthroughLookup(String host) throws UnknownHostException {
        try {
            List<InetAddress> result = lookupInner(host);
            safeRecordSuccess(host);
            return result;
        } catch (UnknownHostException e) {
            safeRecordFailure(host);
            throw e;
        }
    }

    /**
     * 冷启动模式：无缓存时直接查询，带 5 秒超时。
     * 成功则写入缓存，失败则递增失败计数并抛 UnknownHostException。
     * 保护域名的 DNS 解析成功和失败均记录统计。
     */
    private List<InetAddress> coldLookup(String host) throws UnknownHostException {
        // The lookup runs on the pool so that future.get can bound the wait. A failure thrown by
        // lookupInner reaches this method wrapped in an ExecutionException.
        Future<List<InetAddress>> future = mExecutor.submit(() -> lookupInner(host));
        try {
            List<InetAddress> result = future.get(COLD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            saveCache(host, result);
            resetFailures(host);
            safeRecordSuccess(host);
            return result;
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker so the pool thread is not left waiting on a
            // result nobody will use.
            future.cancel(true);
            incrementFailures(host);
            safeRecordFailure(host);
            throw newUnknownHost(host, "cold lookup timed out", e);
        } catch (InterruptedException | ExecutionException e) {
            incrementFailures(host);
            safeRecordFailure(host);
            throw newUnknownHost(host, "cold lookup failed", e);
        }
    }

    /**
     * 陈旧兜底模式：缓存已过期时，使用 1 秒短超时尝试刷新。
     * 成功则更新缓存（重置失败计数）；失败则返回过期缓存的旧 IP（递增失败计数）。
     * 保护域名的 DNS 解析成功和失败均记录统计。
     */
    private List<InetAddress> staleLookup(String host, @NonNull CacheEntry staleEntry) {
        // This method never throws, but each failed refresh still increments the failure count.
        // Repeated fallbacks can therefore trip the circuit, and after that lookup throws during
        // the cooldown even though stale addresses exist.
        Future<List<InetAddress>> future = mExecutor.submit(() -> lookupInner(host));
        try {
            List<InetAddress> result = future.get(FAST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            saveCache(host, result);
            resetFailures(host);
            safeRecordSuccess(host);
            return result;
        } catch (TimeoutException e) {
            future.cancel(true);
            incrementFailures(host);
            safeRecordFailure(host);
            safeRecordCacheStaleFallback(host);
            return staleEntry.addresses;
        } catch (InterruptedException | ExecutionException e) {
            incrementFailures(host);
            safeRecordFailure(host);
            safeRecordCacheStaleFallback(host);
            return staleEntry.addresses;
        }
    }

    private boolean isCircuitTripped(String host) {
        AtomicInteger counter = mFailureCounters.get(host);
        // With the default threshold of 5, the fifth failure in a row trips the circuit, and so
        // does any count of 5 or more.
        return counter != null && counter.get() >= sCircuitBreakerThreshold;
    }

    private void incrementFailures(String host) {
        // computeIfAbsent creates the counter atomically, so two threads failing at the same time
        // both count.
        mFailureCounters.computeIfAbsent(host, k -> new AtomicInteger())
                .incrementAndGet();
    }

    private void resetFailures(String host) {
        AtomicInteger counter = mFailureCounters.get(host);
        if (counter != null) counter.set(0);
    }

    /**
     * One listener is created per call and is bound to that call's URL host, which is what lets
     * connectFailed report against the right cache entry.
     */
    private static final class HealthFeedbackListener extends EventListener {
        private final TimeoutFallbackDns mDns;
        private final String mHost;

        HealthFeedbackListener(TimeoutFallbackDns dns, String host) {
            mDns = dns;
            mHost = host;
        }

        @Override
        public void connectFailed(@NonNull Call call,
                                  @NonNull InetSocketAddress inetSocketAddress,
                                  @NonNull Proxy proxy,
                                  @Nullable Protocol protocol,
                                  @NonNull IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            // getAddress can return null for an unresolved socket address; recordConnectFailure
            // ignores that case.
            mDns.recordConnectFailure(mHost, inetSocketAddress.getAddress());
        }
    }

    /**
     * Connection feedback only reaches the cache for clients that use this factory as their event
     * listener factory.
     */
    public EventListener.Factory connectionEventListenerFactory() {
        return new EventListener.Factory() {
            @Override
            public @NonNull
            EventListener create(@NonNull Call call) {
                return new HealthFeedbackListener(TimeoutFallbackDns.this, call.request().url().host());
            }
        };
    }

    public void recordConnectFailure(@Nullable String host, @Nullable InetAddress address) {
        if (TextUtils.isEmpty(host) || !PROTECTED_HOSTS.contains(host)) {
            return;
        }
        if (address == null) {
            return;
        }
        // A failure is counted only if the address was still in the cache, so repeated failures on
        // an address already removed do not raise the count again.
        boolean removed = removeFromCache(host, address);
        if (removed) {
            incrementFailures(host);
        }
    }

    /**
     * Compares addresses with InetAddress.equals. It returns false when there is no entry or the
     * address is not in it; for example, cache [A, B] and a failure on A leave [B] with the same
     * expiry.
     */
    private boolean removeFromCache(String host, InetAddress address) {
        CacheEntry entry = readCache(host);
        if (entry == null) return false;

        List<InetAddress> remaining = new ArrayList<>(entry.addresses.size());
        for (InetAddress addr : entry.addresses) {
            if (!addr.equals(address)) {
                remaining.add(addr);
            }
        }
        if (remaining.size() == entry.addresses.size()) return false;

        if (remaining.isEmpty()) {
            // Removing the last address deletes the key, so the next lookup for this host takes
            // the 5-second cold path.
            clearCache(host);
        } else {
            saveCacheWithExpiry(host, remaining, entry.expiresAt);
        }
        return true;
    }
}

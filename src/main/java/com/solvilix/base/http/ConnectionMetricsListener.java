/*
 * Measures DNS, TCP-connect and TLS-handshake durations with `System.nanoTime` and reports them
 * per host to `ConnectionStatistics`, together with pool reuse, HTTP/2 use, releases and failures.
 * `callStart` stores the host, and every report is skipped while `mHost` is still null. Phase
 * timings live in instance fields shared across the callbacks, with -1 meaning the phase was not
 * measured.
 */
package com.solvilix.base.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;

public class ConnectionMetricsListener extends EventListener {

    /**
     * Only `connectStart` sets this, so a connection acquired without a preceding connect counts
     * as reused.
     */
    private boolean mIsNewConnection = false;

    /**
     * Start timestamps and durations begin at -1; the guards test start values with > 0 before
     * computing a duration.
     */
    private long mDnsStartNs = -1;
    private long mDnsMs = -1;

    private long mConnectStartNs = -1;
    private long mTcpMs = -1;
    private long mSecureConnectStartNs = -1;
    private long mTlsMs = -1;

    private Protocol mProtocol;
    private String mHost;

    /**
     * Integer division truncates and negatives clamp to zero: 1,999,999 ns gives 1 ms, and -5 ns
     * gives 0.
     */
    private static long nsToMs(long ns) {
        return Math.max(0, ns / 1000000);
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.callFailed(call, ioe);
        if (mHost != null) {
            ConnectionStatistics.recordCallFailed(mHost);
        }
    }

    @Override
    public void callStart(@NonNull Call call) {
        super.callStart(call);
        mHost = call.request().url().host();
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // `secureConnectStart` may already have set `mTcpMs` to the time up to TLS start; the
        // guard keeps that value. For example, connect at 0 ms, TLS start at 30 ms and connect end
        // at 80 ms leave `mTcpMs` at 30, with the TLS time held in `mTlsMs`.
        if (mTcpMs < 0 && mConnectStartNs > 0) {
            mTcpMs = nsToMs(System.nanoTime() - mConnectStartNs);
        }
        mProtocol = protocol;
        if (mHost != null) {
            // Phases that never fired are passed as -1, for example `mDnsMs` when no DNS lookup
            // happened.
            ConnectionStatistics.recordHandshake(mHost, mDnsMs, mTcpMs, mTlsMs);
            ConnectionStatistics.recordProtocol(mHost, protocol == Protocol.HTTP_2);
        }
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        mIsNewConnection = true;
        mConnectStartNs = System.nanoTime();
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        super.connectionAcquired(call, connection);
        if (mHost == null) return;
        // Reuse is reported as the inverse of `mIsNewConnection`.
        ConnectionStatistics.recordAcquired(mHost, !mIsNewConnection);
        // When `connectEnd` did not run, as with a pooled connection, the protocol comes from the
        // connection instead, so it is recorded once either way.
        if (mProtocol == null) {
            mProtocol = connection.protocol();
            ConnectionStatistics.recordProtocol(mHost, mProtocol == Protocol.HTTP_2);
        }
    }

    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        super.connectionReleased(call, connection);
        if (mHost != null) {
            ConnectionStatistics.recordReleased(mHost);
        }
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        if (mDnsStartNs > 0) {
            mDnsMs = nsToMs(System.nanoTime() - mDnsStartNs);
        }

    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        super.dnsStart(call, domainName);
        mDnsStartNs = System.nanoTime();
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (mSecureConnectStartNs > 0) {
            mTlsMs = nsToMs(System.nanoTime() - mSecureConnectStartNs);
        }
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        super.secureConnectStart(call);
        long secureConnectStartMs = System.nanoTime();
        if (mConnectStartNs > 0) {
            // TCP time is taken as ending where the TLS handshake begins.
            mTcpMs = nsToMs(secureConnectStartMs - mConnectStartNs);
        }
        mSecureConnectStartNs = secureConnectStartMs;

    }
}

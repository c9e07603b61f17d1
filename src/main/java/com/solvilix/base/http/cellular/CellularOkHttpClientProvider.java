/*
 * newBuilder keeps the base client's pools and settings and changes only the socket factory and
 * the DNS resolver. Both connections and name lookups therefore go over the cellular network.
 */
package com.solvilix.base.http.cellular;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Derives from a base client one that opens its sockets and resolves names on the cellular
 * network.
 */
public final class CellularOkHttpClientProvider {

    private CellularOkHttpClientProvider() {
    }

    /** @return null while no cellular network is up */
    public static OkHttpClient getClient(OkHttpClient baseClient) {
        // The network is read once and captured, so the built client keeps using it even if the
        // field is cleared later.
        final Network network = CellularNetworkManager.getInstance().getCellularNetwork();
        if (network == null) {
            return null;
        }
        return baseClient.newBuilder()
            .socketFactory(network.getSocketFactory())
            .dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return Arrays.asList(network.getAllByName(hostname));
                }
            })
            .build();
    }
}

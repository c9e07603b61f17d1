package network;

import com.solvilix.base.http.SBClient;

/**
 * Network settings the web view's fetches read: hosts whose answers may be cached, the app's own
 * domain and its subdomains.
 */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    public static NetworkConfig get() {
        return INSTANCE;
    }

    public boolean isCacheableHost(String host) {
        return host != null && (host.equals(SBClient.COOKIE_DOMAIN) || host.endsWith("." + SBClient.COOKIE_DOMAIN));
    }
}

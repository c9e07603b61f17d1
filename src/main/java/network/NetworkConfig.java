/*
 * One shared instance, reached by get or getInstance, keeps no state of its own: each call reads
 * the HTTP client's static settings again.
 */
package network;

import com.solvilix.base.http.SBClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Network settings the web view's fetches read: hosts whose answers may be cached, the app's own
 * domain and its subdomains.
 */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    public static NetworkConfig get() {
        return INSTANCE;
    }

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    /** The network layer's switches as the app's HTTP client is set up (none before it is configured). */
    public Map<String, Boolean> getSwitches() {
        // A LinkedHashMap keeps http2 ahead of ipv4_first for anyone who walks it; while the
        // client is unconfigured the map is empty, never null.
        Map<String, Boolean> switches = new LinkedHashMap<>();
        SBClient.NetworkConfig config = SBClient.getNetworkConfig();
        if (config != null) {
            switches.put("http2", config.getEnableHttp2());
            switches.put("ipv4_first", config.getIPv4First());
        }
        return switches;
    }

    public boolean isCacheableHost(String host) {
        // Matches the cookie domain itself or any subdomain of it. With domain a.com, "x.a.com"
        // passes, but "xa.com" fails because the suffix starts with a dot.
        return host != null && (host.equals(SBClient.COOKIE_DOMAIN) || host.endsWith("." + SBClient.COOKIE_DOMAIN));
    }
}

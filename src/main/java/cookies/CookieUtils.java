/*
 * Converts the cookies held by the persistent cookie store into CookieEntry objects whose domain
 * always starts with a dot.
 */
package cookies;

import android.content.Context;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;

import java.util.ArrayList;
import java.util.List;

public class CookieUtils {

    public static List<CookieEntry> getCookieList(Context ctx) {
        List<CookieEntry> cookies = new ArrayList<>();

        List<SBCookie> rawCookies = PersistentCookieStore.getIntance(ctx).getCookies();
        // A null list from the store yields an empty result instead of null.
        if(rawCookies != null) {
            for(SBCookie cookie : rawCookies) {
                String domain = normalizeDomain(cookie.domain());
                String cookieString = cookie.getCookie().toString();
                CookieEntry entry = new CookieEntry(domain, cookieString);
                cookies.add(entry);
            }
        }

        return cookies;
    }

    /**
     * Adds a leading dot only when it is missing: example.com becomes .example.com, and
     * .example.com is returned unchanged.
     */
    private static String normalizeDomain(String domain) {
        if(!domain.startsWith(".")) {
            domain = "." + domain;
        }
        return domain;
    }
}

/*
 * Cookie carrying a status bar height: 24 gives statBarH=24.
 */
package cookies;

public class StatBarCookie extends CookieEntry {

    public StatBarCookie(String domain, int statBarH) {
        super(domain, "statBarH=" + statBarH);
    }
}

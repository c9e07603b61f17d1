/*
 * Immutable pair of a cookie's domain and its cookie string.
 */
package cookies;

public class CookieEntry {

    public final String domain;
    public final String value;

    public CookieEntry(String domain, String value) {
        this.domain = domain;
        this.value = value;
    }
}

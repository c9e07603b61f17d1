/*
 * Immutable triple of cookie domain, name and value; the two-argument constructor fills in a fixed
 * default domain.
 */
package cookie;

public class CookieEntry {

    private final String domain;
    private final String name;
    private final String value;

    public CookieEntry(String domain, String name, String value) {
        this.domain = domain;
        this.name = name;
        this.value = value;
    }

    public CookieEntry(String name, String value) {
        this(".acme.example", name, value);
    }
}

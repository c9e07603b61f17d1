/*
 * Flags an OAID as carrying no identity when every character in it is '0' or '-'.
 */
package app.oaid;

/**
 * Tells OAIDs that carry no identity: empty, or only zeros and dashes, as devices answer when the
 * user limits ad tracking.
 */
public final class OaidValidator {

    private OaidValidator() {
    }

    public static boolean isInvalidId(String id) {
        // An empty string runs no iteration, so it counts as invalid.
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (c != '0' && c != '-') {
                return false;
            }
        }
        return true;
    }

    public static boolean isInvalid(String id) {
        // Gives the same answer as isInvalidId under a second name.
        return isInvalidId(id);
    }
}

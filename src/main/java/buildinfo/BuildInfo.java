/*
 * Holds the release name this build reports, as a compile-time constant.
 */
package buildinfo;

/**
 * The release this build reports (to crash reports and the like).
 */
public final class BuildInfo {
    public static final String RELEASE = "speak@5.9.1";

    private BuildInfo() {
    }
}

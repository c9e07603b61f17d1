package subtitle;

/**
 * Which subtitle renderer the app uses: the native one for users in the "native" experiment group.
 */
public final class SubtitleFactory {

    private static volatile boolean nativeMode;

    private SubtitleFactory() {
    }

    public static void setNativeMode(boolean enabled) {
        nativeMode = enabled;
    }
}

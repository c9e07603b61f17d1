/*
 * Keeps one Config and one Metrics, built when the class loads and returned by the static getters,
 * so every caller shares the same two objects.
 */
package config;

/**
 * Sizes and ratios of the text engine.
 */
public final class FeatureFlags {

    private static final Config CONFIG = new Config();
    private static final Metrics METRICS = new Metrics();

    private FeatureFlags() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static Metrics getMetrics() {
        return METRICS;
    }

    /** How many objects the pools keep and how large lists start. */
    public static final class Config {
        /**
         * Fixed at construction from the VM's heap limit: under 256 MiB (268435456 bytes) gives
         * 256, otherwise 1024.
         */
        private final int poolSize = Runtime.getRuntime().maxMemory() < 256L * 1024 * 1024 ? 256 : 1024;

        public int getLinePoolSize() {
            return poolSize;
        }

        public int getLineItemCapacity() {
            return 32;
        }

        public int getParagraphPoolSize() {
            // One eighth of the pool size: 32 on a small heap, 128 otherwise.
            return poolSize / 8;
        }

        public int getParagraphLineCapacity() {
            return 8;
        }

        public int getTextItemPoolSize() {
            return poolSize;
        }
    }

    /** The space between words as parts of the hyphen's width (TeX's 1/3 em style). */
    public static final class Metrics {
        /**
         * A space is 1.0 of the base width and may stretch by 0.5 or shrink by a third, about
         * 0.333 of it.
         */
        public final float spaceWidthRatio = 1.0f;
        public final float spaceStretchRatio = 0.5f;
        public final float spaceShrinkRatio = 1f / 3;
    }
}

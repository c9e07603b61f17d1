/*
 * Wraps the Sentry SDK. A Builder stores its options in a static field, and install starts Sentry
 * with them. install also adds an event processor that copies every registered provider's pairs
 * onto each event as tags, then sets the user. build must run before install. The report and log
 * methods capture messages or exceptions, some adding per-event tags, extras or a file attachment.
 */
package sentry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import deviceinfo.InfoProvider;
import io.sentry.EventProcessor;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.User;
import kotlin.Pair;

/**
 * Sends the app's own error reports to the crash reporter.
 */
public final class ExceptionLogger {

    /**
     * Copy-on-write so providers can be added while the event processor iterates them on a
     * reporting thread.
     */
    private static final List<InfoProvider> INFO_PROVIDERS = new CopyOnWriteArrayList<>();

    /**
     * Set by Builder.build and read by install, so build must run before install.
     */
    private static Builder config;

    private ExceptionLogger() {
    }

    /** The provider's pairs are added as tags to every report sent after install. */
    public static void addInfoProvider(InfoProvider provider) {
        INFO_PROVIDERS.add(provider);
    }

    /** Starts the reporter with the options of the last built Builder. */
    public static void install() {
        // Read once into a local, so the options callback uses the builder current when install is
        // called.
        final Builder c = config;
        Sentry.init(options -> {
            options.setDsn(c.dsn);
            options.setEnvironment(c.flavor);
            options.setDebug(c.debug);
            options.setSampleRate(c.sampleRate);
            options.setTracesSampleRate(c.tracesSampleRate);
            options.addEventProcessor(new EventProcessor() {
                @Override
                public SentryEvent process(SentryEvent event, Hint hint) {
                    // Runs for each event and reads the providers at send time, so a provider
                    // added after install still tags later events.
                    for (InfoProvider provider : INFO_PROVIDERS) {
                        for (Pair<String, String> pair : provider.getInfoPairs()) {
                            // A later provider's pair overwrites an earlier tag with the same key.
                            event.setTag(pair.getFirst(), pair.getSecond());
                        }
                    }
                    return event;
                }
            });
        });
        // Sets the builder's userId; a later setUser or clearUser replaces it.
        setUser(c.userId);
    }

    public static void setUser(String userId) {
        User user = new User();
        user.setId(userId);
        Sentry.setUser(user);
    }

    public static void clearUser() {
        // Null removes the user from the scope, so later events carry none.
        Sentry.setUser(null);
    }

    public static void clearTags() {
        Sentry.configureScope(scope -> {
            // Keys are copied first so tags can be removed without changing the map being
            // iterated.
            for (String key : new java.util.ArrayList<>(scope.getTags().keySet())) {
                scope.removeTag(key);
            }
        });
    }

    /** The reporter's options; build() keeps them for install(). */
    public static class Builder {
        private String flavor;
        private boolean debug;
        private String dsn;
        private String userId;
        private double sampleRate;
        private double tracesSampleRate;

        public Builder(android.content.Context context) {
        }

        public Builder flavor(String flavor) {
            this.flavor = flavor;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder dsn(String dsn) {
            this.dsn = dsn;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder sampleRate(double sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder tracesSampleRate(double tracesSampleRate) {
            this.tracesSampleRate = tracesSampleRate;
            return this;
        }

        public void build() {
            // Only stores this builder; nothing starts until install.
            config = this;
        }
    }

    public static void report(String message) {
        Sentry.captureMessage(message);
    }

    public static void report(Throwable e) {
        Sentry.captureException(e);
    }

    /** Reports message under title with its extra data and the file attached. */
    public static void report(String title, String message, Map<String, String> extra, java.io.File file) {
        // The scope callback changes only this event's scope; the title tag, extras and attachment
        // do not stay on later events.
        Sentry.captureMessage(message, scope -> {
            scope.setTag("title", title);
            for (Map.Entry<String, String> e : extra.entrySet()) {
                scope.setExtra(e.getKey(), e.getValue());
            }
            // The file is attached by its absolute path.
            scope.addAttachment(new io.sentry.Attachment(file.getAbsolutePath()));
        });
    }

    /** Reports e with the reporting part's name as its "tag". */
    public static void report(Throwable e, String tag) {
        Sentry.captureException(e, scope -> scope.setTag("tag", tag));
    }

    /** Reports message with its extra data and tags, under the reporting part's name as its "tag". */
    public static void logMessage(String message, Map<String, Object> extra, Map<String, String> tags, String tag) {
        Sentry.captureMessage(message, scope -> {
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                // Values are stored as their String.valueOf text, so a null value becomes "null".
                scope.setExtra(e.getKey(), String.valueOf(e.getValue()));
            }
            for (Map.Entry<String, String> e : tags.entrySet()) {
                scope.setTag(e.getKey(), String.valueOf(e.getValue()));
            }
            // Set after the tags map, so it overrides a "tag" key given in tags.
            scope.setTag("tag", tag);
        });
    }

    public static void logException(Throwable e, String tag) {
        // Same as report(e, tag).
        report(e, tag);
    }

    /** Marks in the trail of later reports that the app came to the foreground. */
    public static void onForeground() {
        // A breadcrumb, not an event: it is sent only along with a later report.
        Sentry.addBreadcrumb("app foreground");
    }
}

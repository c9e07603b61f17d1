/*
 * Holds one privilege's type and end time, and answers two questions. Which kind it is comes from
 * an exact string match. Whether it is still in force comes from parsing expireAt against the
 * current clock.
 */
package com.solvilix.biz.app.sdk.startup.model;

import androidx.annotation.Keep;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One privilege of the user: its kind (the big membership or one app's VIP) and when it ends
 * (expireAt, "yyyy-MM-dd'T'HH:mm:ssZ"; none: it does not end).
 */
@Keep
public class UserPrivilege {
    /**
     * The predicates compare type against these strings exactly, case included.
     */
    public static final String WELROTRA = "welrotra";
    public static final String WORDS_VIP = "words_vip";
    public static final String READER_VIP = "reader_vip";
    public static final String LISTEN_VIP = "listen_vip";

    public String type;
    public String expireAt;

    /**
     * equals is called on the constant, so a null type answers false instead of throwing.
     */
    public boolean isWelroTra() {
        return WELROTRA.equals(type);
    }

    public boolean isWordsVip() {
        return WORDS_VIP.equals(type);
    }

    public boolean isReaderVip() {
        return READER_VIP.equals(type);
    }

    public boolean isListenVip() {
        return LISTEN_VIP.equals(type);
    }

    /** Not yet ended; a privilege whose end can't be read counts as ended. */
    public boolean isValid() {
        // No end at all, whether null or empty, means the privilege never lapses.
        if (expireAt == null || expireAt.isEmpty()) {
            return true;
        }
        try {
            // SimpleDateFormat must not be shared across threads, so a new one is made per call.
            // The end must be strictly later than now, so an end equal to the current millisecond
            // already counts as over.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(expireAt).getTime()
                    > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}

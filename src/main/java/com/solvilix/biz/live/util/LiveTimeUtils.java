/*
 * Formats a message's createdAt with DateFormatUtils: the input format it creates reads the value,
 * which is written back as 24-hour hours and minutes in the default locale.
 */
package com.solvilix.biz.live.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

import no.DateFormatUtils;

/**
 * Shows a live-room message's server time (ISO 8601) as the clock time of the chat list.
 */
public class LiveTimeUtils {

    public static String formatTime(String createdAt) {
        return DateFormatUtils.formatDate(DateFormatUtils.createInputFormat(),
                new SimpleDateFormat("HH:mm", Locale.getDefault()), createdAt);
    }
}

/*
 * Model of one day's check-in that can also render itself as an HTML info line for display.
 */
package com.solvilix.biz.checkin.sdk.v3;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.solvilix.base.http.Model;

/**
 * One day's check-in: its date, the day's index in the user's check-ins and the diary note.
 */
public class CheckinLog extends Model {
    public String date;
    public String note;
    public int checkinDaysIndex;

    /** The info line of the day, the day's index in the given colour (HTML). */
    public String toMsg(Context context, int colorRes) {
        // Masking with 0xFFFFFF drops the alpha byte, so %06X always yields six hex digits: a
        // colour of 0xFF3366CC gives "#3366CC", and 0x800000FF gives "#0000FF".
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
        // The index is wrapped in a font tag, so the caller must render the text as HTML or the
        // tags show literally.
        return "坚持打卡第 <font color=\"" + color + "\">" + checkinDaysIndex + "</font> 天";
    }
}

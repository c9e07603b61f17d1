/*
 * News listing entry with title, cover image URL, source, date, duration text and a finished flag.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class ListenNews extends Model {
    public boolean isDebugMark;
    public String date;
    public String title;
    public String titleBgUrl;
    public String source;
    public String duration;
    public boolean isFinished;

    public ListenNews() {
        isDebugMark = false;
    }
}

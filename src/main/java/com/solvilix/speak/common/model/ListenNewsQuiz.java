/*
 * Quiz list entry with id, title, cover URL, date, source, duration text and a finished flag.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class ListenNewsQuiz extends Model {
    public long id;
    public String title;
    public String coverUrl;
    public String date;
    public String source;
    public boolean isFinished;
    public String duration;

}

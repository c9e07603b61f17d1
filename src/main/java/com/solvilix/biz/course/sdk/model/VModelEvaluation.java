/*
 * Holds a course evaluation as the raw JSON object next to its id, title, description, event name
 * and selection titles.
 */
package com.solvilix.biz.course.sdk.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Deprecated
@Keep
public class VModelEvaluation {

    public JSONObject jsonObject;
    public String uniqueId;
    public String title;
    public String description;
    public String eventName;
    public String[] selectionTitles;
}

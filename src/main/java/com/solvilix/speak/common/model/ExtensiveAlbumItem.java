/*
 * Holds a type code and a raw JSON payload, which asCourse or asCampaign parse into a typed model
 * on every call.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;

@Keep
public class ExtensiveAlbumItem {
    public int objectType;
    public JsonElement objectData;

    public ExtensiveCourse asCourse() {
        return Model.create(objectData, ExtensiveCourse.class);
    }

    public ExtensiveCampaign asCampaign() {
        return Model.create(objectData, ExtensiveCampaign.class);
    }

    public boolean isCourse() {
        // Type code 1 marks a course.
        return objectType == 1;
    }
}

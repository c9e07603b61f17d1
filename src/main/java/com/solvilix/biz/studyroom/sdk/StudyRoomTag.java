/*
 * Holds a tag with its category, share links, share texts and image URLs; equality and hashing use
 * the id alone.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.solvilix.api.common.ShareUrls;

import java.util.List;

@Keep
public class StudyRoomTag {
    public String id;
    public String name;
    public String description;
    public int category;
    public ShareUrls shareUrls;
    public StudyRoomShareText shareText;
    public List<String> imgUrls;

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, and any argument that is not a tag, null
        // included, gives false.
        if (o instanceof StudyRoomTag) {
            return TextUtils.equals(this.id, ((StudyRoomTag) o).id);
        }
        return false;
    }

    /**
     * Uses the hash of id, matching equals.
     */
    @Override
    public int hashCode() {
        // A null id hashes to 0, so tags without ids still hash consistently with equals instead
        // of throwing.
        return id == null ? 0 : id.hashCode();
    }
}

/*
 * Tag model identified by id alone. equals compares only ids and hashCode agrees with it, so tags
 * with the same id collapse in sets and maps even when other fields differ.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StudyRoomTag extends Model {
    public String id;

    public List<String> imgUrls;

    public int category;

    public String description;

    public String name;

    public ShareUrls shareUrls;

    public StudyRoomShareText shareText;

    /**
     * StringUtils.equals makes two tags with null ids equal. instanceof lets a subclass instance
     * match too.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StudyRoomTag) {
            return StringUtils.equals(this.id, ((StudyRoomTag) obj).id);
        }
        return false;
    }

    /**
     * The hash is derived from the id, matching equals.
     */
    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps two null-id tags, equal under equals, in the same
        // bucket.
        return id == null ? 0 : id.hashCode();
    }
}

/*
 * Share tracking data: a code, the id of the shared object and the share URL.
 */
package com.solvilix.api.common;

import com.solvilix.base.http.Model;

public class ShareTrack extends Model {

    public String code;
    public long objectId;
    public String shareUrl;
}

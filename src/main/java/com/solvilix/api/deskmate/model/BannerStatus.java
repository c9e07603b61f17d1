/*
 * Banner state made of a closed flag and the user id it applies to.
 */
package com.solvilix.api.deskmate.model;

import com.solvilix.base.http.Model;

public class BannerStatus extends Model {
    public String userId;
    public boolean closed;
}

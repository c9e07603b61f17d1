/*
 * Response body for the check-in endpoint: only the URL to open.
 */
package com.solvilix.api.gimp.model;

import com.solvilix.base.http.Model;

public class CheckinWebUrl extends Model {
    public String url;
}

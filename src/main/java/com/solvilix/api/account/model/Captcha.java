/*
 * Pairs a captcha key with the URL of its image.
 */
package com.solvilix.api.account.model;

import com.solvilix.base.http.Model;

public class Captcha extends Model {
    public String key;
    public String imageUrl;
}

/*
 * A Model with public fields only; any field the answer omits stays null, imageUrls included.
 */
package com.solvilix.biz.advert.campaign;

import com.solvilix.base.http.Model;

import java.util.List;

/** A campaign shown to the user in one slot: its images, link and name. */
public class UserCampaign extends Model {
    public String id;
    public String name;
    public String url;
    public List<String> imageUrls;
}

/*
 * Holds a badge's share title and a nested share block with tracking data and an image.
 */
package com.solvilix.api.badger.model;

import com.solvilix.api.common.ShareTrack;
import com.solvilix.base.http.Model;

/**
 * 徽章分享.
 */
public class  BadgeShareInfo extends Model {

    public String title;

    public Share share;

    public static class Share extends Model {

        public ShareTrack trackObject;

        public String shareImg;
    }
}

/*
 * Model describing an offline audio package: its id, file name and a list of URLs for its files.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class OfflineAudioPackageInfo extends Model {

    public long id;
    public String fileName;
    public List<String> fileUrls;
}

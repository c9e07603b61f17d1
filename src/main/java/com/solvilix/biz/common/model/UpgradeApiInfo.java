/*
 * Holds one release's details and compares its version code with the installed package's to tell
 * whether this release is newer.
 */
package com.solvilix.biz.common.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solvilix.base.http.Model;

import logging.Logger;

public class UpgradeApiInfo extends Model {

    public String id;
    public int versionCode;
    public String versionName;
    public String codename;
    public String releaseNote;
    public String releaseDate;
    public boolean isCurrent;
    public boolean needAlert;

    /**
     * The local versionCode shadows the field and holds the installed code; if the package lookup
     * fails it stays 0 and the result is false. Installed 120 against this.versionCode 125 gives
     * true, while 125 against 125 gives false.
     */
    public boolean isNewVersion(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("UpgradeApiInfo", "NameNotFoundException. " + e.getMessage());
            e.printStackTrace();
        }
        return versionCode != 0 && versionCode < this.versionCode;
    }
}

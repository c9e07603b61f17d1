/*
 * Turns an upgrade response into a model that says whether to show an upgrade dialog, by comparing
 * the installed version code with the one offered.
 */
package com.solvilix.biz.common.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solvilix.base.http.Model;
import com.tencent.bugly.crashreport.CrashReport;

public class UpgradeRealModel extends Model {

    public boolean showDialog = false;

    public String releaseNote;

    public String versionName;

    public String releaseDate;

    public int versionCode;

    public boolean needAlert;

    /**
     * Copies five fields, then sets showDialog only when the installed code is known, lower than
     * the offered code and needAlert is set; for example installed 10 and offered 12 with
     * needAlert true shows the dialog, while offered 10 does not.
     */
    public static UpgradeRealModel transferToUpgradeModel(Context context, UpgradeApiInfo model) {
        UpgradeRealModel realModel = new UpgradeRealModel();
        realModel.releaseDate = model.releaseDate;
        realModel.versionName = model.versionName;
        realModel.releaseNote = model.releaseNote;
        realModel.versionCode = model.versionCode;
        realModel.needAlert = model.needAlert;
        // get version code from Context
        int localCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            localCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is reported through Bugly's crash reporting, and the method goes on
            // instead of throwing.
            CrashReport.postCatchedException(new Exception("get version code exception.", e));
            e.printStackTrace();
        }
        if (localCode != 0 && localCode < model.versionCode && model.needAlert) {
            realModel.showDialog = true;
        }
        return realModel;
    }

}

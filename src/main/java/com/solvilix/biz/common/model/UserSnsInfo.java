/*
 * Groups a user's social profile, mobile binding status, avatar and name into one object.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.api.account.model.SnsProfile;

public class UserSnsInfo extends Model {

    public SnsProfile snsProfile;
    public boolean mobileBindStatus;
    public String userAvatar;
    public String userName;

    /**
     * The only constructor needs all four values and stores each as given without null checks, so
     * the class has no no-argument constructor.
     */
    public UserSnsInfo(SnsProfile snsProfile, boolean mobileBindStatus,
                       String userAvatar, String userName) {
        this.snsProfile = snsProfile;
        this.mobileBindStatus = mobileBindStatus;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }
}

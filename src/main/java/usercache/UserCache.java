/*
 * save converts a UserDetail with UserConverter and hands the result to UserUtils.saveUser;
 * getUserId simply delegates to UserUtils.getUserId with the same context.
 */
package usercache;

import android.content.Context;

import accountv3.UserConverter;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.common.UserUtils;

/**
 * Stores a user detail from the v3 user service as the signed-in user.
 */
public final class UserCache {

    private UserCache() {
    }

    public static void save(Context context, UserDetail detail) {
        UserUtils.saveUser(context, UserConverter.fromUserDetail(detail));
    }

    public static String getUserId(Context context) {
        return UserUtils.getUserId(context);
    }
}

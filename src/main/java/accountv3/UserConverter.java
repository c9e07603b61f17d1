/*
 * Copies the v3 service's user fields onto a new app User one by one; fromUserDetail reuses the
 * same copy, since a UserDetail is accepted as a UserV3.
 */
package accountv3;

import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.common.model.User;

/**
 * The v3 user service's user, as the app stores the signed-in user (UserUtils).
 */
public final class UserConverter {

    private UserConverter() {
    }

    public static User fromUserV3(UserV3 v3) {
        User user = new User();
        user.userIdStr = v3.id;
        user.userId = v3.idInt;
        user.nickname = v3.nickname;
        user.avatar = v3.avatarUrl;
        user.username = v3.username;
        // Only the value 1 marks a staff user; any other value gives false.
        user.isStaff = v3.isStaff == 1;
        return user;
    }

    public static User fromUserDetail(UserDetail detail) {
        return fromUserV3(detail);
    }
}

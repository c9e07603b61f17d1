/*
 * Sets the profile content's effect from the privilege request's outcome: 2 on success, 0 on
 * failure; the privilege data itself is not read.
 */
package home;

import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.app.sdk.home.user.api.model.WelroTraUserPrivilege;
import com.solvilix.biz.app.sdk.home.user.content.ProfileContent;

class WelroTraPrivilegeHandler extends SBRespHandler<WelroTraUserPrivilege> {

    final HomeFragment homeFragment;
    final ProfileContent content;

    /**
     * Created per request by HomeFragment.loadWelroTraPrivilege with the content to update.
     */
    WelroTraPrivilegeHandler(HomeFragment homeFragment, ProfileContent content) {
        this.homeFragment = homeFragment;
        this.content = content;
    }

    @Override
    public void onSuccess(WelroTraUserPrivilege privilege) {
        content.setEffect(2);
    }

    @Override
    public void onFailure(Throwable e) {
        content.setEffect(0);
    }
}

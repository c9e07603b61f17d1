package applet2;

import android.content.Context;

import com.solvilix.biz.app.sdk.home.user.api.model.WelroTraUserPrivilege;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.c_2;

/**
 * Model for the applet screen; fetches return rx observables, so nothing runs until they are
 * subscribed.
 */
public interface AppletModel extends IMvpModel {

    c_2<UserAppletList> fetchUserApplets();

    c_2<WelroTraUserPrivilege> fetchPrivilege(Context context);

    void showApplets(UserAppletList applets);

}

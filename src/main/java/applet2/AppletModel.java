/*
 * Declares the model contract for an applet screen: it fetches the user's applet list and a
 * privilege record as observables, and shows a fetched list.
 */
package applet2;

import android.content.Context;

import com.solvilix.biz.app.sdk.home.user.api.model.WelroTraUserPrivilege;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

public interface AppletModel extends IMvpModel {

    Observable<UserAppletList> fetchUserApplets();

    Observable<WelroTraUserPrivilege> fetchPrivilege(Context context);

    void showApplets(UserAppletList applets);

}

/*
 * Declares applet-list access through a Context. getApplets and getApplet return RxJava 1
 * Observables. saveApplets, hasApplets and getAppletId return their results directly. How the list
 * is fetched, stored or matched is left to the implementation.
 */
package applet.market;

import android.content.Context;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import rx.Observable;

/**
 * Source of the user's applet list, with a local save and presence check.
 */
public interface UserAppletApi {

    Observable<UserAppletList> getApplets(Context context);

    void saveApplets(Context context, UserAppletList applets);

    boolean hasApplets(Context context);

    String getAppletId(Context context);

    /**
     * preFetch is passed through to the implementation unchanged.
     */
    Observable<UserApplet> getApplet(Context context, String id, boolean preFetch);
}

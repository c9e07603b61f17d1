/*
 * Keeps a remotely controlled flag under key_x5_remote_switch in PrefStore, read as true until
 * something is stored. syncX5RemoteSwitch fetches controller data through
 * X5RemoteControllerApiManager and hands the result to an SBRespHandler built by SBRespController.
 */
package x5.config;

import android.content.Context;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.common.web.x5.api.IX5RemoteControllerApi;
import com.solvilix.speak.common.web.x5.api.X5RemoteControllerApiManager;
import com.trello.rxlifecycle.android.ActivityEvent;

import prefs.PrefStore;

import rx.Observable;
import rx.schedulers.Schedulers;

public class X5RemoteSwitch {

  public static void setX5RemoteEnabled(Context context, boolean enabled) {
    PrefStore.putBoolean(context, "key_x5_remote_switch", enabled);
  }

  public static boolean isX5RemoteEnabled(Context context) {
    return PrefStore.getBoolean(context, "key_x5_remote_switch", true);
  }

  public static void syncX5RemoteSwitch(final Context context) {
    Observable request = X5RemoteControllerApiManager.get(context).fetchController()
        .c0(Schedulers.c())
        .J(du.a_2.a());

    if (context instanceof BizActivity) {
      BizActivity activity = (BizActivity) context;
      request.compose(activity.bindUntilEvent(ActivityEvent.DESTROY));
    }

    request.a0(SBRespController.create(context, new SBRespHandler<IX5RemoteControllerApi.Data>() {
      @Override
      public void onSuccess(IX5RemoteControllerApi.Data data) {
        super.onSuccess(data);
        // The stored flag changes only here; isX5RemoteEnabled calls made after this see
        // data.x5Enable, earlier reads are unaffected.
        setX5RemoteEnabled(context, data.x5Enable);
      }

      @Override
      public void onFailure(Throwable error) {
        // Failure defers to the base handler and writes nothing, so the previous value or the true
        // default stays in place.
        super.onFailure(error);
      }
    }));
  }

}

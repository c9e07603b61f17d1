package app.login;

import android.content.Context;
import android.content.Intent;

import lifecycle.ActivityHost;
import rx.Observable;

/**
 * Navigation to login: builds the prompt dialog, reports availability, exposes the login result as
 * an Observable stream and builds the launch intent.
 */
public interface LoginNavigator {
  PromptDialog createDialog(ActivityHost host);

  boolean isAvailable(Context context);

  Observable<Boolean> observeLogin(Context context);

  Intent createIntent(Context context);
}

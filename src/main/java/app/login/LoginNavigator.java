package app.login;

import android.content.Context;
import android.content.Intent;

import lifecycle.ActivityHost;
import rx.c_2;

/**
 * Navigation to login: builds the prompt dialog, reports availability, exposes the login result as
 * a c_2 stream and builds the launch intent.
 */
public interface LoginNavigator {
  PromptDialog createDialog(ActivityHost host);

  boolean isAvailable(Context context);

  c_2<Boolean> observeLogin(Context context);

  Intent createIntent(Context context);
}

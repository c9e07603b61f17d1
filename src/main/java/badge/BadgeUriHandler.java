/*
 * Opens badge links. canHandle tests a link against a pattern anchored at the start. handle
 * repeats that test, reads the user_id and from query parameters, and starts the Intent built by
 * the UserApi registered in ObjectRegistry. For a link that does not match, handle returns false
 * and starts nothing.
 */
package badge;

import android.content.Intent;
import android.net.Uri;

import app.registry.ObjectRegistry;

import com.solvilix.lib.runtime.ui.Renderable;

import java.util.regex.Pattern;

import user.api.UserApi;

import urlhandler.UrlHandler;

/**
 * 勋章相关跳转链接
 */
public class BadgeUriHandler extends UrlHandler {

  private final Pattern pattern = Pattern.compile("^solvilix.native.app://badge/open");

  @Override
  public boolean canHandle(Renderable view, String uri) {
    return pattern.matcher(uri).find();
  }

  @Override
  public boolean handle(Renderable view, String uri) {
    if (pattern.matcher(uri).find()) {
      Uri u = Uri.parse(uri);
      // A parameter missing from the link comes back as null and is passed to createShareIntent
      // unchanged.
      String userId = u.getQueryParameter("user_id");
      String from = u.getQueryParameter("from");
      ObjectRegistry registry = ObjectRegistry.getInstance();
      UserApi userApi = registry.get(UserApi.class);
      Intent intent = userApi.createShareIntent(view.getContext(), userId, from);
      view.startActivity(intent);
      return true;
    } else {
      return false;
    }
  }
}

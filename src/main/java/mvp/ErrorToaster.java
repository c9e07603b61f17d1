/*
 * Turns a RespException into a short toast shown with the application context. An HTTP 404 shows
 * the generic server-failure string, a network error shows the connection-error string, and any
 * other error shows the exception's own message.
 */
package mvp;

import android.widget.Toast;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.RespException;

import app.res.StringIds;

@Deprecated
public class ErrorToaster {

  /**
   * Returns true only for the two cases it toasted itself, so the caller can fall back to its own
   * message. For example, an HTTP 500 returns false and shows nothing.
   */
  public static boolean handleError(RespException e) {
    if (e instanceof HttpRespException && ((HttpRespException) e).getHttpCode() == 404) {
      showServerError();
      return true;
    } else if (e instanceof NetworkRespException) {
      showConnectionError();
      return true;
    }
    return false;
  }

  public static void showError(RespException e) {
    if (!handleError(e)) {
      showMessage(e.getMessage());
    }
  }

  private static void showConnectionError() {
    showMessage(AppContext.get().getString(StringIds.common_text_msg_connect_exception));
  }

  private static void showServerError() {
    showMessage(AppContext.get().getString(StringIds.common_text_msg_server_failure));
  }

  public static void showMessage(String message) {
    Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show();
  }
}

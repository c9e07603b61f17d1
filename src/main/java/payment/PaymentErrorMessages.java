/*
 * Picks the message to show for a payment error. A Retrofit HttpException is first converted into
 * a RespException. For any RespException, the message in its parsed error body wins over the
 * exception's own message. Any other throwable gives getMessage, which can be null.
 */
package payment;

import com.solvilix.base.http.resp.v3.ExceptionUtils;
import com.solvilix.base.http.resp.v3.RespException;

import retrofit2.adapter.rxjava.HttpException;

public class PaymentErrorMessages {
  public static String getErrorMessage(Throwable throwable) {
    if (throwable instanceof HttpException) {
      String content = extractErrorMessage(
          ExceptionUtils.createRespException((HttpException) throwable));
      return content;
    } else if (throwable instanceof RespException) {
      String msg = extractErrorMessage((RespException) throwable);
      return msg;
    } else {
      return throwable.getMessage();
    }
  }

  private static String extractErrorMessage(RespException ex) {
    if (ex.getErrorBody() != null) {
      return ex.getErrorBody().getMessage();
    } else {
      return ex.getMessage();
    }
  }
}

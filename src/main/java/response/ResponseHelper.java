/*
 * Turns one SBResponse into an Observable whose check runs again for each subscriber.
 */
package response;

import com.solvilix.base.http.SBResponse;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.base.http.exception.UnknownRespException;

import rx.Observable;
import rx.Subscriber;

/** A response helper to unwrap a normal {@link SBResponse}. */
public class ResponseHelper {

  protected <T> Observable<T> toObservable(final SBResponse<T> response) {
    return Observable.create(new Observable.OnSubscribe<T>() {
      @Override
      public void call(Subscriber<? super T> subscriber) {
        // A non-zero code fails with SBRespException carrying that code, with any errors appended
        // to the message. Code 0 with data emits the data once and then completes. Null data fails
        // with UnknownRespException.
        if (response.getStatusCode() != 0) {
          String msg = response.getMsg() + (response.getErrors() != null ? response.getErrors().toString() : "");
          subscriber.onError(new SBRespException(msg, response.getStatusCode()));
        } else if (response.getData() != null) {
          subscriber.onNext(response.getData());
          subscriber.onCompleted();
        } else {
          subscriber.onError(new UnknownRespException("resp data is null"));
        }
      }
    });
  }
}

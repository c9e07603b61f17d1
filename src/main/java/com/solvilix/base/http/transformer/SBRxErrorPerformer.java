/*
 * Builds error transformers that turn failures from a request observable into the app's own
 * response exception types, so subscribers see a few known kinds instead of raw throwables. Both
 * factories wrap a mapping function in GlobalErrorTransformer. The V3 variant also parses the HTTP
 * error body into HttpErrorV3. The V1 variant instead re-emits existing SBRespException instances
 * unchanged.
 */
package com.solvilix.base.http.transformer;

import com.solvilix.base.http.HttpErrorV3;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.base.http.exception.UnknownRespException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

public class SBRxErrorPerformer {

	public static <T> GlobalErrorTransformer<T> handleErrorV3() {

		return new GlobalErrorTransformer<>(new Func1<Throwable, Observable<T>>() {
			@Override
			public Observable<T> call(Throwable throwable) {
				// network error, 指客户端请求时出现网络异常
				if ((throwable instanceof ConnectException) || (throwable instanceof UnknownHostException)
						|| (throwable instanceof IOException)) {
					// ConnectException and UnknownHostException are both IOException subtypes, so
					// any IOException ends here and keeps only its message.
					return Observable.error(new NetworkRespException(throwable.getMessage()));
				}
				if (throwable instanceof HttpException) { // server error, 指服务端返回的 HTTP 错误
					int httpCode = ((HttpException) throwable).code();
					HttpErrorV3 error = null;
					try {
						// The error body is read as bytes and decoded with the platform default
						// charset before JSON parsing; a read failure leaves error null.
						error = Model.fromJson(new String(((HttpException) throwable).response().errorBody().bytes()),
								HttpErrorV3.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A parsed error supplies the message; when error is null the HttpException's
					// own message is used, e.g. a 404 with an unreadable body keeps code 404 and
					// the exception text.
					HttpRespException exception = new HttpRespException(httpCode, error != null ? error.getMsg() : ((HttpException) throwable).getMessage());
					exception.setErrorV3(error);
					return Observable.error(exception);
				}
				// Anything else, including runtime errors, is wrapped with the original throwable
				// kept as the cause.
				return Observable.error(new UnknownRespException(throwable.getMessage(), throwable));
			}
		});
	}

	public static <T> GlobalErrorTransformer<T> handleErrorV1() {

		return new GlobalErrorTransformer<>(new Func1<Throwable, Observable<T>>() {
			@Override
			public Observable<T> call(Throwable throwable) {
				if ((throwable instanceof ConnectException) || (throwable instanceof UnknownHostException)
						|| (throwable instanceof IOException)) {
					return Observable.error(new NetworkRespException(throwable.getMessage()));
				}
				// Exceptions already of the app's response type pass through as they are rather
				// than being wrapped as unknown.
				if (throwable instanceof SBRespException) {
					return Observable.error(throwable);
				}
				return Observable.error(new UnknownRespException(throwable.getMessage(), throwable));
			}
		});
	}
}

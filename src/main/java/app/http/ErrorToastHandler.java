/*
 * Base response handler that can post an error message to the main thread using the inherited
 * context. WgLinkHandler calls showErrorToast after onFailure only when shouldShowError returns
 * true, and this base returns false.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import app.errors.ErrorMessages;

import com.solvilix.base.http.resp.v3.sb.SBRespHandler;

public abstract class ErrorToastHandler<T> extends SBRespHandler<T> {
	public boolean shouldShowError() {
		return false;
	}

	protected void showErrorToast(final Throwable throwable) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ErrorMessages.showError(mContext, throwable);
			}
		});
	}

	@Override
	public void onFailure(Throwable e) {
		super.onFailure(e);
	}

	@Override
	public void onSuccess(T result) {
		super.onSuccess(result);
	}
}

/*
 * Handles a failure by logging its error text and then notifying the per-request handlers from
 * last to first. For each ErrorToastHandler among them that asks for it, an error toast is posted.
 * Finally the handlers registered globally in HostEnv are notified, also in reverse order.
 */
package app.http;

import app.errors.ErrorMessages;
import logging.Logger;

import com.solvilix.base.http.resp.v3.HostEnv;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.base.http.resp.v3.sb.SBRespLinkHandler;

import java.util.List;

public class WgLinkHandler extends SBRespLinkHandler {
	@Override
	public void handleFailure(Throwable e, List<? extends SBRespHandler>
			handlerList) {
		Logger.warn("WgClient", "Http error message: " + ErrorMessages
				.toErrorMessage(e));
		for (int i = handlerList.size() - 1; i >= 0; i--) {
			SBRespHandler respHandler = handlerList.get(i);
			respHandler.onFailure(e);
			if (respHandler instanceof ErrorToastHandler) {
				ErrorToastHandler errorToastHandler = (ErrorToastHandler) respHandler;
				if (errorToastHandler.shouldShowError()) {
					errorToastHandler.showErrorToast(e);
				}
			}
		}
		// 再通知全局注册的 handler
		for (int i = HostEnv.getSBRespHandlerList().size() - 1; i >= 0; i--) {
			HostEnv.getSBRespHandlerList().get(i).onFailure(e);
		}
	}
}

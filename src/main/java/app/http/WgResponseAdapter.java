/*
 * Rx response adapter that sends each result through WgRespParser and then hands it, with the
 * handlers given to create(), to a WgLinkHandler. Each handler is initialized with the adapter's
 * context before it is stored, and the list keeps the order in which the handlers were passed. The
 * parser's integer verdict picks the dispatch path, and any verdict not matched here is ignored.
 */
package app.http;

import android.content.Context;

import com.solvilix.base.http.resp.HttpRespRxAdapter;
import com.solvilix.base.http.resp.v3.ExceptionUtils;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.wg.base.http.WgRespException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

public final class WgResponseAdapter<T> extends HttpRespRxAdapter<T> {
  protected Context context;
  private List<SBRespHandler<T>> handlers = new ArrayList<>();
  private WgRespParser parser = new WgRespParser();
  private WgLinkHandler handlerChain = new WgLinkHandler();

  private WgResponseAdapter(Context context) {
    this.context = context;
  }

  /**
   * 添加 handler
   */
  private WgResponseAdapter<T> addHandler(SBRespHandler<T> handler) {
    handler.init(this.context);
    handlers.add(handler);
    return this;
  }

  public static <T> WgResponseAdapter<T> create(Context context,
      SBRespHandler... handlers) {
    WgResponseAdapter<T> adapter = new WgResponseAdapter<>(context);
    for (SBRespHandler handler : handlers) {
      adapter.addHandler(handler);
    }
    return adapter;
  }

  @Override public final void onAdapterFailure(Throwable e) {
    int result = parser.parseFailure(e);

    // Verdict 2 is a general failure. An HTTP error is first converted to a RespException and
    // wrapped in WgRespException, and any other throwable is passed on unchanged.
    if (result == 2) {
      if (e instanceof HttpException) {
        RespException errorResponse =
            ExceptionUtils.createRespException((HttpException) e);
        handlerChain.handleFailure(new WgRespException(errorResponse),
            handlers);
      } else {
        handlerChain.handleFailure(e, handlers);
      }
    } else if (result == 3) {
      // Verdicts 3 and 4 cast e straight to HttpException, so a non-HTTP throwable reaching them
      // throws ClassCastException.
      handlerChain.handle401(
          ExceptionUtils.createRespException((HttpException) e),
          handlers);
    } else if (result == 4) {
      handlerChain.handle427(
          ExceptionUtils.createRespException((HttpException) e),
          handlers);
    }
  }

  @Override public final void onAdapterSuccess(T result) {
    // Only a verdict of 1 forwards the result, and any other value drops the success.
    if (parser.parseSuccess(result) == 1) {
      handlerChain.handleSuccess(result, handlers);
    }
  }
}

/*
 * Subscriber that classifies each response or error and fans it out to its own handlers and then
 * the global ones. Instances come only from create, which initializes each handler with the given
 * context. Success values go to every handler's onSuccess, ordinary failures to every onFailure,
 * while 401 and 427 HTTP errors go to a chain that stops at the first handler claiming them.
 */
package com.solvilix.base.http.resp.v3.sb;

import android.content.Context;

import com.solvilix.base.http.resp.HttpRespRxAdapter;
import com.solvilix.base.http.resp.v3.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

public final class SBRespController<T> extends HttpRespRxAdapter<T> {

    protected Context mContext;

    private List<SBRespHandler> mSBRespHandlerList = new ArrayList<>();
    private SBRespParser mSBRespParser = new SBRespParser();
    private SBRespLinkHandler mSBRespLinkHandler = new SBRespLinkHandler();

    /**
     * Private so handlers are always registered and initialized through create.
     */
    private SBRespController(Context context) {
        this.mContext = context;
    }

    private SBRespController<T> addHandler(SBRespHandler<T> handler) {
        handler.init(mContext);
        mSBRespHandlerList.add(handler);
        return this;
    }

    /**
     * Handlers are added in argument order but dispatched newest first.
     */
    public static <T> SBRespController<T> create(Context context, SBRespHandler<T> ... handlers) {
        SBRespController<T> result = new SBRespController<>(context);
        for (SBRespHandler<T> handler : handlers) {
            result.addHandler(handler);
        }
        return result;
    }

    @Override
    public final void onAdapterSuccess(T t) {
        // The parser returns SUCCESS for every value, so every emitted value reaches the handlers.
        int code = mSBRespParser.parseSuccess(t);
        if (code == SBResp.SUCCESS) {
            mSBRespLinkHandler.handleSuccess(t, mSBRespHandlerList);
        }

    }

    @Override
    public final void onAdapterFailure(Throwable throwable) {
        int code = mSBRespParser.parseFailure(throwable);
        if (code == SBResp.FAILURE) {
            // HTTP errors are wrapped into a RespException with status and parsed body; any other
            // Throwable is passed unchanged.
            if (throwable instanceof HttpException) {
                mSBRespLinkHandler.handleFailure(ExceptionUtils.createRespException((HttpException) throwable), mSBRespHandlerList);
            } else {
                mSBRespLinkHandler.handleFailure(throwable, mSBRespHandlerList);
            }
        } else if (code == SBResp.C401) {
            // C401 and C427 are only produced for an HttpException, so this cast holds.
            mSBRespLinkHandler.handle401(ExceptionUtils.createRespException((HttpException) throwable), mSBRespHandlerList);
        } else if (code == SBResp.C427) {
            mSBRespLinkHandler.handle427(ExceptionUtils.createRespException((HttpException) throwable), mSBRespHandlerList);
        }
    }

}

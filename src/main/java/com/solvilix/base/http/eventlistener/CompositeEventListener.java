/*
 * Fans OkHttp call events out to several EventListener instances through one composite listener.
 * CompositeEventListener holds a list and, in each callback it overrides, calls the same method
 * with the same arguments on each listener in turn. The three static factory overloads decide
 * where that list comes from: a fixed list shared by all calls, a getter asked once per call, or a
 * getter of sub-factories that are each asked for a listener per call. Each overload returns an
 * EventListener.Factory, whose create OkHttp calls once for each Call.
 */
package com.solvilix.base.http.eventlistener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Events are delivered in list order; if one listener throws, the listeners after it do not get
 * that event and the exception propagates out of the callback.
 */
public class CompositeEventListener extends EventListener {

    /**
     * Kept by reference, not copied, so later changes the owner makes to this list are seen by
     * later events; it must be non-null, and an empty list makes every callback do nothing.
     */
    private final List<EventListener> eventListeners;

    public CompositeEventListener(List<EventListener> eventListeners) {
        this.eventListeners = eventListeners;
    }

    /**
     * Every listener this factory creates wraps the same list object, so the same listener
     * instances receive events from all concurrent calls and must tell calls apart by the Call
     * argument.
     */
    public static Factory factory(final List<EventListener> eventListeners) {
        return new Factory() {
            @Override
            public EventListener create(Call call) {
                return new CompositeEventListener(eventListeners);
            }
        };
    }

    @Override
    public void cacheConditionalHit(Call call, Response cachedResponse) {
        for (EventListener eventListener : eventListeners) {
            eventListener.cacheConditionalHit(call, cachedResponse);
        }
    }

    @Override
    public void cacheHit(Call call, Response response) {
        for (EventListener eventListener : eventListeners) {
            eventListener.cacheHit(call, response);
        }
    }

    @Override
    public void cacheMiss(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.cacheMiss(call);
        }
    }

    @Override
    public void callEnd(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        for (EventListener eventListener : eventListeners) {
            eventListener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        for (EventListener eventListener : eventListeners) {
            eventListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {

        for (EventListener eventListener : eventListeners) {
            eventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (EventListener eventListener : eventListeners) {
            eventListener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        for (EventListener eventListener : eventListeners) {
            eventListener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        for (EventListener eventListener : eventListeners) {
            eventListener.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        for (EventListener eventListener : eventListeners) {
            eventListener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        for (EventListener eventListener : eventListeners) {
            eventListener.dnsStart(call, domainName);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for (EventListener eventListener : eventListeners) {
            eventListener.requestBodyEnd(call, byteCount);
        }

    }

    @Override
    public void requestBodyStart(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        for (EventListener eventListener : eventListeners) {
            eventListener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        for (EventListener eventListener : eventListeners) {
            eventListener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        for (EventListener eventListener : eventListeners) {
            eventListener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.responseHeadersStart(call);
        }
    }

    @Override
    public void satisfactionFailure(Call call, Response response) {
        for (EventListener eventListener : eventListeners) {
            eventListener.satisfactionFailure(call, response);
        }

    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        for (EventListener eventListener : eventListeners) {
            eventListener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        for (EventListener eventListener : eventListeners) {
            eventListener.secureConnectStart(call);
        }

    }

    /**
     * Lets the list be supplied fresh each time a call starts instead of being fixed when the
     * factory is built.
     */
    public interface EventListenersGetter {
        List<EventListener> getEventListeners();
    }

    /**
     * getEventListeners runs once per call inside create, and the list it returns then is used for
     * that call's whole lifetime.
     */
    public static Factory factory(final EventListenersGetter eventListenersGetter) {
        return new Factory() {
            @Override
            public EventListener create(Call call) {
                return new CompositeEventListener(eventListenersGetter.getEventListeners());
            }
        };
    }

    /**
     * Supplies factories rather than listeners, so each sub-listener can be created new for every
     * call and keep per-call state.
     */
    public interface EventListenerFactoriesGetter {
        List<Factory> getEventListenerFactories();
    }

    public static Factory factory(final EventListenerFactoriesGetter eventListenerFactoriesGetter) {
        return new Factory() {
            @Override
            public EventListener create(Call call) {
                // The factory list is fetched again for every call, so factories added or removed
                // later take effect on the next call.
                List<Factory> factories = eventListenerFactoriesGetter.getEventListenerFactories();
                // Returning NONE leaves this call with no listener here; with an empty or null
                // factory list no composite is built.
                if (factories == null || factories.isEmpty()) {
                    return EventListener.NONE;
                } else {
                    List<EventListener> listeners = new ArrayList<>();
                    for (Factory factory : factories) {
                        // A sub-factory that returns null is skipped; if all of them return null
                        // the composite is empty and each event does nothing.
                        EventListener listener = factory.create(call);
                        if (listener != null) {
                            listeners.add(listener);
                        }
                    }
                    return new CompositeEventListener(listeners);
                }
            }
        };
    }
}

/*
 * Two separate registration steps for the account module. URL handlers and web page listeners can
 * each be registered on their own. The web listeners are registered by class, not by instance, so
 * each remove call clears the matching entry before its add.
 */
package com.solvilix.biz.account.user;

import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.OneStepBindPhoneListener;
import com.solvilix.biz.web.handler.SessionListener;
import com.solvilix.biz.web.handler.auth.AuthListener;

/**
 * Registers the account's link handlers (WebLinkHandler) and the web page listeners of its
 * commands (sign-out, one-tap phone binding, third-party sign-in) with DefaultWebViewListener,
 * as the other modules' initializers register theirs. UserInitializer runs it at boot.
 */
public class AccountInitializer {

    /**
     * AccountUrlHandler claims only the account sign-out link; see its canHandle.
     */
    public void registerUrlHandlers() {
        WebLinkHandler.addHandler(new AccountUrlHandler());
    }

    public void registerWebListeners() {
        // A second boot in the same process (a new Application in tests) registers each only once.
        DefaultWebViewListener.removeGlobalWebViewListener(SessionListener.class);
        DefaultWebViewListener.addGlobalWebViewListener(SessionListener.class);
        DefaultWebViewListener.removeGlobalWebViewListener(OneStepBindPhoneListener.class);
        DefaultWebViewListener.addGlobalWebViewListener(OneStepBindPhoneListener.class);
        DefaultWebViewListener.removeGlobalWebViewListener(AuthListener.class);
        DefaultWebViewListener.addGlobalWebViewListener(AuthListener.class);
    }
}

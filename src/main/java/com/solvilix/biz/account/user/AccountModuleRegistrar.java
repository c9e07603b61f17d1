/*
 * Holds one LoginConfig and, when register is called, stores it under LoginConfig.class, the key
 * LoginBaseActivity looks up.
 */
package com.solvilix.biz.account.user;

import app.registry.ObjectRegistry;
import login.LoginConfig;

/**
 * Puts the account module's settings in the registry where its screens look them up.
 */
final class AccountModuleRegistrar {
    private final LoginConfig config;

    AccountModuleRegistrar(LoginConfig config) {
        this.config = config;
    }

    void register(ObjectRegistry registry) {
        registry.register(LoginConfig.class, config);
    }
}

/*
 * Looks up UserAccountSdk in the registry and registers a new UserAccountService only when the
 * lookup returns null. A second call therefore adds nothing.
 */
package app.startup3;

import app.registry.ObjectRegistry;

import com.solvilix.biz.account.user.UserAccountService;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;

/**
 * Registers the services the Flutter pages look up when the Flutter host screen runs without the
 * app's boot modules: the account service the login channel opens sign-in with. A service the
 * app has already registered is kept.
 */
public class ServiceRegistrar {
    public void register(ObjectRegistry registry) {
        if (registry.get(UserAccountSdk.class) == null) {
            registry.register(UserAccountSdk.class, new UserAccountService());
        }
    }
}

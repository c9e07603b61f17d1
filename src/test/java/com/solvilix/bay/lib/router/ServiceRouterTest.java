/*
 * Checks that ServiceRouter returns what was registered in the ObjectRegistry singleton. All three
 * accessor forms return the same bound instance, and a type that was never registered returns
 * null.
 */
package com.solvilix.bay.lib.router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.registry.ObjectRegistry;

public class ServiceRouterTest {

    interface GreetingService {
        String greet();
    }

    interface UnboundService {
    }

    @Test
    public void findsUnderEveryCallerNameWhatTheRegistrarsBound() {
        GreetingService service = () -> "hi";
        // The registry is a process-wide singleton, so this binding stays in place for any later
        // test in the same run.
        ObjectRegistry.getInstance().register(GreetingService.class, service);

        assertSame(service, ServiceRouter.getInstance().getService(GreetingService.class));
        assertSame(service, ServiceRouter.get().get(GreetingService.class));
        assertSame(service, ServiceRouter.getInstance().getRouter(GreetingService.class));
    }

    @Test
    public void answersNullForAServiceNoModuleBound() {
        // Nothing registers UnboundService, so the lookup finds no binding.
        assertNull(ServiceRouter.getInstance().getService(UnboundService.class));
    }
}

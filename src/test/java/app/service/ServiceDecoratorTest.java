/*
 * Registers the plain services, then ServiceDecorator through its Kotlin companion, and expects
 * ObjectRegistry to return the decorator for ServiceInterface.
 */
package app.service;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ServiceInterface;
import app.registry.ObjectRegistry;
import service.registry.ServiceRegistrar;

/**
 * The decorator takes the place of the service the registrar registered.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDecoratorTest {

    @Test
    public void itReplacesTheRegisteredService() {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        // The registrar must run first, so that the decorator's register call has a registered
        // ServiceInterface to replace.
        new ServiceRegistrar().registerServices(registry);
        ServiceDecorator.Companion.register();
        assertTrue(registry.get(ServiceInterface.class) instanceof ServiceDecorator);
    }
}

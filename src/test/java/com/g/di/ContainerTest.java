/*
 * Tests the dependency container in three cases. A class registered as a singleton is built once
 * per container, and its @Inject fields get the same instances the container hands out. Resolving
 * a class that was never registered throws, with a message that names the class. Registering the
 * same class twice throws IllegalArgumentException. Each test builds a new Container, so no
 * registration carries over from one test to the next.
 */
package com.g.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ContainerTest {

    public static class Clock {
    }

    public static class Service {
        @Inject
        Clock clock;
    }

    @Test
    public void singletonIsMadeOnceAndItsInjectFieldsAreFilled() {
        Container container = new Container();
        container.registerSingleton(Clock.class, Clock.class);
        container.registerSingleton(Service.class, Service.class);

        Service service = container.resolve(Service.class);

        // A second resolve must return the cached instance, not build a new one.
        assertSame(service, container.resolve(Service.class));
        assertSame(container.resolve(Clock.class), service.clock);
    }

    @Test
    public void unregisteredClassFails() {
        Container container = new Container();
        try {
            container.resolve(Clock.class);
            fail();
        } catch (RuntimeException e) {
            // The whole message is compared, so any change to the container's wording breaks this
            // test. The nested class is written with a dot between ContainerTest and Clock, not
            // with '$'.
            assertEquals("No object source was registered for class com.g.di.ContainerTest.Clock.", e.getMessage());
        }
    }

    @Test
    public void registeringTwiceFails() {
        Container container = new Container();
        container.registerSingleton(Clock.class, Clock.class);
        try {
            container.registerSingleton(Clock.class, Clock.class);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("already registered"));
        }
    }
}

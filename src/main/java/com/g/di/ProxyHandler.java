/*
 * Stands in for an interface dependency. On the first method call it looks up the provider for the
 * type, gets the object and caches it. Every call, including that first one, is forwarded to the
 * cached object.
 */
package com.g.di;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ProxyHandler implements InvocationHandler {

    final Injector injector;
    private Object instance;
    final Class type;

    ProxyHandler(Injector injector, Class type) {
        this.injector = injector;
        this.type = type;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (instance == null) {
            // Because the lookup happens at call time, a registration made after injection is
            // still found.
            Provider<?> provider = injector.container.getProvider(type);
            if (provider == null) {
                throw new RuntimeException(String.format("No source was registered for the dependecy of type %s.", type.getName()));
            }
            instance = provider.get();
        }
        try {
            return method.invoke(instance, args);
        } catch (InvocationTargetException e) {
            // Rethrows the target method's own exception in place of reflection's wrapper.
            throw e.getCause();
        }
    }
}

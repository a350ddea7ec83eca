/*
 * Builds a fresh instance on every get through the no-argument constructor, then fills its @Inject
 * fields from the container. Interfaces are rejected when the provider is created.
 */
package com.g.di;

import com.common.util.log.core.ErrorLogger;

class FactoryProvider<T, S extends T> extends Provider<T> {

    private Class<S> type;

    FactoryProvider(Container container, Class<S> type) {
        super(container);

        // Only interfaces are rejected here; an abstract class passes this check and fails later
        // in newInstance with InstantiationException.
        if (type.isInterface()) {
            throw new IllegalArgumentException(String.format("Provided class must be a concrete type, however %s is an interface.", type.getName()));
        }

        this.type = type;
    }

    @Override
    public T get() {
        S instance;
        try {
            instance = type.newInstance();
        } catch (IllegalAccessException e) {
            ErrorLogger.warn("DI", "Illegal access for "+type.getName());
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
        // Injection runs after construction, so @Inject fields are still unset inside the
        // constructor.
        new Injector(container).inject(instance);
        return instance;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

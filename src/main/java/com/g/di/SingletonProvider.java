/*
 * Creates one instance of a concrete class on the first get and returns that same instance on
 * later calls. After construction, its @Inject fields are filled from container2. Interfaces are
 * rejected when the provider is created.
 */
package com.g.di;

import com.common.util.log.core.ErrorLogger;

class SingletonProvider<T, S extends T> extends Provider<T> {

    /**
     * The container used for injection; Container passes itself for both container arguments.
     */
    private final Container container2;
    private Class<S> type;
    private S instance;

    SingletonProvider(Container container2, Container container, Class<S> type) {
        super(container);

        if (type.isInterface()) {
            throw new IllegalArgumentException(String.format("Provided class must be a concrete type, however %s is an interface.", type.getName()));
        }
        this.container2 = container2;
        this.type = type;
    }

    @Override
    public T get() {
        if (instance == null) {
            try {
                instance = type.newInstance();
            } catch (IllegalAccessException e) {
                ErrorLogger.warn("DI", "illegal access for "+type.getName());
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
            // instance is assigned before injection, so a dependency cycle that leads back to this
            // type gets this same object instead of building another.
            new Injector(container2).inject(instance);
        }
        return instance;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

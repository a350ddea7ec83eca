/*
 * Maps each class key to one provider of instances: a new object per call, one lazily built shared
 * object, or a given instance. Each key can be registered only once. resolve throws for an unknown
 * key, while getProvider returns null, which ProxyHandler checks.
 */
package com.g.di;

import java.util.HashMap;
import java.util.Map;

public class Container {

    private Map<Class<?>, Provider<?>> providers = new HashMap<Class<?>, Provider<?>>();

    public <T, S extends T> void register(Class<T> clazz, Class<S> providedType) {
        // A second registration for the same key throws IllegalArgumentException naming the
        // existing provider.
        checkNotRegistered(clazz);

        providers.put(clazz, new FactoryProvider<T, S>(this, providedType));
    }

    public <T, S extends T> void registerSingleton(Class<T> clazz, Class<S> providedType) {
        checkNotRegistered(clazz);

        providers.put(clazz, new SingletonProvider<T, S>(this, this, providedType));
    }

    public <T, S extends T> void registerInstance(Class<T> clazz, S instance) {
        checkNotRegistered(clazz);

        providers.put(clazz, new ValueProvider<T>(this, this, instance));
    }

    public <T> T resolve(Class<T> clazz) {
        if (!providers.containsKey(clazz))
        {
            throw new RuntimeException(String.format("No object source was registered for class %s.", clazz.getCanonicalName()));
        }

        // The cast relies on the register methods pairing each key only with a provider of that
        // type or a subtype.
        return (T) providers.get(clazz).get();
    }

    <T, S extends T> Provider<S> getProvider(Class<T> clazz) {
        // Unlike resolve, this returns null for an unregistered key instead of throwing.
        return (Provider<S>) providers.get(clazz);
    }

    private void checkNotRegistered(Class<?> clazz) {
        if (providers.containsKey(clazz)) {
            throw new IllegalArgumentException(String.format("Unable to register for the class %s as it is already registered: %s.",
                    clazz.getCanonicalName(),
                    providers.get(clazz).toString()));
        }
    }
}

/*
 * Returns the given object, filling its @Inject fields from container3 on the first get.
 */
package com.g.di;

class ValueProvider<T> extends Provider<T> {

    private final Container container3;
    private T instance;
    private boolean initialized;

    ValueProvider(Container container3, Container container, T instance) {
        super(container);
        this.container3 = container3;
        this.instance = instance;
    }

    @Override
    public T get() {
        if (!initialized) {
            new Injector(container3).inject(instance);
            // Set only after inject returns, so if injection throws, the next get tries again.
            initialized = true;
        }
        return instance;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

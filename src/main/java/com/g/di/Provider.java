/*
 * Base for the container's instance sources; get returns the object bound to a key.
 */
package com.g.di;

abstract class Provider<T> {

    Container container;

    Provider(Container container) {
        this.container = container;
    }

    abstract T get();
}

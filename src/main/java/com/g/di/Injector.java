/*
 * Walks an object's class and each superclass, filling every @Inject field that is still null with
 * an object from the container. A concrete field type must be registered, or resolve throws. An
 * interface or abstract type falls back to a dynamic proxy that resolves on its first method call.
 * Injection recurses, because the singleton and factory providers run a new Injector on each
 * object they build.
 */
package com.g.di;

import com.common.util.log.core.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public class Injector {

    Container container;

    public Injector(Container container) {
        this.container = container;
    }

    public <T> void inject(T instance) {
        Class clazz = instance.getClass();
        // The loop ends after Object, whose superclass is null, so private fields declared in base
        // classes are filled too.
        do {
            injectFields(instance, clazz);
            clazz = clazz.getSuperclass();
        } while (clazz != null);
    }

    private <T, S extends T> void injectFields(S instance, Class<T> clazz) {
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Inject.class)) {
                field.setAccessible(true);
                try {
                    // A field that is already non-null is left as it is and only logged, so a
                    // value set by a constructor or initializer is kept.
                    if (field.get(instance) == null) {
                        Class<?> fieldType = field.getType();

                        Object o;
                        int modifiers = fieldType.getModifiers();
                        // For an interface type, both checks are true, so it takes the fallback
                        // branch.
                        if (!Modifier.isInterface(modifiers) && !Modifier.isAbstract(modifiers)) {
                            o = container.resolve(fieldType);
                        } else {
                            // Abstract types without a registered source get a lazily resolving proxy
                            try {
                                o = container.resolve(fieldType);
                            } catch (RuntimeException e) {
                                // Any RuntimeException from resolve, not only the unregistered
                                // case, is replaced by a proxy.
                                o = createProxy(fieldType);
                            }
                        }
                        field.set(instance, o);
                    } else {
                        ErrorLogger.warn("DI", "THE FIELD IS NOT NULL");
                    }
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(String.format("Unable to access field %s.", field.getName()), e);
                }
            }
        }
    }

    /**
     * Proxy classes can only implement interfaces; for an abstract class this throws
     * IllegalArgumentException, which injectFields wraps in a RuntimeException.
     */
    private <T> T createProxy(Class<T> sClass) {
        return (T) Proxy.newProxyInstance(Container.class.getClassLoader(),
                new Class[]{sClass},
                new ProxyHandler(this, sClass));
    }
}

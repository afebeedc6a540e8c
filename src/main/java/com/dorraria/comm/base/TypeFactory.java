package com.dorraria.comm.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates objects from a class by its no-argument constructor, and reads a class's generic
 * arguments.
 */
public class TypeFactory {

    private static final TypeFactory INSTANCE = new TypeFactory();

    public static TypeFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Needs an accessible no-argument constructor; any failure is rethrown as
     * IllegalStateException naming the class.
     */
    public <T> T create(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls, e);
        }
    }

    /**
     * The class of the index-th type argument of the nearest generic superclass.
     */
    public static Class<?> getTypeArgument(Class<?> cls, int index) {
        // Starts at cls itself, so a subclass without type arguments finds those of an ancestor.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // An index past the argument count throws ArrayIndexOutOfBoundsException.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        // Also null when no generic superclass has a class, or a parameterized type, at index.
        return null;
    }
}

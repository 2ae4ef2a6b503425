/*
 * Finds a field declared by the given class itself, not an inherited one, and turns a miss into a
 * RuntimeException naming the field and class; it also holds one shared ListenerFieldAccessor.
 */
package com.fennotro.data;

import java.lang.reflect.Field;

public abstract class ReflectionUtil {

    public static final ListenerFieldAccessor ACCESSOR = new ListenerFieldAccessor();

    public static Field getDeclaredFieldOrThrow(Class<?> klass, String fieldName) {
        try {
            return klass.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Can't get " + fieldName + " of " + klass.getName());
        }
    }
}

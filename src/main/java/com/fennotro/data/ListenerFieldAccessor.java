/*
 * Gets the reflective handles for reading a View's click listener: View.mListenerInfo, made
 * accessible here, and mOnClickListener on the nested View$ListenerInfo class. Both lookups run
 * during construction, so a missing field or class makes construction fail.
 */
package com.fennotro.data;

import android.view.View;

import java.lang.reflect.Field;

public final class ListenerFieldAccessor extends ReflectionUtil {
    public final Field onClickListenerField;
    public final Field viewListenerInfoField = ReflectionUtil.getDeclaredFieldOrThrow(View.class, "mListenerInfo");

    public ListenerFieldAccessor() {
        viewListenerInfoField.setAccessible(true);
        Field field;
        try {
            field = ReflectionUtil.getDeclaredFieldOrThrow(Class.forName("android.view.View$ListenerInfo"), "mOnClickListener");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Can't find class: android.view.View$ListenerInfo");
        }
        onClickListenerField = field;
    }
}

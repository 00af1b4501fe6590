/*
 * Sets a field by name on any object through reflection: findField searches the object's class and
 * then each superclass up to but not including Object, makeAccessible lifts access checks when
 * needed, and setFieldValue throws IllegalArgumentException when no class in that chain declares
 * the field.
 */
package com.obmebex.sdkall.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ReflectUtil {

    /**
     * 给对象成员变量赋值
     *
     * @param obj       赋值成员所在的对象
     * @param fieldName 成员名字
     * @param value     要赋值的值
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        Field f = findField(obj, fieldName);
        if (null == f) {
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + obj + "]");
        }
        makeAccessible(f);
        try {
            // An IllegalAccessException is swallowed, leaving the field unchanged and the caller
            // uninformed.
            f.set(obj, value);
        } catch (IllegalAccessException ex) {
        }
    }

    protected static Field findField(Object obj, String fieldName) {
        return findField(obj.getClass(), fieldName);
    }

    protected static Field findField(Class<?> clazz, String name) {
        Class<?> searchType = clazz;
        while (Object.class != searchType) {
            try {
                // getDeclaredField also finds private fields, and when a subclass shadows a name,
                // the subclass's field is found first.
                Field field = searchType.getDeclaredField(name);
                return field;
            } catch (NoSuchFieldException ex) {
                searchType = searchType.getSuperclass();
            }
        }
        return null;
    }

    protected static void makeAccessible(Field field) {
        // Access checks are switched off unless both the field and its declaring class are public.
        if (!Modifier.isPublic(field.getModifiers()) ||
                !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}

/*
 * Copies non-empty instance field values from one object onto another by reflection.
 */
package com.valravia.hubble.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtils {

    /**
     * obj is the target and obj2 the source. Only fields declared in the source's own class are
     * read. Each must exist under the same name in the target's own class, or NoSuchFieldException
     * stops the copy with earlier fields already written.
     */
    public static void copyFields(Object obj, Object obj2) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

        Class<?> clazz = obj2.getClass();

        Class<?> objClass = obj.getClass();

        Field[] fields = clazz.getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {

            // static fields (a Parcelable's CREATOR) are not state and cannot be set
            if (Modifier.isStatic(fields[i].getModifiers())) {
                continue;
            }

            String name = fields[i].getName();

            Field foo = clazz.getDeclaredField(name);

            foo.setAccessible(true);

            Object value = foo.get(obj2);

            if (isEmptyValue(value)) {
                continue;
            }

            Field targetField = objClass.getDeclaredField(name);

            targetField.setAccessible(true);

            targetField.set(obj, value);

        }

    }
    /**
     * 	判断对象是否为 null 或 空串 或 数字 0 / 0.0
     * @param obj
     * @return
     */
    private static boolean isEmptyValue(Object obj) {

        if (null == obj) {
            return true;
        }
        if ("".equals(obj)) {
            return true;
        }
        // The toString test treats the string "0", integer 0 and 0.0 all as empty, so they never
        // overwrite the target; false is copied.
        String strValue = obj.toString();
        if ("0".equals(strValue) || "0.0".equals(strValue)) {
            return true;
        }
        return false;

    }
}

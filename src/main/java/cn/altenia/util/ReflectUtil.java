/*
 * Reflection lookups limited to public members, returning null instead of throwing when nothing is
 * found.
 */
package cn.altenia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * 返回方法
     *
     * @param clazz
     * @param methodName
     * @param paramTypes
     * @return
     */
    public static Method findMethod(Class clazz, String methodName, Class... paramTypes) {
        try {
            return clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Object findFieldValue(Object target, Class fieldType) {
        // getFields lists public fields, inherited ones included. The first whose declared type
        // equals fieldType exactly is read, so a subtype or boxed type does not match.
        Field[] fields = target.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == fieldType) {
                try {
                    return fields[i].get(target);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


            }
        }
        return null;
    }
}

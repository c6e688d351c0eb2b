/*
 * Invokes a public one-argument method found by its name and exact parameter type.
 */
package app.support;

import java.lang.reflect.Method;

public class ReflectUtils {
    /** Calls target.name(argType) with arg; null when there is no such method or the call fails. */
    public static Object invokeMethod(Object target, String name, Object arg, Class<?> argType) {
        try {
            // getMethod finds public methods only, inherited ones included. It needs the declared
            // type, for example int.class for a primitive parameter.
            Method method = target.getClass().getMethod(name, argType);
            return method.invoke(target, arg);
        } catch (Exception e) {
            return null;
        }
    }
}

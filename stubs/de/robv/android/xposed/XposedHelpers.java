// Stand-in for the Xposed framework: finds a method and hooks it.
package de.robv.android.xposed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class XposedHelpers {

    /** The last argument is the callback; those before it are the method's parameter types. */
    public static XC_MethodHook.Unhook findAndHookMethod(Class<?> clazz, String methodName,
                                                         Object... parameterTypesAndCallback) {
        int last = parameterTypesAndCallback.length - 1;
        Class<?>[] parameterTypes = Arrays.copyOf(parameterTypesAndCallback, last, Class[].class);
        Method method;
        try {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(e.getMessage());
        }
        XC_MethodHook callback = (XC_MethodHook) parameterTypesAndCallback[last];
        XposedBridge.hooks.computeIfAbsent(method, m -> new ArrayList<>()).add(callback);
        return callback.new Unhook(method);
    }
}

// Stand-in for the Xposed framework: keeps the hooks and runs a hooked method with them.
package de.robv.android.xposed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XposedBridge {
    static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<>();

    /** Calls the method itself, without its hooks. */
    public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args)
            throws Throwable {
        Method original = (Method) method;
        original.setAccessible(true);
        try {
            return original.invoke(thisObject, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Stands for the device calling a hooked method: the before-callbacks, the highest priority
     * first (ties, which the framework leaves in no set order, in the order they were hooked), up
     * to one that sets a result; the method itself unless a result was set; then the
     * after-callbacks of those that ran, in reverse.
     */
    public static Object callHookedMethod(Member method, Object thisObject, Object... args)
            throws Throwable {
        List<XC_MethodHook> callbacks = new ArrayList<>(hooks.getOrDefault(method, List.of()));
        callbacks.sort((a, b) -> b.priority - a.priority);
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.thisObject = thisObject;
        param.args = args;
        int ran = 0;
        while (ran < callbacks.size() && !param.returnEarly) {
            callbacks.get(ran++).beforeHookedMethod(param);
        }
        if (!param.returnEarly) {
            param.setResult(invokeOriginalMethod(method, thisObject, param.args));
        }
        for (int i = ran - 1; i >= 0; i--) {
            callbacks.get(i).afterHookedMethod(param);
        }
        return param.getResult();
    }
}

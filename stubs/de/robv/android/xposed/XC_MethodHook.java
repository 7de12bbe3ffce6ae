// Stand-in for the Xposed framework: a callback that runs before and after a hooked method.
package de.robv.android.xposed;

import java.lang.reflect.Member;

public class XC_MethodHook {
    public static final int PRIORITY_DEFAULT = 50;
    public static final int PRIORITY_LOWEST = -10000;
    public static final int PRIORITY_HIGHEST = 10000;

    final int priority;

    public XC_MethodHook() {
        this(PRIORITY_DEFAULT);
    }

    public XC_MethodHook(int priority) {
        this.priority = priority;
    }

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** Takes this callback off its method again. */
    public class Unhook {
        private final Member method;

        Unhook(Member method) {
            this.method = method;
        }

        public void unhook() {
            XposedBridge.hooks.get(method).remove(XC_MethodHook.this);
        }
    }

    public static class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        /**
         * Sets the call's result; set before the hooked method, it skips that method and the
         * before-callbacks still to run.
         */
        public void setResult(Object result) {
            this.result = result;
            returnEarly = true;
        }
    }
}

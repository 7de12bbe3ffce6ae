// Stand-in for the Xposed framework: what it hands a module when it loads an app's package.
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage {

    public static class LoadPackageParam {
        public String packageName;
    }
}

package com.elbetec.module.display;

import app.display.hook.DisplayOverrideHook;
import app.display.hook.OrientationHook;
import app.display.hook.RefreshRateReplacement;

import android.app.Activity;
import android.os.Bundle;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class DisplayCtl implements IXposedHookLoadPackage {

    public DisplayCtl() {

    }

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam loadPackageParam) {

        // The hooks are placed on Activity itself, so they apply to every activity of each loaded
        // package. Each one reads the same launch bundle key.
        XposedHelpers.findAndHookMethod(Activity.class, "setRequestedOrientation",
                int.class, new OrientationHook(this));

        XposedHelpers.findAndHookMethod(Activity.class, "onCreate",
                Bundle.class, new RefreshRateReplacement(this));

        XposedHelpers.findAndHookMethod(Activity.class, "onCreate",
                Bundle.class, new DisplayOverrideHook(this));
    }
}

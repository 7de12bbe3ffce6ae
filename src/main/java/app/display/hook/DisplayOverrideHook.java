package app.display.hook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.elbetec.module.display.DisplayCtl;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs before onCreate and installs Display hooks that report the width, height and density from
 * the launch bundle.
 */
public class DisplayOverrideHook extends XC_MethodHook {
    public final DisplayCtl ctl;
    private final List<Unhook> unhooks = new ArrayList<>();

    public DisplayOverrideHook(DisplayCtl ctl) {
        // Above RefreshRateReplacement's default priority: the result that it sets ends the
        // before-callbacks of onCreate.
        super(PRIORITY_HIGHEST);
        this.ctl = ctl;
    }

    @Override
    public void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);

        Activity activity = (Activity) param.thisObject;
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getBundleExtra("_RX_|_param_bundle_");
        if (bundle != null) {

            // A missing key reads as 0. Each hook keeps the real value while its width, height or
            // density is 0.
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            int dip = bundle.getInt("dip");

            // The hooks of an earlier launch give way to this one's.
            for (Unhook unhook : unhooks) {
                unhook.unhook();
            }
            unhooks.clear();

            /**
             * override supported resolution
             */
            unhooks.add(XposedHelpers.findAndHookMethod(Display.class, "getSupportedModes",
                    new SupportedModesHook(ctl, PRIORITY_LOWEST, width, height)));
            unhooks.add(XposedHelpers.findAndHookMethod(Display.class, "getMetrics",
                    DisplayMetrics.class, new MetricsHook(ctl, PRIORITY_LOWEST, width, height, dip)));
            unhooks.add(XposedHelpers.findAndHookMethod(Display.class, "getRealMetrics",
                    DisplayMetrics.class, new RealMetricsHook(ctl, PRIORITY_LOWEST, width, height, dip)));
            unhooks.add(XposedHelpers.findAndHookMethod(Display.class, "getSize",
                    Point.class, new SizeHook(ctl, PRIORITY_LOWEST, width, height)));
            unhooks.add(XposedHelpers.findAndHookMethod(Display.class, "getWidth",
                    new WidthHook(ctl, width, height)));
            unhooks.add(XposedHelpers.findAndHookMethod(Display.class, "getHeight",
                    new HeightHook(ctl, width, height)));

        }
    }
}

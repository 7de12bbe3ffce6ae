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

/**
 * Runs before onCreate and installs Display hooks that report the width, height and density from
 * the launch bundle.
 */
public class DisplayOverrideHook extends XC_MethodHook {
    public final DisplayCtl ctl;

    public DisplayOverrideHook(DisplayCtl ctl) {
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

            /**
             * override supported resolution
             */
            XposedHelpers.findAndHookMethod(Display.class, "getSupportedModes",
                    new SupportedModesHook(ctl, -10000, width, height));
            XposedHelpers.findAndHookMethod(Display.class, "getMetrics",
                    DisplayMetrics.class, new MetricsHook(ctl, -10000, width, height, dip));
            XposedHelpers.findAndHookMethod(Display.class, "getRealMetrics",
                    DisplayMetrics.class, new RealMetricsHook(ctl, -10000, width, height, dip));
            XposedHelpers.findAndHookMethod(Display.class, "getSize",
                    Point.class, new SizeHook(ctl, -10000, width, height));
            XposedHelpers.findAndHookMethod(Display.class, "getWidth",
                    new WidthHook(ctl, width, height));
            XposedHelpers.findAndHookMethod(Display.class, "getHeight",
                    new HeightHook(ctl, width, height));

        }
    }
}

package app.display.hook;

import android.util.DisplayMetrics;

import com.elbetec.module.display.DisplayCtl;

import de.robv.android.xposed.XC_MethodHook;

public class MetricsHook extends XC_MethodHook {

    public final int width;
    public final int height;
    public final int densityDpi;

    public MetricsHook(DisplayCtl ctl, int priority,
                       int width, int height, int densityDpi) {
        super(priority);
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) {
        // Edits the caller's DisplayMetrics after getMetrics has filled it. Width and height
        // change only together, while density changes on its own.
        DisplayMetrics metrics = (DisplayMetrics) param.args[0];
        if (width != 0 && height != 0) {
            metrics.widthPixels = width;
            metrics.heightPixels = height;
        }
        if (densityDpi != 0) {
            metrics.densityDpi = densityDpi;
            metrics.density = metrics.scaledDensity = densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        }
    }
}

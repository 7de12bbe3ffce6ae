package app.display.hook;

import com.elbetec.module.display.DisplayCtl;

import de.robv.android.xposed.XC_MethodHook;

public class WidthHook extends XC_MethodHook {
    public final int width;
    public final int height;

    public WidthHook(DisplayCtl ctl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // Requires both sizes to be nonzero, matching HeightHook, so that width and height are
        // replaced together.
        if (width != 0 && height != 0) {
            param.setResult(width);
        }
    }
}

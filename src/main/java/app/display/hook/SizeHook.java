package app.display.hook;

import android.graphics.Point;

import com.elbetec.module.display.DisplayCtl;

import de.robv.android.xposed.XC_MethodHook;

public class SizeHook extends XC_MethodHook {

    public final int width;
    public final int height;

    public SizeHook(DisplayCtl displayCtl, int priority,
                    int width, int height) {
        super(priority);
        this.width = width;
        this.height = height;
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) {
        // Overwrites the caller's Point after getSize has filled it. Both sizes must be nonzero.
        Point point = (Point) param.args[0];
        if (width != 0 && height != 0) {
            point.x = width;
            point.y = height;
        }
    }
}

package app.display.hook;

import android.view.Display;

import com.elbetec.module.display.DisplayCtl;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Field;

/**
 * ctl display supported modes
 */
public class SupportedModesHook extends XC_MethodHook {

    public final int width;
    public final int height;

    public SupportedModesHook(DisplayCtl displayCtl, int priority,
                              int width, int height) {
        super(priority);
        this.width = width;
        this.height = height;
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        Display.Mode[] result = (Display.Mode[]) param.getResult();
        // Only the first mode is changed, by overwriting its mWidth and mHeight in place through
        // reflection. The other modes keep their real sizes. An empty array or a zero width or
        // height leaves the result untouched.
        if (result.length > 0 && width != 0 && height != 0) {
            Display.Mode mode = result[0];
            Field fieldWidth = Display.Mode.class.getDeclaredField("mWidth");
            Field fieldHeight = Display.Mode.class.getDeclaredField("mHeight");
            fieldWidth.setAccessible(true);
            fieldHeight.setAccessible(true);
            fieldWidth.set(mode, width);
            fieldHeight.set(mode, height);
            result[0] = mode;
        }
        param.setResult(result);
    }
}

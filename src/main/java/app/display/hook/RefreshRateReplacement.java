package app.display.hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.elbetec.module.display.DisplayCtl;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

/**
 * Replaces Activity.onCreate. It applies a refresh rate requested in the launch intent, then runs
 * the original onCreate in every case.
 */
public class RefreshRateReplacement extends XC_MethodReplacement {
    public RefreshRateReplacement(DisplayCtl displayCtl) {

    }

    @Override
    public Object replaceHookedMethod(MethodHookParam methodHookParam) throws Throwable {
        Activity activity = (Activity) methodHookParam.thisObject;
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getBundleExtra("_RX_|_param_bundle_");
        // Zero means no rate was requested. A missing bundle or missing "fps" key also reads as 0,
        // which skips the mode search.
        int fps = 0;
        if (bundle != null) {
            fps = bundle.getInt("fps");
        }
        if (fps != 0) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Display.Mode[] supportedModes = display.getSupportedModes();
            float curRefreshRate;
            float maxRate = 60;
            int modeId = 0;
            // the last mode within 1 Hz of the requested rate wins
            for (Display.Mode mode : supportedModes) {
                curRefreshRate = mode.getRefreshRate();
                Log.e("TAG", "replaceHookedMethod mode: " + mode + " ,curRefreshRate: " + curRefreshRate);
                float gap = Math.abs(fps - curRefreshRate);
                // Matches modes within 1 Hz. For fps 90, a 90.0 or 90.5 Hz mode matches, but 89.0
                // does not, since the gap of 1 is not below 1.
                if (gap >= 0 && gap < 1) {
                    modeId = mode.getModeId();
                    maxRate = curRefreshRate;
                }
            }
            Log.e("TAG", "replaceHookedMethod onCreate maxRate: " + maxRate);
            Log.e("TAG", "replaceHookedMethod onCreate modeId: " + modeId);
            // A modeId of 0 means no mode matched, so the window's preferred mode is left
            // unchanged.
            if (modeId > 0) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.preferredDisplayModeId = modeId;
                window.setAttributes(params);
            }
        }
        // The original onCreate runs with the same arguments, after the preferred mode is stored
        // on the window.
        return XposedBridge.invokeOriginalMethod(methodHookParam.method, methodHookParam.thisObject, methodHookParam.args);
    }
}

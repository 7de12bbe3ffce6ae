package app.display.hook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.elbetec.module.display.DisplayCtl;

import de.robv.android.xposed.XC_MethodHook;

/**
 * Rewrites the orientation argument before setRequestedOrientation runs, when the launch bundle
 * asks for a fixed orientation.
 */
public class OrientationHook extends XC_MethodHook {

    public OrientationHook(DisplayCtl displayCtl) {

    }

    @Override
    public void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        Activity activity = (Activity) param.thisObject;
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getBundleExtra("_RX_|_param_bundle_");
        if (bundle != null) {
            // Any other value, including 0 from a missing key, passes the app's own request
            // through unchanged.
            int screenOrientation = bundle.getInt("screenOrientation");
            // 1 forces landscape, 2 forces portrait
            if (screenOrientation == 1) {
                param.args[0] = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (screenOrientation == 2) {
                param.args[0] = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
    }
}

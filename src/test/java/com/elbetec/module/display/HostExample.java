package com.elbetec.module.display;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * The start: does the Xposed framework's part for one app, launches an activity with the extras
 * of -Dextras on a device with the refresh rates of -Dmodes, and prints what the app then sees.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** Creates the class that assets/xposed_init names, as the framework does, and loads an app. */
    static void load() throws Throwable {
        String name = Files.readString(Path.of("src/main/assets/xposed_init")).trim();
        IXposedHookLoadPackage module =
                (IXposedHookLoadPackage) Class.forName(name).getDeclaredConstructor().newInstance();
        XC_LoadPackage.LoadPackageParam app = new XC_LoadPackage.LoadPackageParam();
        app.packageName = "com.example.app";
        module.handleLoadPackage(app);
    }

    /** Gives the device one mode of its own size for each rate, with ids 1, 2, 3 ... */
    static void setModes(String... rates) {
        Display.Mode own = ShadowDisplay.getDefaultDisplay().getMode();
        Display.Mode[] modes = new Display.Mode[rates.length];
        for (int i = 0; i < rates.length; i++) {
            modes[i] = new Display.Mode(i + 1, own.getPhysicalWidth(), own.getPhysicalHeight(),
                    Float.parseFloat(rates[i]));
        }
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, modes);
    }

    /** Launches a plain activity; each "key=value" becomes an int in the launch bundle. */
    static Activity launch(String... extras) {
        Intent intent = new Intent();
        if (extras.length > 0) {
            Bundle bundle = new Bundle();
            for (String extra : extras) {
                String[] pair = extra.split("=");
                bundle.putInt(pair[0], Integer.parseInt(pair[1]));
            }
            intent.putExtra("_RX_|_param_bundle_", bundle);
        }
        return Robolectric.buildActivity(Activity.class, intent).get();
    }

    /** Calls a method of the target's class as the app would, through its hooks. */
    static Object call(Object target, String name, Object... args) throws Throwable {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return XposedBridge.callHookedMethod(method, target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Both metrics as width x height/densityDpi, then getSize and getWidth x getHeight. */
    static String sizes(Display display) throws Throwable {
        DisplayMetrics metrics = new DisplayMetrics();
        call(display, "getMetrics", metrics);
        DisplayMetrics real = new DisplayMetrics();
        call(display, "getRealMetrics", real);
        Point size = new Point();
        call(display, "getSize", size);
        return metrics.widthPixels + "x" + metrics.heightPixels + "/" + metrics.densityDpi + " "
                + real.widthPixels + "x" + real.heightPixels + "/" + real.densityDpi + " "
                + size.x + "x" + size.y + " " + call(display, "getWidth") + "x" + call(display, "getHeight");
    }

    @Test
    public void run() throws Throwable {
        load();
        String modes = System.getProperty("modes", "");
        if (!modes.isEmpty()) {
            setModes(modes.split(","));
        }
        String extras = System.getProperty("extras", "");
        Activity activity = launch(extras.isEmpty() ? new String[0] : extras.split(","));
        call(activity, "onCreate", (Object) null);
        call(activity, "setRequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        System.out.println("requested orientation: " + activity.getRequestedOrientation());
        System.out.println("preferredDisplayModeId: "
                + activity.getWindow().getAttributes().preferredDisplayModeId);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Display.Mode[] supported = (Display.Mode[]) call(display, "getSupportedModes");
        System.out.println("getMetrics, getRealMetrics, getSize, getWidth x getHeight: "
                + sizes(display));
        System.out.println("supported modes: " + Arrays.toString(supported));
    }
}

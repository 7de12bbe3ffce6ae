package com.elbetec.module.display;

import static com.elbetec.module.display.HostExample.call;
import static com.elbetec.module.display.HostExample.launch;
import static com.elbetec.module.display.HostExample.setModes;
import static com.elbetec.module.display.HostExample.sizes;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;

import de.robv.android.xposed.XposedBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DisplayCtlTest {

    /**
     * The map is package-private in the bridge, so it is read by reflection; its keys are the
     * hooked methods.
     */
    private static Map<?, ?> hooks() throws Exception {
        Field hooks = XposedBridge.class.getDeclaredField("hooks");
        hooks.setAccessible(true);
        return (Map<?, ?>) hooks.get(null);
    }

    @Before
    public void load() throws Throwable {
        // The hook table is static and every load adds to it, so clearing first keeps a test from
        // running earlier tests' callbacks as well.
        hooks().clear();
        HostExample.load();
    }

    private static int orientation(String... extras) throws Throwable {
        Activity activity = launch(extras);
        // SENSOR stands for the app's own request; the returned value shows whether a hook
        // replaced it.
        call(activity, "setRequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        return activity.getRequestedOrientation();
    }

    /** Creates the activity through its hooks; returns the preferred mode, -1 if onCreate never ran. */
    private static int preferredMode(Activity activity) throws Throwable {
        call(activity, "onCreate", (Object) null);
        // mCalled stays false until Activity.onCreate runs, so -1 means a hook skipped the real
        // method.
        Field called = Activity.class.getDeclaredField("mCalled");
        called.setAccessible(true);
        return called.getBoolean(activity) ? activity.getWindow().getAttributes().preferredDisplayModeId : -1;
    }

    @Test
    public void loadHooksOrientationAndOnCreate() throws Exception {
        assertEquals(Set.of(Activity.class.getDeclaredMethod("setRequestedOrientation", int.class),
                        Activity.class.getDeclaredMethod("onCreate", Bundle.class)),
                hooks().keySet());
    }

    @Test
    public void orientationOneAndTwoAreForced() throws Throwable {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation("screenOrientation=1"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation("screenOrientation=2"));
    }

    @Test
    public void otherOrientationsKeepTheAppsRequest() throws Throwable {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, orientation("screenOrientation=0"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, orientation("screenOrientation=3"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, orientation("fps=90"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, orientation());
    }

    @Test
    public void fpsPicksItsModeAndOnCreateRuns() throws Throwable {
        setModes("60", "90", "120");
        assertEquals(2, preferredMode(launch("fps=90")));
    }

    @Test
    public void fpsPicksTheLastModeWithinOneHertz() throws Throwable {
        // Ids run 1 to 5. 89 and 91 are a full hertz off and lose. 90.5 (id 3) and 90 (id 4) both
        // qualify, and the later one, 4, wins.
        setModes("60", "89", "90.5", "90", "91");
        assertEquals(4, preferredMode(launch("fps=90")));
    }

    @Test
    public void modeIsKeptWithoutAMatchingRate() throws Throwable {
        setModes("60", "89", "91");
        // 0 is the window's untouched default: no rate is under one hertz from 90, fps=0 asks for
        // none, and a launch without a bundle changes nothing.
        assertEquals(0, preferredMode(launch("fps=90")));
        assertEquals(0, preferredMode(launch("fps=0", "width=720")));
        assertEquals(0, preferredMode(launch()));
    }

    @Test
    public void sizeAndDensityAreReplaced() throws Throwable {
        setModes("60", "90");
        Activity activity = launch("width=720", "height=1280", "dip=320", "fps=90");
        assertEquals(2, preferredMode(activity));
        Display display = activity.getWindowManager().getDefaultDisplay();
        Display.Mode[] modes = (Display.Mode[]) call(display, "getSupportedModes");
        // Only the first supported mode takes the new size; the second keeps the device's own
        // 320x470.
        assertEquals("720x1280 320x470", modes[0].getPhysicalWidth() + "x" + modes[0].getPhysicalHeight()
                + " " + modes[1].getPhysicalWidth() + "x" + modes[1].getPhysicalHeight());
        // Both metrics carry the new size and density, while getSize and getWidth x getHeight
        // carry the size alone.
        assertEquals("720x1280/320 720x1280/320 720x1280 720x1280", sizes(display));
    }

    @Test
    public void sizeNeedsBothSidesWhileDensityStandsAlone() throws Throwable {
        // Width without height leaves 320x470 in place, yet dip=320 still sets densityDpi.
        Activity activity = launch("width=720", "dip=320");
        preferredMode(activity);
        assertEquals("320x470/320 320x470/320 320x470 320x470",
                sizes(activity.getWindowManager().getDefaultDisplay()));
    }

    @Test
    public void noBundleHooksNoDisplayMethod() throws Throwable {
        preferredMode(launch());
        // Without a bundle, onCreate adds no Display hooks, so only the two load-time hooks
        // remain.
        assertEquals(2, hooks().size());
    }
}

package com.fenvevan.flowsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests and the start example. */
public class TestSupport {

    /** Runs the main looper's due work until done holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Sets a channel setting for this test, as the game's manifest meta-data would. */
    public static void setChannel(Context context, String key, String value) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }
}

package com.valvaren.examtestingengine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the tests of the screens that wait for a request or an import share. */
public final class LinkImportScreens {

    private LinkImportScreens() {
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A download screen a test starts never runs, so its onPause never clears the guard against
     * double starts; the next test clears it instead.
     */
    static void clearDownloadLaunchGuard() throws ReflectiveOperationException {
        Field launching = DownloadExamFileActivity.class.getDeclaredField("isLaunching");
        launching.setAccessible(true);
        launching.setBoolean(null, false);
    }
}

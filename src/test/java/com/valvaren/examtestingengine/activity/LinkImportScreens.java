package com.valvaren.examtestingengine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvaren.examtestingengine.activity.account.LoginActivity;
import com.valvaren.examtestingengine.activity.mode.ConcreteExamModeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
     * A screen a test starts but never runs keeps its static guard against double starts set;
     * each test clears the guards of the screens it may start.
     */
    static void clearLaunchGuards() {
        for (Class<?> screen : new Class<?>[]{DownloadExamFileActivity.class, LoginActivity.class,
                ExamActivity.class, ExamDescriptionActivity.class, ConcreteExamModeActivity.class,
                SelectPurchaseActivity.class}) {
            for (Field field : screen.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == boolean.class
                        && field.getName().contains("aunching")) {
                    field.setAccessible(true);
                    try {
                        field.setBoolean(null, false);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

/*
 * Caches four typefaces loaded lazily from the app's font assets, one static field per weight.
 * Each getter creates its typeface on the first call and returns the same object after that, so
 * later calls do not use the Context they pass.
 */
package com.valvaren.examtestingengine.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {
    private static Typeface regularTypeface = null;
    private static Typeface mediumTypeface = null;
    private static Typeface semiboldTypeface = null;
    private static Typeface boldTypeface = null;

    public static Typeface getBoldTypeface(Context context) {
        // If createFromAsset throws, the field stays null and the next call tries again.
        if (boldTypeface == null)
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/sf_bold.otf");
        return boldTypeface;
    }

    public static  Typeface getMediumTypeface(Context context) {
        if(mediumTypeface == null)
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/sf_medium.otf");
        return mediumTypeface;
    }

    public static Typeface getRegularTypeface(Context context) {
        if(regularTypeface == null)
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/sf_regular.otf");
        return regularTypeface;
    }

    public static Typeface getSemiboldTypeface(Context context) {
        if (semiboldTypeface == null)
            semiboldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/sf_semibold.otf");
        return semiboldTypeface;
    }
}

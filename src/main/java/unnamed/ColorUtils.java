/*
 * Static helpers for ARGB ints: blend composites one color over another channel by channel, and
 * withAlpha replaces a color's alpha byte after checking its range.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    private static final ThreadLocal<double[]> scratchBuffer = new ThreadLocal();

    private ColorUtils() {
    }

    /** Composites color1 over color2. */
    public static int blend(int color1, int color2) {
        // Note the names: a1 holds color2's alpha and a2 holds color1's, and each is passed next
        // to its own color's channel, so blendChannel gets color1 as the top layer.
        int a1 = Color.alpha(color2);
        int a2 = Color.alpha(color1);
        int ao = combineAlpha(a2, a1);
        int ro = blendChannel(Color.red(color1), a2, Color.red(color2), a1, ao);
        int go = blendChannel(Color.green(color1), a2,
                Color.green(color2), a1, ao);
        int bo = blendChannel(Color.blue(color1), a2,
                Color.blue(color2), a1, ao);
        return Color.argb(ao, ro, go, bo);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // Keeps the low 24 RGB bits and puts alpha in the top byte.
            return color & 16777215 | alpha << 24;
        } else {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
    }

    private static int combineAlpha(int alpha1, int alpha2) {
        // Resulting alpha is 255 minus the product of both transparencies; for example 128 over
        // 128 gives 255 - 127*127/255 = 255 - 63 = 192.
        return 255 - (255 - alpha2) * (255 - alpha1) / 255;
    }

    private static int blendChannel(int c1, int a1, int c2, int a2, int ao) {
        // Both layers fully transparent give ao 0, and returning 0 avoids dividing by zero.
        if (ao == 0) {
            return 0;
        } else {
            // The top channel is weighted by its alpha, the bottom by its alpha times the top's
            // transparency, then divided by ao; an opaque top (a1 255) yields c1 unchanged.
            int c1a1 = c1 * 255 * a1;
            int c2a2 = c2 * a2 * (255 - a1);
            return (c1a1 + c2a2) / (ao * 255);
        }
    }
}

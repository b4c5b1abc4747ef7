/*
 * Animator evaluator that blends two packed ARGB integer colours. RGB channels are converted to
 * linear light with gamma 2.2, interpolated there, then converted back. Alpha is interpolated
 * directly. The class holds no state, so getInstance hands out one shared instance.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class GammaColorEvaluator implements TypeEvaluator {

	private static final GammaColorEvaluator INSTANCE_HOLDER = new GammaColorEvaluator();

	public static GammaColorEvaluator getInstance() {
		return INSTANCE_HOLDER;
	}

	@Override
	public Object evaluate(float fraction, Object color1Obj, Object color2Obj) {
		int color1 = (Integer) color1Obj;
		int a1 = (color1 >> 24) & 0xFF;
		float aa1 = a1 / 255f;
		int r1 = (color1 >> 16) & 0xFF;
		int g1 = (color1 >> 8) & 0xFF;
		int b1 = color1 & 0xFF;
		// Each channel is scaled to 0..1 and raised to 2.2. For example, 128/255 ≈ 0.502 becomes
		// about 0.22.
		float ar1 = (float) Math.pow(r1 / 255f, 2.2d);
		float ag1 = (float) Math.pow(g1 / 255f, 2.2d);
		float ab1 = (float) Math.pow(b1 / 255f, 2.2d);

		int color2 = (Integer) color2Obj;
		int a2 = (color2 >> 24) & 0xFF;
		float aa2 = a2 / 255f;
		int r2 = (color2 >> 16) & 0xFF;
		int g2 = (color2 >> 8) & 0xFF;
		int b2 = color2 & 0xFF;
		float ar2 = (float) Math.pow(r2 / 255f, 2.2d);
		float ag2 = (float) Math.pow(g2 / 255f, 2.2d);
		float ab2 = (float) Math.pow(b2 / 255f, 2.2d);

		// A fraction of 0 gives color1's values and 1 gives color2's.
		float aa3 = aa1 + (aa2 - aa1) * fraction;
		float ar3 = ar1  + (ar2 - ar1) * fraction;
		float ag3 = ag1 + (ag2 - ag1) * fraction;
		float ab3 = ab1 + (ab2 - ab1) * fraction;
		
		// convert back from linear space with the inverse gamma 1 / 2.2
		ar3 = (float) Math.pow(ar3, 0.45454545454545453) * 255f;
		ag3 = (float) Math.pow(ag3, 0.45454545454545453) * 255f;
		ab3 = (float) Math.pow(ab3, 0.45454545454545453) * 255f;
		// Alpha is rounded back to 0..255 and shifted into the top byte.
		int alpha = Math.round(aa3 * 255f) << 24;
		
		// Halfway from black to white gives linear 0.5, which converts back to about 186 per
		// channel, not 128.
		int resultColor = alpha | (Math.round(ar3) << 16) | (Math.round(ag3) << 8) | Math.round(ab3);
		
        return resultColor;
	}

}

/*
 * Decides whether a span of text is right-to-left. Each public constant is a TextDirectionChecker
 * built from an optional estimator that scans the characters and a fallback direction. isRtl
 * validates the span, asks the estimator, and uses the fallback when the estimator reports no
 * decision or when there is no estimator. Estimators and the two mapping helpers share one code: 0
 * for right-to-left, 1 for left-to-right, 2 for undecided.
 */
package unnamed;

import java.util.Locale;

public final class BidiFormatting {
    /**
     * LTR and RTL have no estimator, so they ignore the text and always answer their fixed value.
     */
    public static final TextDirectionChecker LTR = new FixedDirectionalityPolicy(null, false);

    public static final TextDirectionChecker RTL = new FixedDirectionalityPolicy(null, true);

    /**
     * These two use the first strong character and fall back to their fixed direction when none is
     * found, including for an empty span.
     */
    public static final TextDirectionChecker LTR_HEURISTIC =
            new FixedDirectionalityPolicy(FirstStrongDirectionality.INSTANCE, false);

    public static final TextDirectionChecker RTL_HEURISTIC =
            new FixedDirectionalityPolicy(FirstStrongDirectionality.INSTANCE, true);

    /**
     * With the right-to-left-default loop and a false fallback, this answers true exactly when the
     * span holds at least one R or AL character, and false otherwise.
     */
    public static final TextDirectionChecker FIRST_STRONG_LTR =
            new FixedDirectionalityPolicy(DirectionalityLoop.RTL_DEFAULT, false);

    /**
     * Has no estimator, so the answer follows the default locale as it is at the time of each
     * call.
     */
    public static final TextDirectionChecker LOCALE = LocaleDefaultRtl.INSTANCE;

    private BidiFormatting() {
    }

    /**
     * Only the plain L, R and AL classes count; embeddings, overrides, digits and neutrals all map
     * to 2.
     */
    static int toDirectionPolicy(int byteDirectionality) {
        switch (byteDirectionality) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                return 0;
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Also counts the embedding and override classes, so a leading embedding or override character
     * decides the result.
     */
    static int toDirectionPolicyStrict(int byteDirectionality) {
        switch (byteDirectionality) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return 0;
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return 1;
            default:
                return 2;
        }
    }

    private static class LocaleDefaultRtl extends BaseBidiPolicy {
        static final LocaleDefaultRtl INSTANCE = new LocaleDefaultRtl();

        LocaleDefaultRtl() {
            super(null);
        }

        @Override
        protected boolean defaultIsRtl() {
            Locale locale = Locale.getDefault();
            return LayoutDirections.fromLocale(locale) == 1;
        }
    }

    private static class DirectionalityLoop implements DirectionalityEstimator {
        static final DirectionalityLoop RTL_DEFAULT = new DirectionalityLoop(true);

        static final DirectionalityLoop LTR_DEFAULT = new DirectionalityLoop(false);

        private final boolean rtlDefault;

        private DirectionalityLoop(boolean rtlDefault) {
            this.rtlDefault = rtlDefault;
        }

        /**
         * With rtlDefault true, the first right-to-left character returns 0 at once, and a
         * left-to-right character only sets the flag, which gives 1 at the end; with rtlDefault
         * false the roles swap. For example, with rtlDefault true, "ab" ends with the flag set and
         * returns 1, and text with no strong character returns 2.
         */
        @Override
        public int estimate(CharSequence text, int start, int count) {
            int end = start + count;
            boolean textIsRtl = false;
            for (int i = start; i < end; ++i) {
                int d = Character.getDirectionality(text.charAt(i));
                int dir = toDirectionPolicy(d);
                switch (dir) {
                    case 0:
                        if (rtlDefault) {
                            return 0;
                        }
                        textIsRtl = true;
                        break;
                    case 1:
                        if (rtlDefault) {
                            textIsRtl = true;
                        } else {
                            return 1;
                        }
                        break;
                    case 2:
                    default:
                }
            }
            if (textIsRtl) {
                return rtlDefault ? 1 : 0;
            }
            return 2;
        }
    }

    private static class FirstStrongDirectionality implements DirectionalityEstimator {
        static final FirstStrongDirectionality INSTANCE = new FirstStrongDirectionality();

        @Override
        public int estimate(CharSequence text, int start, int count) {
            int end = start + count;
            int result = 2;
            // Stops at the first character that maps to 0 or 1; for "1 a" the digit and the space
            // give 2, and 'a' gives 1.
            for (int i = start; i < end && result == 2; ++i) {
                int d = Character.getDirectionality(text.charAt(i));
                result = toDirectionPolicyStrict(d);
            }
            return result;
        }
    }

    private interface DirectionalityEstimator {
        int estimate(CharSequence text, int start, int count);
    }

    private static class FixedDirectionalityPolicy extends BaseBidiPolicy {
        private final boolean rtl;

        FixedDirectionalityPolicy(DirectionalityEstimator directionalityEstimator, boolean rtl) {
            super(directionalityEstimator);
            this.rtl = rtl;
        }

        @Override
        protected boolean defaultIsRtl() {
            return rtl;
        }
    }

    private static abstract class BaseBidiPolicy implements TextDirectionChecker {
        private final DirectionalityEstimator classifier;

        BaseBidiPolicy(DirectionalityEstimator classifier) {
            this.classifier = classifier;
        }

        private boolean checkRtl(CharSequence text, int start, int count) {
            switch (classifier.estimate(text, start, count)) {
                case 0:
                    return true;
                case 1:
                    return false;
                default:
                    return defaultIsRtl();
            }
        }

        @Override
        public boolean isRtl(CharSequence str, int offset, int length) {
            // The subtraction form cannot overflow the way offset plus length could. For a string
            // of length 5, offset 3 with length 3 fails because 5 - 3 = 2 < 3.
            if (str == null || offset < 0 || length < 0 || str.length() - length < offset) {
                throw new IllegalArgumentException();
            }
            // The span is still validated above even though this path never reads it.
            if (classifier == null) {
                return defaultIsRtl();
            } else {
                return checkRtl(str, offset, length);
            }
        }

        protected abstract boolean defaultIsRtl();
    }
}

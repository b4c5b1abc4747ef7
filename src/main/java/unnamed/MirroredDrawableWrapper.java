/*
 * Drawable wrapper that passes auto-mirroring queries and settings straight to the wrapped
 * drawable. Its constant-state subclass builds a new MirroredDrawableWrapper from shared state, so
 * drawables made through newDrawable keep this class and its mirroring forwarding.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

class MirroredDrawableWrapper extends DrawableWrapperBase {

    private static class MirroredDrawableState extends WrapperState {
        MirroredDrawableState(WrapperState orig, Resources res) {
            super(orig, res);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new MirroredDrawableWrapper(this, res);
        }
    }

    MirroredDrawableWrapper(Drawable drawable) {
        super(drawable);
    }

    MirroredDrawableWrapper(WrapperState state, Resources res) {
        super(state, res);
    }

    @Override
    WrapperState createConstantState() {
        // The state is made with null resources; newDrawable later passes its own Resources to the
        // new wrapper's constructor.
        return new MirroredDrawableState(this.state, null);
    }

    @Override
    public boolean isAutoMirrored() {
        return this.wrappedDrawable.isAutoMirrored();
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        this.wrappedDrawable.setAutoMirrored(mirrored);
    }
}

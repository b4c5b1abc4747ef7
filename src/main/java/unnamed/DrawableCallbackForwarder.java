/*
 * Passes a child drawable's callbacks on to the owning ParentDrawable, which redoes each
 * invalidation or scheduling request as its own invalidateSelf, scheduleSelf or unscheduleSelf.
 * The who argument is ignored, so requests from any drawable are handled the same way.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableCallbackForwarder implements Drawable.Callback {
    final ParentDrawable owner;

    DrawableCallbackForwarder(ParentDrawable pDrawable)
    {
        this.owner = pDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable who)
    {
        this.owner.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when)
    {
        this.owner.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what)
    {
        this.owner.unscheduleSelf(what);
    }
}

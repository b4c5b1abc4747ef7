package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * This class is used to scroll any view to the exact position wanted.
 *
 */
public class DeepScrollView extends ScrollView
{
    public DeepScrollView(Context context)
    {
        super(context);
    }

    public DeepScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DeepScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private int getTopMargin(View view)
    {
        if (view.getLayoutParams() instanceof MarginLayoutParams)
        {
            return ((MarginLayoutParams) view.getLayoutParams()).topMargin;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Scrolls the given view to the exact position.(And adds any necessary margin to the search.)
     *
     * @param view which we want to get to the exact position.
     */
    public void scrollToView(View view)
    {
        Point point = new Point();

        ViewParent parent = view.getParent();

        accumulateOffset(parent, view, point);
        Rect rect = new Rect(point.x, point.y, point.x + view.getWidth(), point.y + view.getHeight());
        // The view's top margin is added to the delta that brings its rect on screen.
        smoothScrollBy(0, computeScrollDeltaToGetChildRectOnScreen(rect) + getTopMargin(view));
    }

    /**
     * Adds each view's left/top while walking up until the parent is this scroll view; e.g. top 40
     * inside a container at top 100 gives y = 140. The view must be a descendant of this view.
     */
    private void accumulateOffset(ViewParent parent, View child, Point acum)
    {
        ViewGroup viewGroup = (ViewGroup) parent;
        acum.x += child.getLeft();
        acum.y += child.getTop();
        if (equals(viewGroup))
        {
            return;
        }
        accumulateOffset(viewGroup.getParent(), viewGroup, acum);
    }

}

/*
 * Drawer layout that always measures with EXACTLY specs, whatever mode the parent passed, and
 * keeps only the size part of each spec.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawer layout that always measures itself with an exact width and height.
 */

public class FixedDrawerLayout extends DrawerLayout
{
    public FixedDrawerLayout(Context context)
    {
        super(context);
    }

    public FixedDrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FixedDrawerLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // For example, a parent's AT_MOST 1080 x 1920 becomes EXACTLY 1080 x 1920. An UNSPECIFIED
        // spec keeps whatever size it carries, even 0, and that size is then enforced as exact.
        int widthMode = View.MeasureSpec.EXACTLY;
        int heightMode = View.MeasureSpec.EXACTLY;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                View.MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }
}

/*
 * Floating action button whose constructors all apply the tint list built in initTint, so the
 * background tint follows the button's enabled state however the button is created.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class MyFloatingActionButton extends FloatingActionButton
{

    public MyFloatingActionButton(Context context)
    {
        super(context);
        this.initTint();
    }

    private void initTint()
    {

        // ColorStateList uses the first state set that matches, in this order. An enabled button
        // gets the first color, and a disabled one gets the second, which differs from the others
        // only in its alpha byte.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[]{
                0xEFF68623,
                0x55F68623,
                0xEFF68623,
                0xEFF68623
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        this.setBackgroundTintList(colorStateList);
    }

    public MyFloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initTint();
    }

    public MyFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.initTint();
    }
}

/*
 * Draws a ring chart of a result. onDraw first draws a light grey full circle, then a passed arc
 * clockwise from the top, then, unless it is hidden, a failed arc that continues from where the
 * passed arc ends. The values come from setResults, are treated as percentages of a full turn, and
 * are read only when the view next draws. The three paints are created once in initPaints and
 * reconfigured on every draw.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvaren.examtestingengine.R;

public class MyCircleView extends View
{
    private Paint basePaint;
    private Paint failedPaint;
    private Paint passedPaint;
    private int circleColor = Color.RED;

    /**
     * When true, the failed arc is not drawn, leaving only the base ring and the passed arc.
     */
    private boolean failedHidden;
    private int total;
    private int passed;

    public MyCircleView(Context context)
    {
        super(context);
        this.initPaints(context, null);
    }

    private void initPaints(Context context, AttributeSet attrs)
    {
        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        failedPaint = new Paint();
        failedPaint.setAntiAlias(true);

        passedPaint = new Paint();
        passedPaint.setAntiAlias(true);
    }

    public int getCircleColor()
    {
        return this.circleColor;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        final int width = this.getWidth();
        final int height = this.getHeight();

        final int paddingLeft = this.getPaddingLeft();
        final int paddingRight = this.getPaddingRight();
        final int paddingTop = this.getPaddingTop();
        final int paddingBottom = this.getPaddingBottom();

        int effectiveWidth = (width - (paddingRight + paddingLeft));
        int effectiveHeight = (height - (paddingBottom + paddingTop));

        // The ring fits the smaller side of the padded area and is centred in it, so a non-square
        // view still gets a centred circle.
        final int diameter = Math.min(effectiveWidth, effectiveHeight);

        // Element x & y center coordinates.
        int centerX = paddingLeft + (effectiveWidth) / 2;
        int centerY = paddingTop + (effectiveHeight) / 2;

        //Base-Line-Circle drawing.
        this.basePaint.setColor(Color.LTGRAY);

        // Stroke width is 1/16 of the radius, at least 4.
        int radius = diameter / 2;
        // For example, a 200 px diameter gives radius 100 and stroke 6. A 100 px diameter gives 3,
        // which is raised to the minimum of 4.
        int strokeWidth = radius / 16;

        int min_width = 4;

        if (strokeWidth < min_width)
        {
            strokeWidth = min_width;
        }

        // A stroke is centred on its path, so pulling the radius in by the stroke width keeps the
        // whole ring inside the padded area.
        radius -= strokeWidth;

        this.basePaint.setStrokeWidth(strokeWidth);
        this.basePaint.setPathEffect(null);
        this.basePaint.setStyle(Paint.Style.STROKE);

        failedPaint.setStrokeWidth(strokeWidth);
        failedPaint.setPathEffect(null);
        failedPaint.setStyle(Paint.Style.STROKE);

        passedPaint.setStrokeWidth(strokeWidth);
        passedPaint.setPathEffect(null);
        passedPaint.setStyle(Paint.Style.STROKE);

        //Base Rect
        RectF rectF = new RectF();
        rectF.set((centerX - radius), centerY - radius, (centerX + radius), (centerY + radius));

        //Setting Base Circle Path.
        Path base_path = new Path();
        // Angles are in degrees clockwise from the positive x axis, so -90 starts at the top.
        // forceMoveTo true begins a new contour there.
        base_path.arcTo(rectF, -90, 359.999f, true);

        //Drawing Base Circle.
        this.basePaint.setColor(Color.LTGRAY);
        canvas.drawPath(base_path, basePaint);


        //Passed Rect
        if (passed > 0)
        {
            RectF passedRectangle = new RectF();
            passedRectangle.set((centerX - radius), centerY - radius, (centerX + radius), (centerY + radius));

            //Setting Passed Path
            Path passedCirclePath = new Path();

            // passed is read as a percentage, and the product is computed in integer arithmetic
            // before the small trim. So passed 33 gives 11880 / 100 = 118 and a sweep of 117.999
            // degrees, and passed 75 gives 269.999.
            passedCirclePath.arcTo(passedRectangle, -90, (passed <= 0) ? 0 : ((passed * 360) / 100) - 0.001f, true);

            //Drawing Passed Arc.
            passedPaint.setColor(getResources().getColor(R.color.examResults_passed));
            canvas.drawPath(passedCirclePath, passedPaint);
        }

        //Failed Rect
        if (!failedHidden)
        {
            RectF failedRectangle = new RectF();
            failedRectangle.set((centerX - radius), centerY - radius, (centerX + radius), (centerY + radius));

            //Setting Failed Path
            Path failedCirclePath = new Path();

            float startingPoint = 0;
            float switchAngle = 0;

            if (passed > 0)
            {
                float passedSweep = ((passed * 360) / 100) - 0.001f;
                // The failed arc begins where the passed arc ended; for example, passed 75 starts
                // it at 179.999 degrees.
                startingPoint = -90 + passedSweep;
            }
            else
            {
                startingPoint = -90;
            }

            // With total 100 and passed 75 the sweep is 90 - 0.001. When total does not exceed
            // passed, the sweep is 0.
            if (total - passed > 0)
            {
                switchAngle = ((total - passed) * 360) / 100 - 0.001f;
            }
            else
            {
                switchAngle = 0;
            }

            failedCirclePath.arcTo(failedRectangle, startingPoint, switchAngle, true);

            //Drawing Failed Arc.
            failedPaint.setColor(getResources().getColor(R.color.examResults_failed));
            canvas.drawPath(failedCirclePath, failedPaint);

        }

        boolean notSubmitted = failedHidden;
    }

    public void setCircleColor(int circleColor)
    {
        this.circleColor = circleColor;
        this.invalidate();
    }

    public MyCircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initPaints(context, attrs);
    }

    /**
     * Only stores the values. They appear when the view is next drawn, for example after a layout
     * pass or an invalidate.
     */
    public void setResults(boolean failedHidden, int total, int passed)
    {
        this.failedHidden = failedHidden;
        this.total = total;
        this.passed = passed;
    }
}

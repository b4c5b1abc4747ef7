/*
 * Frame that holds an info text and an action button inflated from view_info. Every constructor
 * runs initAttributes, which inflates the layout, passes the holder to ViewInjector and then
 * applies any text given in XML attributes. The public setters write straight to the holder's
 * views. The static factories build the view in code, where no attributes exist, so its text has
 * to be set through the setters.
 */
package com.valvaren.examtestingengine.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.valvaren.examtestingengine.R;


/**
 * View that presents a textView and an action button. It is used to
 * display some information and an action that is bounded with the info.
 *
 */
public class InfoView extends FrameLayout
{
    /**
     * Plain holder for the two child views. The setters read its fields, so they depend on
     * initAttributes having run first.
     */
    private static class ViewHolder
    {
        @InjectView(R.id.info)
        private TextView infoText;
        @InjectView(R.id.action)
        private Button actionButton;
    }

    private final ViewHolder holder = new ViewHolder();

    public InfoView(Context context)
    {
        super(context);
        initAttributes(null);
    }

    public InfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(attrs);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    public static InfoView create(Context context)
    {
        return new InfoView(context);
    }

    private void initAttributes(AttributeSet attrs)
    {
        // Inflation has to come before inject, because the annotated ids exist in this view only
        // after view_info has been added to it.
        inflate(getContext(), R.layout.view_info, this);
        ViewInjector.inject(this, holder);
        if (attrs != null)
        {
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView);
            // index 1: info text, index 0: action button text
            String info = styledAttrs.getString(1);
            // A missing attribute returns null, and the text from the layout is left in place.
            if (info != null)
            {
                setInfoText(info);
            }
            String actionButtonText = styledAttrs.getString(0);
            if (actionButtonText != null)
            {
                setActionButtonText(actionButtonText);
            }
            // Returns the TypedArray to the framework; it must not be read after this call.
            styledAttrs.recycle();
        }
    }

    public void setActionButtonClickListener(View.OnClickListener listener)
    {
        holder.actionButton.setOnClickListener(listener);
    }

    public void setActionButtonText(CharSequence text)
    {
        holder.actionButton.setText(text);
    }

    public void setActionButtonText(int textResourceId)
    {
        setActionButtonText(getContext().getString(textResourceId));
    }

    public void setInfoText(CharSequence text)
    {
        holder.infoText.setText(text);
    }

    public void setInfoText(int textResourceId)
    {
        setInfoText(getContext().getString(textResourceId));
    }

    /**
     * Uses the one-argument constructor, so no XML attributes apply and both texts come from the
     * arguments.
     */
    public static InfoView createWithText(Context context, CharSequence text, CharSequence buttonText)
    {
        InfoView infoView = create(context);
        infoView.setInfoText(text);
        infoView.setActionButtonText(buttonText);
        return infoView;
    }
}

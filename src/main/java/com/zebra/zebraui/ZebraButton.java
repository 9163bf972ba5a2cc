/*
 * A bold 12sp button that takes the primary background tint and text colors when the layout sets
 * zebraButtonIsPrimary. Its click handling runs its own onClick first, which clears focus from
 * each EditText in the list given to setClearFocusEditTextList. Only then does it call any
 * listener passed to setOnClickListener. The constructors call init, which registers the button
 * itself only when no listener exists yet.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class ZebraButton extends AppCompatButton implements View.OnClickListener {

    private ArrayList<EditText> clearFocusEditTextList;

    public ZebraButton(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, and the flag then reads as its default,
        // false.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ZebraButton, 0, 0);
        boolean primary = styledAttributes.getBoolean(R.styleable.ZebraButton_zebraButtonIsPrimary, false);
        styledAttributes.recycle();

        if (primary) {
            setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.button_primary_background));
            setTextColor(ContextCompat.getColorStateList(context, R.color.button_primary_text));
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTypeface(null, Typeface.BOLD);

        // A handler declared in the layout (android:onClick) was set by the super constructor and
        // stays.
        if (!hasOnClickListeners()) {
            // Passing this goes through the override below, so the wrapper calls onClick once with
            // a null inner listener.
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // This is null until setClearFocusEditTextList is called. The list is held by reference,
        // so later changes to it apply on the next click.
        if (clearFocusEditTextList != null) {
            for(EditText editText : clearFocusEditTextList) {
                editText.clearFocus();
            }
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // Each call replaces the previous listener with a wrapper. Passing null still installs a
        // wrapper, so focus clearing keeps working.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZebraButton.this.onClick(v);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public void setClearFocusEditTextList(ArrayList<EditText> clearFocusEditTextList) {
        this.clearFocusEditTextList = clearFocusEditTextList;
    }

}

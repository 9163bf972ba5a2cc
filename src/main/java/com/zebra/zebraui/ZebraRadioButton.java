/*
 * Lays out a radio button and its label inside the underline wrapper, and a tap anywhere on the
 * row checks the button. The layout inflated here lands in the parent's content area, because
 * ZebraUnderlineView.addView redirects children there once its own init has run. Every click
 * listener, whether set internally or by a caller, is wrapped so the button is checked first.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The ZebraRadioButton is a custom implementation of a radio button with a text label that
 * displays in the Zebra branding and theme. Clicking anywhere on the view checks the button.
 *
 * Below is a basic example:
 * <com.zebra.zebraui.ZebraRadioButton
 *   android:layout_width="match_parent"
 *   android:layout_height="wrap_content"
 *   android:checked="true"
 *   android:text="Option" />
 */
public class ZebraRadioButton extends ZebraUnderlineView {

    private TextView buttonText;
    private RadioButton radioButton;
    /**
     * Assigned after the superclass constructor returns but before init runs, so it is ready when
     * init registers it. It only ever checks the button, never unchecks it.
     */
    private View.OnClickListener checkRadioButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            radioButton.setChecked(true);
        }
    };

    public ZebraRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String text = "";
        boolean checked = false;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ZebraRadioButton,
                    0,
                    0);
            text = a.getString(R.styleable.ZebraRadioButton_android_text);
            checked = a.getBoolean(R.styleable.ZebraRadioButton_android_checked, false);
            a.recycle();
        }

        String layoutInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(layoutInflater);
        li.inflate(R.layout.zebra_radio_button, this, true);

        radioButton = (RadioButton) findViewById(R.id.zebraRadioButtonButton);
        buttonText = (TextView) findViewById(R.id.zebraRadioButtonText);

        radioButton.setChecked(checked);
        buttonText.setText(text);

        // Lets the whole row receive taps, not just the inner RadioButton.
        setClickable(true);

        // Internal change check listener for convenience
        setOnClickListener(checkRadioButtonListener);

        // selectableItemBackground resolves to the theme's pressed-state drawable, which gives the
        // row touch feedback; with resolveRefs true, resourceId holds the final drawable id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground, outValue, true);
            setBackgroundResource(outValue.resourceId);
        }
    }

    public void setText(String text) {
        buttonText.setText(text);
    }

    public void setChecked(boolean isChecked) {
        radioButton.setChecked(isChecked);
    }

    @Override
    public void setOnClickListener(final OnClickListener radioButtonOnClickListener) {
        OnClickListener oCL = new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkRadioButtonListener.onClick(view);
                radioButtonOnClickListener.onClick(view);
            }
        };
        super.setOnClickListener(oCL);
        radioButton.setOnClickListener(oCL);
    }
}

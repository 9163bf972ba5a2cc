/*
 * A single heading line inflated from zebra_heading_view. It takes its TextView as the first child
 * of the inflated root LinearLayout. It then applies the text, color and single-line setting from
 * layout attributes. Afterwards only the text can be changed, through setText.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZebraHeadingView extends LinearLayout {

    private TextView header;


    public ZebraHeadingView(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraHeadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraHeadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attributeSet) {
        // Our attributes
        String text = "";
        // Black is used both when there are no attributes at all and when android:textColor is
        // absent.
        int textColor = Color.BLACK;
        boolean singleLine = true;

        if (attributeSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.ZebraHeadingView, 0, 0);
            text = attrs.getString(R.styleable.ZebraHeadingView_android_text);
            textColor = attrs.getColor(R.styleable.ZebraHeadingView_android_textColor, Color.BLACK);
            singleLine = attrs.getBoolean(R.styleable.ZebraHeadingView_android_singleLine, true);
            attrs.recycle();
        }

        // Inflate our layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.zebra_heading_view, this, true);
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        // The TextView is found by position, not by id, so it must stay the first child of the
        // layout's root LinearLayout or this cast fails.
        header = (TextView) linearLayout.getChildAt(0);
        header.setText(text);
        header.setTextColor(textColor);
        // The default true keeps a long heading on one line. Setting android:singleLine to false
        // lets it wrap.
        header.setSingleLine(singleLine);
    }

    public void setText(String text) {
        header.setText(text);
    }

}

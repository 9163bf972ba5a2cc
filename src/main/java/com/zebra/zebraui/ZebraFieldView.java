/*
 * Shows a header label above body text, inflating zebra_field_view into ZebraHeaderTextView. The
 * addView redirect in that class places it in the content row. The body text and its single-line
 * setting come from layout attributes and can be changed later through the setters.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

public class ZebraFieldView extends ZebraHeaderTextView {

    private TextView body;

    public ZebraFieldView(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        String bodyText = "";
        boolean singleLine = true;
        if (attributeSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.ZebraFieldView, 0, 0);
            // getString gives null when the attribute is absent, and setText shows null as empty
            // text.
            bodyText = attrs.getString(R.styleable.ZebraFieldView_zebraFieldBodyText);
            singleLine = attrs.getBoolean(R.styleable.ZebraFieldView_android_singleLine, true);
            attrs.recycle();
        }

        // Inflate our layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.zebra_field_view, this, true);
        body = findViewById(R.id.bodyText);
        body.setText(bodyText);
        // The body is one line by default. Setting android:singleLine to false lets it wrap.
        body.setSingleLine(singleLine);
    }

    public void setBodyText(String bodyText) {
        body.setText(bodyText);
    }

    public String getBodyText() {
        return body.getText().toString();
    }

    /**
     * This takes a color value, not a resource id, unlike setHeaderTextColor.
     */
    public void setBodyTextColor(int color) {
        body.setTextColor(color);
    }

    /**
     * Returns the color used for the view's current drawable state, as a color value.
     */
    public int getBodyTextColor() {
        return body.getCurrentTextColor();
    }

    public void setSingleLine(boolean singleLine) {
        body.setSingleLine(singleLine);
    }

}

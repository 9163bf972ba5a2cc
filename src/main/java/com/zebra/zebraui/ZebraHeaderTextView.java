/*
 * Base for labelled fields. It inflates zebra_header_text_view, which holds a header TextView, a
 * content row and a frame for swappable content, and shows the header text from the layout. Once
 * init has found the content row, each addView call, including layouts that subclasses inflate
 * into this view, puts the child in that row. An optional layout resource named by
 * zebraContentView is inflated into the frame at startup. setContentView replaces whatever the
 * frame holds.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ZebraHeaderTextView extends ZebraUnderlineView {

    protected LinearLayout content;
    protected TextView headerTextView;
    private FrameLayout contentView;
    private int contentViewId;

    public ZebraHeaderTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraHeaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        String headerText = "";
        int contentViewId = -1;
        if (attributeSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.ZebraHeaderTextView, 0, 0);
            headerText = attrs.getString(R.styleable.ZebraHeaderTextView_zebraHeaderText);
            contentViewId = attrs.getResourceId(R.styleable.ZebraHeaderTextView_zebraContentView, -1);
            attrs.recycle();
        }

        // Inflate our layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.zebra_header_text_view, this, true);
        this.content = findViewById(R.id.headerTextViewContent);
        headerTextView = findViewById(R.id.headerText);
        contentView = findViewById(R.id.contentView);

        // A missing attribute gives null, which the TextView shows as empty.
        headerTextView.setText(headerText);

        this.contentViewId = contentViewId;
        if (contentViewId != -1) setContentView(context, contentViewId);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // content is null while init inflates the base layout, so that layout attaches to this
        // view itself. Afterwards, children declared inside this view in XML and layouts inflated
        // by subclass constructors go into content. An index of -1 appends.
        if (content == null) super.addView(child, index, params);
        else content.addView(child, index, params);
    }

    public void setHeaderTextVisibility(int visibility) {
        headerTextView.setVisibility(visibility);
    }

    public int getHeaderTextVisibility() {
        return headerTextView.getVisibility();
    }

    public void setHeaderText(String text) {
        headerTextView.setText(text);
    }

    public String getHeaderText() {
        return headerTextView.getText().toString();
    }

    public void setHeaderTextColor(int color) {
        // This takes a color resource id and resolves it against the context. getHeaderTextColor
        // returns the resolved color value, not the id.
        headerTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public int getHeaderTextColor() {
        return headerTextView.getCurrentTextColor();
    }

    public void setContentView(Context context, int contentViewId) {
        contentView.removeAllViews();
        // Inflating with a null parent drops the root's layout_ parameters, so the frame applies
        // its default ones when adding the view.
        contentView.addView(View.inflate(context, contentViewId, null));
    }

    public void setContentView(View view) {
        contentView.removeAllViews();
        // A null view just empties the frame.
        if (view != null) contentView.addView(view);
    }

}

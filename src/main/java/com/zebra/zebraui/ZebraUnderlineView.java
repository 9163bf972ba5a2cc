package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The ZebraUnderlineView is a custom implementation of a basic ViewGroup wrapper that
 * can be used to wrap other XML elements from your layout inside of.
 *
 * Adding a header view inside of this for example will cause the bottom line of that
 * text to receive an underline.
 *
 * To customize on XML you will need to wrap elements inside of ZebraUnderlineView tags.
 * Ex:
 * <com.zebra.zebraui.ZebraUnderlineView
 *   android:layout_width="match_parent"
 *   android:layout_height="wrap_content">
 *   <com.zebra.zebraui.ZebraHeaderTextView
 *     android:layout_width="match_parent"
 *    android:layout_height="wrap_content"
 *    android:text="Underlined header">
 *    </com.zebra.zebraui.ZebraHeaderTextView>
 * </com.zebra.zebraui.ZebraUnderlineView>
 */
public class ZebraUnderlineView extends RelativeLayout {

    /**
     * Subclasses inflate into content, which sits above the underline.
     */
    protected LinearLayout content;
    protected View underline;

    public ZebraUnderlineView(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraUnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraUnderlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean hasUnderline = true;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ZebraUnderlineView,
                    0,
                    0);
            hasUnderline = a.getBoolean(R.styleable.ZebraUnderlineView_zebraHasUnderline, true);
            a.recycle();
        }

        String layoutInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(layoutInflater);
        // content is still null during this inflation, so addView hands the inflated layout to the
        // view itself. Assigning content afterwards starts the redirection.
        li.inflate(R.layout.zebra_underline_view, this, true);

        content = (LinearLayout) findViewById(R.id.underlineContent);
        underline = findViewById(R.id.underline);
        // Without the attribute the underline shows by default.
        underline.setVisibility(hasUnderline ? View.VISIBLE : View.GONE);
    }

    /**
     * Intercept the addition of elements from any XML layouts using this library.
     * This is to put the elements in the content layout that sits above the underline.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (content == null) { // If not initialized then allow regular operation
            super.addView(child, index, params);
        } else {
            // XML children and subclass layouts added after init land here. The index and params
            // refer to content's children, not this view's.
            content.addView(child, index, params);
        }
    }

    public void setHasUnderline(boolean hasUnderline) {
        underline.setVisibility(hasUnderline ? View.VISIBLE : View.GONE);
    }

    public boolean getHasUnderline() {
        // Only VISIBLE counts as underlined. The setter uses GONE for false, never INVISIBLE.
        return underline.getVisibility() == View.VISIBLE;
    }
}

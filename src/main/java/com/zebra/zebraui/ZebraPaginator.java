package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The ZebraPaginator is a custom progress like view for displays the current location
 * out of the total number of pages for something similar to a ViewPager.
 *
 * Ex:
 *  <com.zebra.zebraui.ZebraPaginator
 *     android:layout_width="wrap_content"
 *     android:layout_height="wrap_content"
 *     app:zebraPaginatorDotCount="4"
 *     app:zebraPaginatorCurrentPage="2" />
 *
 * There are 3 options for a pagination dot being CURRENT, ENABLED, or DISABLED. A "current" dot
 * marks the page the user is on, an "enabled" dot marks a page that can be moved to, and a
 * "disabled" dot marks a page that isn't available yet.
 */
class ZebraPaginator extends LinearLayout {
    /**
     * Tag for the error logged when setDotState receives a state that has no drawable.
     */
    private static final String LOG_TAG = ZebraPaginator.class.getCanonicalName();
    private LinearLayout paginatorDots;
    private int dotCount;
    private int currentPage;

    public ZebraPaginator(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraPaginator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraPaginator(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context,attrs);
    }

    /**
     * Defaults are one dot with page 1 current. Pages are 1-based throughout this class.
     */
    private void init(Context context, AttributeSet attrs) {
        String layoutInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(layoutInflater);
        li.inflate(R.layout.zebra_paginator, this, true);

        // The dots container must be found before generateDots adds children to it.
        paginatorDots = (LinearLayout) findViewById(R.id.paginatorDots);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ZebraPaginator,
                0,
                0);
        dotCount = a.getInt(R.styleable.ZebraPaginator_zebraPaginatorDotCount, 1);
        currentPage = a.getInt(R.styleable.ZebraPaginator_zebraPaginatorCurrentPage, 1);
        a.recycle();
        generateDots(context);
    }

    /**
     * Appends dotCount dots without clearing, so callers must remove old dots first. Dot i sits at
     * child index i - 1. Every non-current dot starts ENABLED. If currentPage is outside
     * 1..dotCount, no dot is highlighted.
     */
    private void generateDots(Context ctx) {
        for (int i = 1; i <= dotCount; i++) {
            ImageView iv = new ImageView(ctx);
            if (i == currentPage) {
                iv.setImageResource(R.drawable.dot_current_page);
            } else {
                iv.setImageResource(R.drawable.dot_enabled_page);
            }
            // Five dp of side padding converted to pixels. At density 2.0 this gives 10px per
            // side, so adjacent dots are 20px apart.
            iv.setPadding(Math.round(5 * ctx.getResources().getDisplayMetrics().density),
                    0,
                    Math.round(5 * ctx.getResources().getDisplayMetrics().density),
                    0);
            paginatorDots.addView(iv);
        }
    }

    /**
     * Updates the highlighted dot to be current on the paginator while updating the
     * previous dot to be a regular enabled dot.
     * @param newCurrentPage The new page to be displayed as the current page.
     */
    public void setCurrentPage(final int newCurrentPage) {
        // Counts above dotCount are ignored. Re-selecting the current page is also skipped, so the
        // same dot is never reset and re-highlighted.
        if (paginatorDots != null && newCurrentPage <= dotCount && newCurrentPage != currentPage) {
            // Page p maps to child p - 1. The dot recorded as current is reset, even if
            // setDotState changed it meanwhile.
            ImageView oldCurrentDot = (ImageView) paginatorDots.getChildAt(currentPage - 1);
            if (oldCurrentDot != null) oldCurrentDot.setImageResource(R.drawable.dot_enabled_page);
            ImageView newCurrentDot = (ImageView) paginatorDots.getChildAt(newCurrentPage - 1);
            if (newCurrentDot != null) newCurrentDot.setImageResource(R.drawable.dot_current_page);
            // Recorded only after both dots are swapped, so the next call resets the right dot.
            currentPage = newCurrentPage;
        }
    }

    /**
     * Sets a new amount of dots to be display in the paginator. This will reset
     * the current dot to page 1 if the current global page is higher than the
     * new dot total.
     * @param ctx The current context to be used to create the dot images.
     * @param newDotCount The new number of dots to be displayed.
     */
    public void setDotCount(Context ctx, final int newDotCount) {
        // Counts of zero or less are ignored and the existing dots stay.
        if (paginatorDots != null && newDotCount > 0) {
            // Regenerating discards any DISABLED states set through setDotState.
            paginatorDots.removeAllViews();
            // For example, current page 5 with a new count of 3 falls back to page 1. Otherwise
            // the current page keeps its position.
            if (currentPage > newDotCount) currentPage = 1;
            dotCount = newDotCount;
            generateDots(ctx);
        }
    }

    /**
     * Sets the state for a given dot.
     * @param dotPosition The 1-based position of the dot in the paginator.
     * @param state The state to display for the dot.
     */
    public void setDotState(int dotPosition, DotState state) {
        // This does not change currentPage. A later setCurrentPage still resets the dot it last
        // recorded, not one marked CURRENT here.
        ImageView v = (ImageView) paginatorDots.getChildAt(dotPosition - 1);
        switch (state) {
            case CURRENT:
                v.setImageResource(R.drawable.dot_current_page);
                break;
            case ENABLED:
                v.setImageResource(R.drawable.dot_enabled_page);
                break;
            case DISABLED:
                v.setImageResource(R.drawable.dot_disabled_page);
                break;
            // UNKNOWN has no drawable and lands here, so the dot's image stays unchanged.
            default:
                Log.e(LOG_TAG, "Invalid dot state");
                break;
        }
    }

    enum DotState {
        CURRENT,
        ENABLED,
        DISABLED,
        UNKNOWN
    }
}

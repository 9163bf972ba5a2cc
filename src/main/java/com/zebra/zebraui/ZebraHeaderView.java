/*
 * A header block with an icon, a title and a description, inflated from zebra_header_view. init
 * reads the icon resource and both texts from layout attributes and inflates the layout into this
 * view. It then finds the three children inside the inflated root LinearLayout. The getters and
 * setters read and write those children directly.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZebraHeaderView extends LinearLayout {

    private ImageView headerIcon;
    private TextView titleText;
    private TextView descriptionText;

    public ZebraHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // -1 means no icon attribute was given. getResourceId also returns -1 when the attribute
        // is absent.
        int iconResource = -1;
        String titleText = "";
        String descriptionText = "";
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ZebraHeaderView, 0, 0);
            iconResource = attributes.getResourceId(R.styleable.ZebraHeaderView_zebraHeaderViewIcon, -1);
            titleText = attributes.getString(R.styleable.ZebraHeaderView_zebraHeaderViewTitleText);
            descriptionText = attributes.getString(R.styleable.ZebraHeaderView_zebraHeaderViewDescriptionText);
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.zebra_header_view, this, true);
        // This relies on the layout's root being a LinearLayout and being the first child of this
        // view. The three children are then looked up inside it by id.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        headerIcon = linearLayout.findViewById(R.id.headerIcon);
        this.titleText = linearLayout.findViewById(R.id.titleText);
        this.descriptionText = linearLayout.findViewById(R.id.descriptionText);

        // Without an icon attribute the image view keeps what the layout gives it. The exception
        // is the layout editor preview, which shows ic_lg_apply.
        if (iconResource != -1) headerIcon.setImageResource(iconResource);
        else if (isInEditMode()) headerIcon.setImageResource(R.drawable.ic_lg_apply);

        // Missing attributes give null, which each TextView shows as empty.
        this.titleText.setText(titleText);
        this.descriptionText.setText(descriptionText);
    }

    /**
     * Returns the displayed text as a String, which is empty when no text was set.
     */
    public String getTitleText() {
        return titleText.getText().toString();
    }

    public String getDescriptionText() {
        return descriptionText.getText().toString();
    }

    @SuppressWarnings("unused")
    public void setHeaderIcon(int resource) {
        headerIcon.setImageResource(resource);
    }

    @SuppressWarnings("unused")
    public void setTitleText(String text) {
        titleText.setText(text);
    }

    @SuppressWarnings("unused")
    public void setDescriptionText(String text) {
        descriptionText.setText(text);
    }

}

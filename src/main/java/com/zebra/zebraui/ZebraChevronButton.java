/*
 * A clickable row inflated from zebra_chevron_button, with an optional leading icon, a text label
 * and a trailing chevron. init reads the layout attributes and inflates the children. It then
 * applies, in order, the icon, the text, the chevron visibility, the theme's selectable background
 * and the enabled state. setEnabled fades the three children to half opacity and turns off
 * clicking and focus. The other setters write straight to the matching child.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ZebraChevronButton extends ZebraUnderlineView {

    private ImageView zebraChevronButtonIcon, zebraChevronIcon;
    private TextView zebraChevronButtonText;

    public ZebraChevronButton(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraChevronButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraChevronButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        boolean enabled = true;
        String text = "";
        // -1 marks "no icon". getResourceId also returns it when the attribute is absent.
        int buttonDrawable = -1;
        int chevronVisibility = View.VISIBLE;
        if (attributeSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.ZebraChevronButton, 0, 0);
            enabled = attrs.getBoolean(R.styleable.ZebraChevronButton_android_enabled, true);
            // getString gives null when android:text is missing, and setText then shows empty
            // text.
            text = attrs.getString(R.styleable.ZebraChevronButton_android_text);
            buttonDrawable = attrs.getResourceId(R.styleable.ZebraChevronButton_zebraChevronButtonIcon, -1);
            // The default 0 is the same value as View.VISIBLE.
            chevronVisibility = attrs.getInt(R.styleable.ZebraChevronButton_zebraChevronVisibility, 0);
            attrs.recycle();
        }

        // Inflate our layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.zebra_chevron_button, this, true);
        zebraChevronButtonIcon = findViewById(R.id.zebraChevronButtonIcon);
        zebraChevronButtonText = findViewById(R.id.zebraChevronButtonText);
        zebraChevronIcon = findViewById(R.id.chevron);

        if (buttonDrawable != -1) {
            zebraChevronButtonIcon.setVisibility(View.VISIBLE);
            zebraChevronButtonIcon.setImageResource(buttonDrawable);
        } else {
            zebraChevronButtonIcon.setVisibility(View.GONE);
        }
        zebraChevronButtonText.setText(text);

        // Raw values 4 and 8 equal View.INVISIBLE and View.GONE. Anything else, such as 0 or an
        // unlisted number, shows the chevron. With no AttributeSet the value starts as
        // View.VISIBLE (0) and takes the last branch.
        if (chevronVisibility == 4) chevronVisibility = View.INVISIBLE;
        else if (chevronVisibility == 8) chevronVisibility = View.GONE;
        else chevronVisibility = View.VISIBLE;
        zebraChevronIcon.setVisibility(chevronVisibility);

        TypedValue outValue = new TypedValue();
        // Passing true resolves references, so resourceId points at the theme's selectable
        // background drawable rather than at the attribute.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);

        // This must run after inflation, because the override below touches the three child views.
        setEnabled(enabled);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Check if we're disabled, and change alpha. Otherwise reset to 100%
        zebraChevronButtonIcon.setAlpha(enabled ? 1f : 0.5f);
        zebraChevronButtonText.setAlpha(enabled ? 1f : 0.5f);
        zebraChevronIcon.setAlpha(enabled ? 1f : 0.5f);

        // The enabled state is expressed through clickability and focusability. The same 0.5 alpha
        // is applied to all three children when disabled.
        setClickable(enabled);
        setFocusable(enabled);
    }

    public void setText(String text) {
        zebraChevronButtonText.setText(text);
    }

    public void setTextColor(int color) {
        zebraChevronButtonText.setTextColor(color);
    }

    public void setTextColor(ColorStateList color) {
        zebraChevronButtonText.setTextColor(color);
    }

    public void setButtonIcon(int resource) {
        // This does not change visibility. An icon hidden at init because no icon attribute was
        // given stays GONE after this call.
        zebraChevronButtonIcon.setImageResource(resource);
    }

    public void setChevronIcon(int resource) {
        zebraChevronIcon.setImageResource(resource);
    }

}

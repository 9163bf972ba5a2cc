// Stand-in for com.github.nikartm:fit-button (not served by the registry here): a button with
// text and an icon, set in layouts through the plain android:text and android:drawable* attributes.
package com.github.nikartm.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FitButton extends AppCompatButton {

    public FitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

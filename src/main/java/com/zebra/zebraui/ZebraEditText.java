/*
 * Wraps an EditText and a trailing appended-text label, both inflated from zebra_edit_text, under
 * the header set up by ZebraHeaderTextView. Because that class redirects addView, the inflated
 * views land in its content row. init maps the android input attributes from the layout onto the
 * inner EditText. The enabled, focusable and focus-listener setters are mirrored to both the
 * wrapper and the EditText. Instance state keeps only the EditText's text under the wrapper's own
 * id, and child views are left out of the save and restore pass.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ZebraEditText extends ZebraHeaderTextView {

    private EditText editText;
    private TextView appendedText;

    public ZebraEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        String hintText = "";
        String appendedText = "";
        int inputType = InputType.TYPE_NULL;
        String digits = "";
        boolean enabled = true;
        boolean focusable = true;
        boolean focusableInTouchMode = true;
        int maxLines = 1;
        int minLines = 1;
        boolean singleLine = true;

        if (attributeSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.ZebraEditText, 0, 0);
            appendedText = attrs.getString(R.styleable.ZebraEditText_zebraEditTextAppendedText);
            // The default 1 is InputType.TYPE_CLASS_TEXT and applies when the attribute is absent.
            // With no AttributeSet the field keeps TYPE_NULL.
            inputType = attrs.getInt(R.styleable.ZebraEditText_android_inputType, 1);
            digits = attrs.getString(R.styleable.ZebraEditText_android_digits);
            hintText = attrs.getString(R.styleable.ZebraEditText_android_hint);
            enabled = attrs.getBoolean(R.styleable.ZebraEditText_android_enabled, true);
            focusable = attrs.getBoolean(R.styleable.ZebraEditText_android_focusable, true);
            focusableInTouchMode = attrs.getBoolean(R.styleable.ZebraEditText_android_focusableInTouchMode, true);
            minLines = attrs.getInt(R.styleable.ZebraEditText_android_minLines, 1);
            maxLines = attrs.getInt(R.styleable.ZebraEditText_android_maxLines, 1);
            singleLine = attrs.getBoolean(R.styleable.ZebraEditText_android_singleLine, true);
            attrs.recycle();
        }

        // Inflate our layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.zebra_edit_text, this, true);
        editText = findViewById(R.id.zebraEditTextContent);
        this.appendedText = findViewById(R.id.appendedText);

        // getString gives null for a missing hint, and a null hint leaves the layout's own hint
        // untouched.
        if (hintText != null) editText.setHint(hintText);

        // A missing attribute gives null and an empty one gives "". Either way the label is hidden
        // with GONE, so it takes no space.
        if (appendedText != null && !appendedText.isEmpty()) {
            setAppendedText(appendedText);
            setAppendedTextVisibility(View.VISIBLE);
        } else {
            setAppendedTextVisibility(View.GONE);
        }

        // These calls go through the overrides below, so each value reaches both the EditText and
        // the wrapper.
        setEnabled(enabled);
        setFocusable(focusable);
        setFocusableInTouchMode(focusableInTouchMode);

        // Any line count above 1 forces multi-line mode. For example, minLines 1 and maxLines 3
        // gives singleLine false even when android:singleLine is true.
        singleLine = minLines > 1 || maxLines > 1 ? false : singleLine;
        editText.setMinLines(minLines);
        editText.setMaxLines(maxLines);
        editText.setSingleLine(singleLine);
        editText.setInputType(inputType);
        // setInputType re-applies single-line mode for a text type without the multi-line flag,
        // so the requested line layout is applied again afterwards.
        if (minLines > 1 || maxLines > 1) {
            // setSingleLine(false) leaves the maximum line count unbounded, so min and max are set
            // again after it.
            editText.setSingleLine(false);
            editText.setMinLines(minLines);
            editText.setMaxLines(maxLines);
        }
        // This limits typed characters to those listed in the digits string. A null or empty value
        // keeps the key listener chosen by the input type.
        if (digits != null && !digits.isEmpty()) editText.setKeyListener(DigitsKeyListener.getInstance(digits));

        // Need to catch focus on view, and pass it to EditText
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // setOnFocusChangeListener is overridden, so this listener is also installed on
                // the EditText and runs for focus changes of either view. A later call to
                // setOnFocusChangeListener replaces this forwarding on both.
                if (hasFocus) editText.requestFocus();
            }
        });
    }

    public void setAppendedText(String value) {
        appendedText.setText(value);
    }

    public void setAppendedTextVisibility(int visibility) {
        appendedText.setVisibility(visibility);
    }

    public void setText(String value) {
        editText.setText(value);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setMinLines(int minLines) {
        // The single-line mode is dropped before setting the count, because dropping it afterwards
        // would reset the maximum. The same order holds in setMaxLines.
        if (minLines > 1) editText.setSingleLine(false);
        editText.setMinLines(minLines);
    }

    public void setMaxLines(int maxLines) {
        if (maxLines > 1) editText.setSingleLine(false);
        editText.setMaxLines(maxLines);
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The EditText is updated first, then super records the same state on the wrapper.
        editText.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
        super.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        editText.setFocusableInTouchMode(focusableInTouchMode);
        super.setFocusableInTouchMode(focusableInTouchMode);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        editText.setOnFocusChangeListener(onFocusChangeListener);
        super.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the text is saved. Cursor, selection and other EditText state are not kept, since
        // child state is excluded below.
        SavedState ss = new SavedState(superState, editText.getText().toString());
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        editText.setText(ss.editTextValue);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is saved and its children are skipped. Every ZebraEditText
        // inflates an EditText with the same id, so child state saved by id could be restored into
        // the wrong instance. Per View rules, the state is stored only when this wrapper has an
        // id.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }

    private static class SavedState extends BaseSavedState {
        private String editTextValue = "";

        SavedState(Parcelable superState, String editTextValue) {
            super(superState);
            this.editTextValue = editTextValue;
        }

        /**
         * Fields are read in the same order writeToParcel writes them: the base state first, then
         * the text.
         */
        SavedState(Parcel in) {
            super(in);
            this.editTextValue = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.editTextValue);
        }

        /**
         * Parcelable requires this to rebuild a SavedState from a Parcel when the view is
         * restored.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public ZebraEditText.SavedState createFromParcel(Parcel in) {
                return new ZebraEditText.SavedState(in);
            }

            public ZebraEditText.SavedState[] newArray(int size) {
                return new ZebraEditText.SavedState[size];
            }
        };
    }

}

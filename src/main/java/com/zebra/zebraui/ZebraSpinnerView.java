/*
 * Wraps a Spinner below the header view and gives it a string ArrayAdapter that this class owns.
 * Entries come either from an android:entries string array at inflation or from setSpinnerEntries
 * later. Accessors read the selection and the items back through the spinner or the adapter. This
 * view saves its instance state alone: the enabled flag, selected position and item list go into
 * SavedState, and the child views are kept out of the framework's own save and restore pass.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The ZebraSpinnerView is a custom implementation of the basic spinners that displays in the
 * Zebra branding and theme with a header textview on top of the spinner.
 *
 * Below is a basic layout:
 * <com.zebra.zebraui.ZebraSpinnerView
 *   android:layout_width="190dp"
 *   android:layout_height="wrap_content"
 *   android:text="Spinner"
 *   android:entries="@array/add_printer_test_spinner_array" />
 *
 * This is a bit more complex since you need to use the getSpinner method to access the spinner data.
 */
public class ZebraSpinnerView extends ZebraHeaderTextView {

    private Spinner spinner = null;
    /**
     * -1 marks that no entries array was given; getResourceId also returns it as the default.
     */
    private int stringArrayResId = -1;
    private ArrayAdapter<String> arrayAdapter;

    public ZebraSpinnerView(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean enabled = true;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ZebraSpinnerView,
                    0,
                    0);
            stringArrayResId = a.getResourceId(R.styleable.ZebraSpinnerView_android_entries, -1);
            enabled = a.getBoolean(R.styleable.ZebraSpinnerView_android_enabled, true);
            a.recycle();
        }

        String layoutInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(layoutInflater);
        li.inflate(R.layout.zebra_spinner_view, this, true);

        spinner = (Spinner) findViewById(R.id.zebraSpinner);

        // The adapter starts empty and is set on the spinner even when there are no entries, so
        // setSpinnerEntries can fill it later without replacing it.
        arrayAdapter = new ArrayAdapter<>(context, R.layout.zebra_spinner_item);
        arrayAdapter.setDropDownViewResource(R.layout.zebra_spinner_dropdown);
        if (stringArrayResId != -1) {
            ArrayList<String> possibleValues = new ArrayList<>(
                    Arrays.asList(getResources().getStringArray(stringArrayResId)));
            arrayAdapter.addAll(possibleValues);
        }
        spinner.setAdapter(arrayAdapter);
        spinner.setEnabled(enabled);
    }

    public void setSpinnerEntries(Collection<String> possibleValues) {
        setSpinnerEntries(possibleValues, -1);
    }

    /**
     * Replaces every entry and then picks a position. Example with three values: selection 2 stays
     * 2, while 5, or the -1 passed by the one-argument overload, becomes 0.
     */
    public void setSpinnerEntries(Collection<String> possibleValues, int selection) {
        arrayAdapter.clear();
        arrayAdapter.addAll(possibleValues);
        arrayAdapter.notifyDataSetChanged();
        // Set the selection to 0 if the given selection is out of range, else the given selection
        selection = selection < 0 || selection >= arrayAdapter.getCount() ? 0 : selection;
        spinner.setSelection(selection);
    }

    public ArrayAdapter<String> getArrayAdapter() {
        return arrayAdapter;
    }

    public Object getSelectedItem() {
        return spinner.getSelectedItem();
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    /**
     * Reads through the spinner rather than the adapter and converts each item with toString. The
     * result is a new list, so changing it does not change the spinner.
     */
    public List<String> getSpinnerItemsList() {
        List<String> items = new ArrayList<>();

        for(int i = 0; i < spinner.getCount(); i++){
            items.add(spinner.getItemAtPosition(i).toString());
        }

        return items;
    }

    public String[] getSpinnerItemsArray() {
        List<String> items = new ArrayList<>();

        for(int i = 0; i < spinner.getCount(); i++){
            items.add(spinner.getItemAtPosition(i).toString());
        }

        return items.toArray(new String[items.size()]);
    }

    /**
     * getPosition finds the first entry equal to item.
     */
    public void setSelectedItem(String item) {
        int pos = arrayAdapter.getPosition(item);
        spinner.setSelection(pos);
    }

    public Spinner getSpinner() {
        return spinner;
    }

    /**
     * Forwards the flag to the inner spinner, because disabling this wrapper does not disable its
     * child views.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    /**
     * Saved state holding the spinner's enabled flag, selected position and items.
     */
    private static class SavedState extends View.BaseSavedState {
        private boolean enabled;
        private int selectedPosition;
        private List<String> spinnerItems;

        SavedState(Parcelable property, boolean e, int p, List<String> i) {
            super(property);
            enabled = e;
            selectedPosition = p;
            spinnerItems = i;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: the enabled flag as 1 or 0,
         * then the position, then the list. Changing one side without the other breaks restore.
         */
        SavedState(Parcel out) {
            super(out);
            enabled = out.readInt() == 1;
            selectedPosition = out.readInt();
            spinnerItems = out.readArrayList(String.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel in, int flags) {
            super.writeToParcel(in, flags);
            in.writeInt(enabled ? 1 : 0);
            in.writeInt(selectedPosition);
            in.writeList(spinnerItems);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Saves the items because init only rebuilds entries from the XML array, so entries set in
        // code would otherwise be lost when the view is recreated.
        return new SavedState(superState, spinner.isEnabled(), spinner.getSelectedItemPosition(), getSpinnerItemsList());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above. Entries are restored
        // first because setSpinnerEntries resets the selection to 0; the saved position is applied
        // after it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setSpinnerEntries(savedState.spinnerItems);
        spinner.setEnabled(savedState.enabled);
        spinner.setSelection(savedState.selectedPosition);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezing only this view keeps the inner spinner and header out of the container, where
        // their ids would repeat in every instance of this view; the spinner's state travels in
        // SavedState instead.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save side: only this view's own entry is read back, and it reaches
        // onRestoreInstanceState.
        super.dispatchThawSelfOnly(container);
    }
}

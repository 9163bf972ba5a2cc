// Stand-in for com.tsongkha:spinnerdatepicker (not served by the registry here): a date picker made
// of day, month and year number spinners.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Lays out an optional day spinner and the month (0 to 11, short names) and year (1900 to 2100)
 * spinners. After any change the day range resets to the chosen month's length, then the callback
 * from init runs.
 */
public class DatePicker extends LinearLayout {
    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private Runnable onDateChanged;

    DatePicker(Context context, boolean showDaySpinner) {
        super(context);
        setOrientation(HORIZONTAL);
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        if (showDaySpinner) {
            addView(dayPicker);
        }
        addView(monthPicker);
        addView(yearPicker);
        NumberPicker.OnValueChangeListener listener = (picker, oldValue, newValue) -> {
            updateDayRange();
            if (onDateChanged != null) {
                onDateChanged.run();
            }
        };
        dayPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        yearPicker.setOnValueChangedListener(listener);
    }

    void init(int year, int monthOfYear, int dayOfMonth, Runnable onDateChanged) {
        yearPicker.setValue(year);
        monthPicker.setValue(monthOfYear);
        updateDayRange();
        dayPicker.setValue(dayOfMonth);
        this.onDateChanged = onDateChanged;
    }

    // The day spinner runs to the last day of the chosen month, e.g. 29 for February 2024.
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue(), 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}

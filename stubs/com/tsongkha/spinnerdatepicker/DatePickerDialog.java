// Stand-in for com.tsongkha:spinnerdatepicker (not served by the registry here): the dialog that
// shows a spinner DatePicker and hands the chosen date to its OnDateSetListener on OK.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Shows a DatePicker built in the themed context. A title, if asked for, shows the long-format
 * date and follows each change, and OK reports the spinners' values.
 */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;

    DatePickerDialog(Context context, Context pickerContext, OnDateSetListener callback, int year,
                     int monthOfYear, int dayOfMonth, boolean showTitle, boolean showDaySpinner) {
        super(context);
        datePicker = new DatePicker(pickerContext, showDaySpinner);
        datePicker.init(year, monthOfYear, dayOfMonth, showTitle ? this::updateTitle : null);
        setView(datePicker);
        if (showTitle) {
            updateTitle();
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface dialog, int which) ->
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    private void updateTitle() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(calendar.getTime()));
    }
}

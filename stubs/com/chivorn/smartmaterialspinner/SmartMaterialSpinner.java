// Stand-in for com.github.chivorns:smartmaterialspinner (not served by the registry here): a
// spinner over a list of items that shows a hint while nothing is selected, an error text under
// its selection, and, once a search header is set, a dialog that filters the items as one types.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, where the search dialog comes only once searching is switched on
 * (smsp_isSearchable or setSearchable(true)), this stub has no such switch: a non-null search
 * header text alone makes a click open the filtering dialog instead of the plain drop-down.
 */
public class SmartMaterialSpinner<T> extends AppCompatSpinner {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> items = new ArrayList<>();
    private String hint;
    private String errorText;
    private String searchHint;
    private String searchHeaderText;

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItem(List<T> items) {
        this.items = items;
        ArrayAdapter<T> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        invalidate();
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    public void setSearchHeaderText(String searchHeaderText) {
        this.searchHeaderText = searchHeaderText;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hint != null && getSelectedItem() == null) {
            paint.setColor(Color.GRAY);
            canvas.drawText(hint, getPaddingLeft(), (getHeight() + paint.getTextSize()) / 2, paint);
        }
        if (errorText != null) {
            paint.setColor(Color.RED);
            canvas.drawText(errorText, getPaddingLeft(), getHeight() - paint.descent(), paint);
        }
    }

    @Override
    public boolean performClick() {
        if (searchHeaderText == null) {
            return super.performClick();
        }
        EditText search = new EditText(getContext());
        search.setHint(searchHint);
        ListView list = new ListView(getContext());
        ArrayAdapter<T> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(searchHeaderText).setView(layout).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(items.indexOf(adapter.getItem(position)));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}

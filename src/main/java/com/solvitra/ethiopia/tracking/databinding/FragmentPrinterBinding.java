/*
 * Holds the root of the fragment_printer layout, a nested HeaderBinding for the header view, a
 * LinearLayout, and six TextInputLayout views with six matching TextInputEditText views. inflate
 * builds the tree and passes its root to bind. bind resolves each id in a fixed order, builds the
 * header's binding as soon as the header view is found, and calls the constructor only if no id is
 * missing. A missing id ends bind with a NullPointerException naming that id, so an instance never
 * carries a null reference.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * @noinspection ALL
 */
public final class FragmentPrinterBinding implements ViewBinding {
    /**
     * Private; callers get the root through getRoot, and bind casts it to RelativeLayout before it
     * is stored.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Not a view but a nested binding, built by HeaderBinding.bind from the view found under id
     * headerLayout; the header's contents are reached through this object.
     */
    @NonNull
    public final HeaderBinding headerLayout;

    /**
     * Declared as a plain LinearLayout, so the view under this id must be a LinearLayout or a
     * subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Each edit text shares its suffix with one TextInputLayout field below (ConnectedAt, IPPort,
     * NetworkName, PrintedAt, PrinterName, SearchedAt). Read and write values through these edit
     * text fields, because TextInputLayout is a container and not a text view.
     */
    @NonNull
    public final TextInputEditText textInputEditTextConnectedAt;

    @NonNull
    public final TextInputEditText textInputEditTextIPPort;

    @NonNull
    public final TextInputEditText textInputEditTextNetworkName;

    @NonNull
    public final TextInputEditText textInputEditTextPrintedAt;

    @NonNull
    public final TextInputEditText textInputEditTextPrinterName;

    @NonNull
    public final TextInputEditText textInputEditTextSearchedAt;

    /**
     * TextInputLayout is a separate object from its edit text, so hints or error messages set on
     * these fields are managed apart from the text itself.
     */
    @NonNull
    public final TextInputLayout textInputLayoutConnectedAt;

    @NonNull
    public final TextInputLayout textInputLayoutIPPort;

    @NonNull
    public final TextInputLayout textInputLayoutNetworkName;

    @NonNull
    public final TextInputLayout textInputLayoutPrintedAt;

    @NonNull
    public final TextInputLayout textInputLayoutPrinterName;

    @NonNull
    public final TextInputLayout textInputLayoutSearchedAt;

    /**
     * Private, so only bind creates instances. The six edit texts and the six layouts follow the
     * same suffix order, and same-typed neighbours would compile even if swapped, so the order
     * here must match the constructor call in bind.
     */
    private FragmentPrinterBinding(@NonNull RelativeLayout rootView, @NonNull HeaderBinding headerLayout,
                                   @NonNull LinearLayout linearLayout,
                                   @NonNull TextInputEditText textInputEditTextConnectedAt,
                                   @NonNull TextInputEditText textInputEditTextIPPort,
                                   @NonNull TextInputEditText textInputEditTextNetworkName,
                                   @NonNull TextInputEditText textInputEditTextPrintedAt,
                                   @NonNull TextInputEditText textInputEditTextPrinterName,
                                   @NonNull TextInputEditText textInputEditTextSearchedAt,
                                   @NonNull TextInputLayout textInputLayoutConnectedAt,
                                   @NonNull TextInputLayout textInputLayoutIPPort,
                                   @NonNull TextInputLayout textInputLayoutNetworkName,
                                   @NonNull TextInputLayout textInputLayoutPrintedAt,
                                   @NonNull TextInputLayout textInputLayoutPrinterName,
                                   @NonNull TextInputLayout textInputLayoutSearchedAt) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.linearLayout = linearLayout;
        this.textInputEditTextConnectedAt = textInputEditTextConnectedAt;
        this.textInputEditTextIPPort = textInputEditTextIPPort;
        this.textInputEditTextNetworkName = textInputEditTextNetworkName;
        this.textInputEditTextPrintedAt = textInputEditTextPrintedAt;
        this.textInputEditTextPrinterName = textInputEditTextPrinterName;
        this.textInputEditTextSearchedAt = textInputEditTextSearchedAt;
        this.textInputLayoutConnectedAt = textInputLayoutConnectedAt;
        this.textInputLayoutIPPort = textInputLayoutIPPort;
        this.textInputLayoutNetworkName = textInputLayoutNetworkName;
        this.textInputLayoutPrintedAt = textInputLayoutPrintedAt;
        this.textInputLayoutPrinterName = textInputLayoutPrinterName;
        this.textInputLayoutSearchedAt = textInputLayoutSearchedAt;
    }

    /**
     * Returns the RelativeLayout stored at construction, as the ViewBinding interface requires.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passing no parent leaves the root detached and without layout parameters from a container.
     */
    @NonNull
    public static FragmentPrinterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentPrinterBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Attach is forced off because inflate with attach set to true would return the parent,
        // while bind needs the layout root. Passing the parent still gives the root matching
        // layout parameters, and the attach is done by hand below.
        View root = inflater.inflate(R.layout.fragment_printer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must come from this layout and be a RelativeLayout; the cast in the constructor
     * call throws ClassCastException only after every lookup has passed.
     */
    @NonNull
    public static FragmentPrinterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out with id still set to the id just tried, which is the id
        // the error path below reports. Only the first missing id in this order is named.
        missingId: {
            id = R.id.headerLayout;
            // Fetched as a plain View because it is handed to HeaderBinding.bind rather than
            // stored directly.
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // The header binding is built right away, before the remaining lookups, so any
            // exception from HeaderBinding.bind propagates from here, ahead of a missing id later
            // in the list.
            HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.textInputEditTextConnectedAt;
            TextInputEditText textInputEditTextConnectedAt = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextConnectedAt == null) {
                break missingId;
            }

            id = R.id.textInputEditTextIPPort;
            TextInputEditText textInputEditTextIPPort = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextIPPort == null) {
                break missingId;
            }

            id = R.id.textInputEditTextNetworkName;
            TextInputEditText textInputEditTextNetworkName = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextNetworkName == null) {
                break missingId;
            }

            id = R.id.textInputEditTextPrintedAt;
            TextInputEditText textInputEditTextPrintedAt = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextPrintedAt == null) {
                break missingId;
            }

            id = R.id.textInputEditTextPrinterName;
            TextInputEditText textInputEditTextPrinterName = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextPrinterName == null) {
                break missingId;
            }

            id = R.id.textInputEditTextSearchedAt;
            TextInputEditText textInputEditTextSearchedAt = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextSearchedAt == null) {
                break missingId;
            }

            id = R.id.textInputLayoutConnectedAt;
            TextInputLayout textInputLayoutConnectedAt = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutConnectedAt == null) {
                break missingId;
            }

            id = R.id.textInputLayoutIPPort;
            TextInputLayout textInputLayoutIPPort = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutIPPort == null) {
                break missingId;
            }

            id = R.id.textInputLayoutNetworkName;
            TextInputLayout textInputLayoutNetworkName = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutNetworkName == null) {
                break missingId;
            }

            id = R.id.textInputLayoutPrintedAt;
            TextInputLayout textInputLayoutPrintedAt = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutPrintedAt == null) {
                break missingId;
            }

            id = R.id.textInputLayoutPrinterName;
            TextInputLayout textInputLayoutPrinterName = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutPrinterName == null) {
                break missingId;
            }

            id = R.id.textInputLayoutSearchedAt;
            TextInputLayout textInputLayoutSearchedAt = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutSearchedAt == null) {
                break missingId;
            }

            // Reached only when the header view and all thirteen other lookups returned non-null
            // views.
            return new FragmentPrinterBinding((RelativeLayout) rootView, binding_headerLayout, linearLayout,
                    textInputEditTextConnectedAt, textInputEditTextIPPort, textInputEditTextNetworkName,
                    textInputEditTextPrintedAt, textInputEditTextPrinterName, textInputEditTextSearchedAt,
                    textInputLayoutConnectedAt, textInputLayoutIPPort, textInputLayoutNetworkName,
                    textInputLayoutPrintedAt, textInputLayoutPrinterName, textInputLayoutSearchedAt);
        }
        // Reached only through a break; getResourceName gives the full name of the failed id, such
        // as one ending in id/linearLayout, so the message names the view instead of a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so it propagates through inflate to the caller and no partly
        // filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
